/*
 * Renders exchange sub-lines of a cart or order line. Each row shows a "[换购]"-prefixed name, the
 * promoted price, and a count whose source depends on the app's sale price type. setShowType
 * decides whether the picture is shown. It should be called before binding, as convert reads it
 * each time.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange (换购) sub-lines under a cart or confirm-order line: name, price and count. Show type 0
 * (ItemConfirmProductAdapter.ORDER_SIMPLE_SHOW) is one text line, 1 adds the picture. A null list
 * shows nothing.
 */
public class ItemShopcartExchangeProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * Defaults to the normal display; any value other than ORDER_SIMPLE_SHOW shows the picture
     * when a product is present.
     */
    private int showType = ItemConfirmProductAdapter.ORDER_NOMAL_SHOW;

    public ItemShopcartExchangeProductAdapter(Context context, List<OrderItemBean> list) {
        // A null list is replaced by a fresh empty list, so the base adapter never holds null.
        super(context, list == null ? new ArrayList<OrderItemBean>() : list);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_shopcartexchangeproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean item, int position) {
        ImageView img = holder.getView(R.id.shopcartExchange_img);
        TextView name = holder.getView(R.id.shopcartExchange_name);
        PriceTextView price = holder.getView(R.id.shopcartExchange_price);
        TextView number = holder.getView(R.id.shopcartExchange_number);
        ProductInfoBean product = item.getProduct();
        if (product != null) {
            // The name comes from the product when present, and otherwise from the name stored on
            // the order line.
            name.setText("[换购] " + product.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        } else {
            name.setText("[换购] " + item.getProductname());
        }
        // The price is derived from the app's sale price type and scale number, not read raw from
        // the line.
        price.setPriceText(item.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()));
        // For sale price type 1 the count comes from showNumber; every other type shows the raw
        // number.
        number.setText("x" + (getApp().getSalePriceType() == 1 ? String.valueOf(item.showNumber()) : String.valueOf(item.getNumber())));
        // Without a product there is no image name to load, so the picture also hides in normal
        // display.
        if (showType == ItemConfirmProductAdapter.ORDER_SIMPLE_SHOW || product == null) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), product.getFirstProductImageName(), img);
        }
    }

    @Override
    public void itemViewClickListener(OrderItemBean item, int position) {

    }
}
