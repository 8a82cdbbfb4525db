/*
 * Binds the main products of an exchange activity: picture, name and spec, plus a price that
 * depends on the user passed to setUser. Exactly one of two views is shown, the price view or a
 * replacement text view, so they never appear together.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Main products of an exchange (换购) activity, one row each: picture, name, spec and price. The
 * price shows only for an approved user (audittype 1). Clicks go to setRecycleViewCliclListener.
 */
public class ItemMainExchangeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * Null until setUser is called; a null user hides the price on every row.
     */
    private UserBean user;

    public ItemMainExchangeProductAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_mainexchangeproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        ImageView img = holder.getView(R.id.mainExchange_img);
        TextView name = holder.getView(R.id.mainExchange_name);
        TextView norms = holder.getView(R.id.mainExchange_norms);
        PriceTextView price = holder.getView(R.id.mainExchange_price);
        TextView priceGone = holder.getView(R.id.mainExchange_priceGone);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), img);
        name.setText(data.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        norms.setText(data.getGuige(false));
        boolean showPrice = user != null && user.getAudittype() == 1;
        if (showPrice) {
            // The unit is appended only when salePriceType is 0 and the app's isPricecompany flag
            // is on. Any other sale price type shows the bare price.
            boolean withUnit = getApp().getSalePriceType() == 0 && getApp().isPricecompany();
            price.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()),
                    data.getCompany(), withUnit);
        }
        // Price visibility is set on every bind whether or not the text was refreshed. A recycled
        // row never keeps a price shown for an unapproved user.
        price.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        // The replacement view is the exact inverse of the price view.
        priceGone.setVisibility(showPrice ? View.GONE : View.VISIBLE);
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }
}
