/*
 * Shows exchange products on a product detail page, each a ProductInfoBean with image, name and
 * promote price. Two flags set from outside decide whether the price block or its placeholder is
 * shown and whether the add button appears. Both flags are read on each bind, so a change shows on
 * rows bound afterwards.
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
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemDetailExchangeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    //是否显示价格
    boolean isShowPrice;

    /**
     * Defaults to false, so the add button stays hidden until setSatisfy(true) is called.
     */
    private boolean isSatisfy;

    public ItemDetailExchangeProductAdapter(Context context, List<ProductInfoBean> mData) {
        super(context, mData);
    }

    /**
     * isShowPrice also defaults to false, so the placeholder view shows instead of the price until
     * this is called with true.
     */
    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public void setSatisfy(boolean satisfy) {
        isSatisfy = satisfy;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailexchangeproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int postion) {
        // Box-or-piece display is only read in wholesale mode (type 0); retail leaves it false.
        int salespriceType = getApp().getSalePriceType();//价格的类型，0批发价，1零售价
        boolean pricecompanyFlag = false;
        if (salespriceType == 0) {
            pricecompanyFlag = getApp().isPricecompany();//价格显示是箱还是件
        }
        LinearLayout priceLy = holder.getView(R.id.detailEx_priceLy);
        TextView priceGone = holder.getView(R.id.detailEx_priceGone);
        ImageView imgview = holder.getView(R.id.exchange_PImg);
        TextView namview = holder.getView(R.id.exchange_PName);
        PriceTextView priceTv = holder.getView(R.id.exchange_PPrice);
        ImageView addBtn = holder.getView(R.id.exchange_PAdd);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), imgview);
        // The name is built by getSyntheticalName with the pack display name and the app's
        // isShowCommonName setting, always passing true as the second argument.
        namview.setText(data.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        // Uses getPromoteprice rather than the getDiscountPrice used by the order confirmation and
        // recommendation rows.
        float priceD = data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber());
        priceTv.setPriceTextWithCompany(priceD, data.getCompany(), pricecompanyFlag);
        if (isSatisfy) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }
        // The price is set on priceTv above in every case; this only picks whether its container
        // or the priceGone placeholder is visible.
        if (isShowPrice) {
            priceLy.setVisibility(View.VISIBLE);
            priceGone.setVisibility(View.GONE);
        } else {
            priceLy.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
        }
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
