/*
 * Binds each product of the home page's limited-time offer to a name and a discount price, both
 * built from app-wide settings. Products of company 15 get their name built with the second flag
 * set to false. The constructor stores the app's sale price type, but convert asks the app for it
 * again on each bind.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 功能：首页限时特价-商品列表
 */

public class ItemTejiaHomeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    private int priceType ;

    public ItemTejiaHomeProductAdapter(Context mContext, List<ProductInfoBean> mDatas) {
        super(mContext, mDatas);
        priceType = getApp().getSalePriceType();
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_tejiaproduct;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, int position) {

        ImageView productImg = holder.getView(R.id.hometejia_ProImg);
        TextView productName = holder.getView(R.id.hometejia_ProName);
        PriceTextView productPrice = holder.getView(R.id.hometejia_ProPrice);

        // Only the second argument differs between the two branches; pack display name and
        // common-name setting come from the app in both.
        if (data.getCompanyid()==15){
            //companyid为15的商品不显示标签
            productName.setText(data.getSyntheticalName(getApp().getPackshowName(),false,getApp().isShowCommonName()));
        }else {
            productName.setText(data.getSyntheticalName(getApp().getPackshowName(), true,getApp().isShowCommonName()));
        }

        // The price comes from the product, using the current sale price type and the app's scale
        // number, and is handed to PriceTextView as is.
        productPrice.setPriceText(data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()));


    }
}
