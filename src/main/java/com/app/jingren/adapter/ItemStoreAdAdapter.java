/*
 * Shows a carousel entry as a store image and the store's full name, and it reacts to no clicks.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.Lunbotu;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemStoreAdAdapter extends BaseRecyclerViewAdapter<Lunbotu> {
    public ItemStoreAdAdapter(Context mContext, List<Lunbotu> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_sotread;
    }

    @Override
    public void itemViewClickListener(Lunbotu data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Lunbotu data, int position) {

        ImageView iv = holder.getView(R.id.storeImg);
        TextView tv = holder.getView(R.id.storename);

        // Entries without an admin are left as they are. With an admin, the image URL is the
        // server URL, then "lunbotu/", then the image path, and it is loaded only when that path
        // is non-empty.
        if (data.getAdmin() != null) {
            String img = getApp().getAppServerUrl() + "lunbotu/";
            if (!TextUtils.isEmpty(data.getImgpath())) {
                Glide.with(mContext).load(img + data.getImgpath()).into(iv);
            }
            tv.setText(data.getAdmin().getFullname());
        }
    }
}
