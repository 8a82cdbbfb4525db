/*
 * Binds a list of ProductInfoBean items to item_actionmanjian rows. Each row shows the product
 * image, a composed name, a price, a no-stock marker and at most one of two activity description
 * labels. Binding reads app-wide settings through getApp() and the optional user given to setUser.
 * Taps go to the OnManjianAdapterClickListener: a row tap arrives through itemViewClickListener
 * and goes to onProductClick, and a tap on the add-cart icon goes to addCart. With no listener
 * set, both kinds of tap are ignored.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemManjianActionBaseAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * May stay null, in which case row and add-cart taps do nothing.
     */
    private OnManjianAdapterClickListener manjianAdapterClickListener;
    /**
     * Needed for the stock check in convert; while null the no-stock marker stays hidden, and
     * setUser only stores it without redrawing rows already bound.
     */
    private UserBean user;

    public ItemManjianActionBaseAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    public void setManjianAdapterClickListener(OnManjianAdapterClickListener manjianAdapterClickListener) {
        this.manjianAdapterClickListener = manjianAdapterClickListener;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actionmanjian;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row slot rather than the product.
        return position;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean productInfoBean, int position) {

        ImageView proImg=holder.getView(R.id.itemmanjian_proImg);
        ImageView productNoStock=holder.getView(R.id.productNoStock);
        // Row views are recycled, so the marker and both labels are hidden first and shown again
        // only when this item's data calls for it.
        productNoStock.setVisibility(View.GONE);
        TextView manjianName=holder.getView(R.id.itemmanjian_proName);
        PriceTextView manjianPrice=holder.getView(R.id.itemmanjian_proPrice);
        ImageView addcart=holder.getView(R.id.itemmanjian_addcart);
        TextView manjianjinedes=holder.getView(R.id.manjianjinedes);
        manjianjinedes.setVisibility(View.GONE);
        TextView manjiandazhedes=holder.getView(R.id.manjiandazhedes);
        manjiandazhedes.setVisibility(View.GONE);

        // Only when the sale price type is 0 does isPricecompany decide price visibility; any
        // other type leaves the flag false.
        boolean showPrice = false;
        if(getApp().getSalePriceType() == 0){
            showPrice = getApp().isPricecompany();
        }

        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfoBean.getFirstProductImageName(),proImg);
        boolean limitStock = false;
        // Defaults to false without the key; parseBoolean gives true only for "true" in any case,
        // so any other value also yields false.
        if(getApp().getAppConfigMapList().containsKey("limitStock")) {
            limitStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));
        }
        boolean checkStock = getApp().isCheckStock();
        // Marker appears when region stock is below the minimum order quantity, e.g. stock 4 with
        // minnumber 5 shows it, stock 5 does not.
        if (user != null && productInfoBean.getRegionStock(getApp().getBasicCompanyID(),checkStock, limitStock,user.getUseStockRegion()) < productInfoBean.getMinnumber()) {
            productNoStock.setVisibility(View.VISIBLE);
        }
        // Company id 15 builds the name with the second flag false; every other company passes
        // true.
        if (productInfoBean.getCompanyid() == 15) {
            manjianName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false,getApp().isShowCommonName()));
        }else{
            manjianName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(),true,getApp().isShowCommonName()));
        }

        manjianPrice.setPriceTextWithCompany(productInfoBean.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()), productInfoBean.getCompany(), showPrice);
        // getActivitytype() must not be null here. A full-reduction item fills the amount label
        // for BYAMOUNT or the number label for BYNUMBER, both with the same title text; every
        // other case leaves both hidden.
        if (productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
            ActivityFullreduction activityFullreduction = productInfoBean.getActivityFullreduction();
            if (activityFullreduction != null) {
                if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                    manjianjinedes.setText(productInfoBean.getActivityTitleDes());
                    manjianjinedes.setVisibility(View.VISIBLE);
                }else if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                    manjiandazhedes.setText(productInfoBean.getActivityTitleDes());
                    manjiandazhedes.setVisibility(View.VISIBLE);
                }else{
                    manjianjinedes.setVisibility(View.GONE);
                    manjiandazhedes.setVisibility(View.GONE);
                }
            }else{
                manjianjinedes.setVisibility(View.GONE);
                manjiandazhedes.setVisibility(View.GONE);
            }
        }else{
            manjianjinedes.setVisibility(View.GONE);
            manjiandazhedes.setVisibility(View.GONE);
        }


        // A new listener is set on each bind and captures this item and its position at bind time.
        addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manjianAdapterClickListener != null) {
                    manjianAdapterClickListener.addCart(productInfoBean,position);
                }
            }
        });
    }


    @Override
    public void itemViewClickListener(ProductInfoBean bean, int postion) {
        if (manjianAdapterClickListener != null) {
            manjianAdapterClickListener.onProductClick(bean,postion);
        }
    }

    /**
     * Implemented by the host screen; postion is the adapter position of the tapped row.
     */
    public interface OnManjianAdapterClickListener {
        void onProductClick(ProductInfoBean bean,int postion);
        void addCart(ProductInfoBean bean,int postion);
    }
}
