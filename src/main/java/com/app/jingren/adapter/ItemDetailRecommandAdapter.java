/*
 * Shows recommended products on a product detail page with image, plain name, discount price, and
 * at most one activity marker: a discount label or a full-reduction description. The flag from
 * setShowPrice decides whether the price block or its placeholder is visible. It defaults to
 * false, so prices stay hidden until it is set to true.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemDetailRecommandAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    //是否显示价格
    boolean isShowPrice;


    public ItemDetailRecommandAdapter(Context context, List<ProductInfoBean> mData) {
        super(context, mData);
    }

    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailrecomm_layout;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int postion) {
        LinearLayout priceLy = holder.getView(R.id.detailRe_PriceLy);
        TextView priceGone = holder.getView(R.id.detailRe_priceGone);
        ImageView recomm_product_img = holder.getView(R.id.recomm_product_img);
        TextView recomm_product_name = holder.getView(R.id.recomm_product_name);
        PriceTextView recomm_product_price = holder.getView(R.id.recomm_product_price);
        TextView discount_label = holder.getView(R.id.recomm_discountlabel);
        TextView manjian_des = holder.getView(R.id.recom_manjianDes);

        // Both markers are hidden first so a recycled row shows none unless this product's
        // activity sets one below.
        discount_label.setVisibility(View.GONE);
        manjian_des.setVisibility(View.GONE);
        String imageName = data.getFirstProductImageName();
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), imageName, recomm_product_img);

        // getDiscountPrice with the app's sale price type and scale number, the same price the
        // order confirmation rows show.
        float priceD = data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        // The plain getName is used here, not getSyntheticalName, so the pack name and common-name
        // settings do not change this list.
        recomm_product_name.setText(data.getName());
        boolean pricecompanyFlag = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompanyFlag = getApp().isPricecompany();//价格显示是箱还是件
        }
        // No activity type or a zero id means no marker; activity types other than discount and
        // full reduction also leave both hidden.
        if (data.getActivitytype() == null || data.getActivityid() == 0) {
            discount_label.setVisibility(View.GONE);
            manjian_des.setVisibility(View.GONE);
        } else {
            // A discount activity shows the fixed label only when its ActivityDiscount object
            // exists.
            if (data.getActivitytype().equals(ActivityData.DISCOUNT)) {
                if (data.getActivityDiscount() != null) {
                    discount_label.setVisibility(View.VISIBLE);
                    manjian_des.setVisibility(View.GONE);
                } else {
                    discount_label.setVisibility(View.GONE);
                }
            } else if (data.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                // A full reduction shows getFulldesContent as one line; the content list is not
                // read here.
                if (data.getActivityFullreduction() != null) {
                    discount_label.setVisibility(View.GONE);
                    manjian_des.setText(data.getActivityFullreduction().getFulldesContent());
                    manjian_des.setVisibility(View.VISIBLE);
                } else {
                    manjian_des.setVisibility(View.GONE);
                }
            }
        }
        recomm_product_price.setPriceTextWithCompany(priceD, data.getCompany(), pricecompanyFlag);

        // Only switches which container is visible; the price text is filled either way.
        if (isShowPrice) {
            priceLy.setVisibility(View.VISIBLE);
            priceGone.setVisibility(View.GONE);
        } else {
            priceLy.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
        }
    }

}
