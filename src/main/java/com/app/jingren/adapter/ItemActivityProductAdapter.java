/*
 * Binds product tiles for an activity: the product image is loaded from the app's server URL, and
 * the price label depends on the activity type.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemActivityProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    public ItemActivityProductAdapter(Context mContext, List<ProductInfoBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_activityproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, ProductInfoBean item, int position) {
        ImageView mProductImage = helper.getView(R.id.productSingle);
        TextView mActivityPrice = helper.getView(R.id.activityProductPrice);

        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), item.getFirstProductImageName(), mProductImage);

        //判断活动的类型：满减 / 特价
        //特价只显示一个折后价
        if (item.getActivityFullreduction() != null) {
            // A full-reduction activity is checked first, so it hides the price even when a
            // discount is also set. When neither is set, the label is left unchanged.
            mActivityPrice.setVisibility(View.GONE);
        } else if (item.getActivityDiscount() != null) {
            // The discount price is computed with the app's sale price type and scale number, and
            // shown after a yuan sign.
            mActivityPrice.setText("¥" + item.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()) + "");
            mActivityPrice.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void itemViewClickListener(ProductInfoBean item, int position) {

    }
}
