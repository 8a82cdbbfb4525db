/*
 * Binds a list of shipping addresses. Each row shows the receiver's name and phone, the full
 * address, a default tag and a selection mark. Taps on the edit icon and on the whole row are
 * passed to a listener that the caller sets; with no listener, taps are ignored.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.AddressBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemAddressListAdapter extends BaseRecyclerViewAdapter<AddressBean> {

    public ItemAddressListAdapter(Context mContext, List<AddressBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_addresslist;
    }

    /**
     * 点击监听
     */
    private ItemAddressClickListener clickListener;

    /**
     * Edit taps come from the edit icon and selection taps from the whole row. Both report the
     * address and the position captured when the row was bound.
     */
    public interface ItemAddressClickListener {
        /**
         * 编辑地址
         */
        void onEditClick(AddressBean addressHead, int position);

        /**
         * 单选监听
         */
        void onItemSelectClick(AddressBean addressHead, int position);

    }

    public ItemAddressClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ItemAddressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final AddressBean item, final int position) {
        LinearLayout addressLy = helper.getView(R.id.itemAddressLy);
        ImageView selectBox = helper.getView(R.id.selectyes);
        ImageView list_editadd = helper.getView(R.id.editadd);
        TextView list_receivername = helper.getView(R.id.list_receivername);
        TextView list_receiverphone = helper.getView(R.id.list_receiverphone);
        TextView list_defalt = helper.getView(R.id.list_defalt);
        TextView list_receiveraddress = helper.getView(R.id.list_receiveraddress);

        // The default tag shows only when getDefaul returns exactly 1.
        if (item.getDefaul() == 1) {
            list_defalt.setVisibility(View.VISIBLE);
        } else {
            list_defalt.setVisibility(View.GONE);
        }

        // The mark follows the item's selected flag. This adapter never changes that flag, so a
        // selection tap changes the mark only after the caller updates the item and refreshes the
        // list.
        if (item.isSelected()){
            selectBox.setVisibility(View.VISIBLE);
        }else {
            selectBox.setVisibility(View.GONE);
        }

        list_receivername.setText(item.getAddressee());
        list_receiverphone.setText(item.getTelephone());
        // The two address parts are joined with no separator, the general part first and the
        // detailed part after it.
        list_receiveraddress.setText(item.getFuzzyAddress() + item.getDetailedAddress());

        list_editadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not at bind time, so a listener set
                // after binding still receives the tap.
                if (clickListener != null){
                    clickListener.onEditClick(item,position);
                }
            }
        });
        addressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemSelectClick(item,position);
                }
            }
        });
    }

    @Override
    public void itemViewClickListener(AddressBean item, int position) {

    }
}
