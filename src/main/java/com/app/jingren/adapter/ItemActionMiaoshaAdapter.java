/*
 * Binds one ProductInfoBean per flash-sale tile and opens its detail on tap. convert loads the
 * picture and name, fills the sold label, and shows the discount price only when setUser has
 * supplied a user whose audittype is 1. The same user field gates itemViewClickListener. setUser
 * should therefore run before the list binds, or prices and taps stay off.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Flash-sale tile of the activity pager: picture, name, price (approved users only) and the sold
 * amount. A tap opens the product detail.
 */
public class ItemActionMiaoshaAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * Null until setUser is called; while null, every tile shows the placeholder text and taps do
     * nothing.
     */
    private UserBean user;

    public ItemActionMiaoshaAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actionmiaosha;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        ImageView img = holder.getView(R.id.actionMiaosha_img);
        TextView name = holder.getView(R.id.actionMiaosha_name);
        PriceTextView price = holder.getView(R.id.actionMiaosha_price);
        TextView sale = holder.getView(R.id.actionMiaosha_sale);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), img);
        name.setText(data.getSyntheticalName(getApp().getPackshowName(), false, false));
        if (user != null && user.getAudittype() == 1) {
            price.setPriceText(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()));
        } else {
            price.setText("价格审核后可见");
        }
        // The sold amount is joined with the product unit. For example, activitysale 5 with
        // company "盒" gives "已抢5盒". Zero or a negative count shows the "火爆开抢" label instead.
        sale.setText(data.getActivitysale() > 0 ? "已抢" + data.getActivitysale() + data.getCompany() : "火爆开抢");
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
        // The detail screen is started from an Activity, so a non-Activity context ignores the
        // tap, as does a missing user.
        if (user != null && mContext instanceof Activity) {
            ProductManageActivity.actionStartToProductDetail((Activity) mContext, user, 0, data);
        }
    }
}
