/*
 * Fills a home-screen product tile with picture, name and discount price. The user is read from
 * the application on every bind rather than through a setter, so a login change shows on the next
 * rebind. Its price rule differs from the sibling adapters: the price hides only for a known user
 * who is not approved.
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
 * Small product tile of the home activity block: picture, name and activity price. Prices show
 * when there is no user or the user is approved (audittype 1). Clicks are handled by the caller
 * through setRecycleViewCliclListener.
 */
public class ItemHomeActionManjianAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    public ItemHomeActionManjianAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeactionmanjian;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        ImageView img = holder.getView(R.id.homeActionPro_img);
        TextView name = holder.getView(R.id.homeActionPro_name);
        PriceTextView price = holder.getView(R.id.homeActionPro_price);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), img);
        // Unlike the flash-sale tile, the third argument follows the app's isShowCommonName
        // setting.
        name.setText(data.getSyntheticalName(getApp().getPackshowName(), false, getApp().isShowCommonName()));
        UserBean user = getApp().getUserInfo();
        // A null user counts as allowed here, so logged-out visitors see prices; only a logged-in
        // user with audittype other than 1 gets the price hidden.
        if (user == null || user.getAudittype() == 1) {
            price.setPriceText(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()));
            price.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the price's layout space, so tiles with and without
            // a price keep the same height.
            price.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }
}
