/*
 * Lists customers, each a UserBean, with name, a contact number, and region with company type. A
 * tap on the row's replace button goes to the ICustomerClickListener set through
 * setCustomerClickListener.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCustomerAdapter extends BaseRecyclerViewAdapter<UserBean> {

    /**
     * Package-visible and read at tap time; while it is null the replace button does nothing.
     */
    ICustomerClickListener customerClickListener;

    public ItemCustomerAdapter(Context context, List<UserBean> mData) {
        super(context, mData);

    }

    public void setCustomerClickListener(ICustomerClickListener customerClickListener) {
        this.customerClickListener = customerClickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final UserBean item, int position) {
        TextView customer_name = helper.getView(R.id.customer_name);
        TextView customer_phone = helper.getView(R.id.customer_phone);
        TextView customer_region = helper.getView(R.id.customer_region);

        TextView replaceBtn = helper.getView(R.id.replaceBtn);
        customer_name.setText(item.getFullname());
        String phoneStr = "";
        // Falls back to the username when the phone is null or empty, so the contact line shows
        // the username instead.
        if (TextUtils.isEmpty(item.getPhone())) {
            phoneStr = item.getUsername();
        } else {
            phoneStr = item.getPhone();
        }
        // The name is repeated here, joined to the number by a full-width comma.
        customer_phone.setText(item.getFullname() + "，" + phoneStr);
        // Every space is removed from the region, which is then bracketed before the company type,
        // so region "Hubei Wuhan" gives [HubeiWuhan] and then the type; without a region only the
        // type is shown.
        if (!TextUtils.isEmpty(item.getRegion())) {
            customer_region.setText("[" + item.getRegion().replaceAll(" ", "") + "] " + item.getOurcompanytype());
        } else {
            customer_region.setText(item.getOurcompanytype());
        }
        replaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerClickListener != null) {
                    customerClickListener.replaceBuyItemClick(item);
                }
            }
        });
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_customer;
    }

    @Override
    public void itemViewClickListener(UserBean data, int position) {

    }

    /**
     * Receives the whole UserBean of the row whose replace button was tapped.
     */
    public interface ICustomerClickListener {
        void replaceBuyItemClick(UserBean data);
    }
}
