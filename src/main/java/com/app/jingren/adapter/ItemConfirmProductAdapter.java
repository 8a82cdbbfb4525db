/*
 * Binds order-confirmation rows, each an OrderItemBean, in one of two layouts chosen by showType:
 * convert sends each row to updateSimpleView or updateNomalView. Both paths read the pricing mode,
 * scale number, pack display name and the showCommonName config entry from getApp(). They show the
 * product name, quantity, activity text and price, and fill a nested vertical list of the item's
 * exchange items through ItemShopcartExchangeProductAdapter with the same showType. The points
 * flags from setJifenChange and setJifenWheel replace the price with a points figure or hide
 * pricing. They are read on each bind, so a change only appears on rows bound afterwards.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemConfirmProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {

    /**
     * Value returned by getItemViewType and compared in getLayoutResourseId and convert; any value
     * other than ORDER_SIMPLE_SHOW falls through to the normal layout.
     */
    public final static int ORDER_SIMPLE_SHOW = 0;//精简的订单展示
    public final static int ORDER_NOMAL_SHOW = 1;//常规的订单展示

    private boolean isJifenChange;//是否为兑换积分商品
    /**
     * Checked before isJifenChange in the normal layout, so it wins when both are set; the simple
     * layout never reads it.
     */
    private boolean isJifenWheel;//是否为积分大转盘所用的商品
    //展示的type
    private int showType = ORDER_NOMAL_SHOW;//订单的展示类型  0 精简  1 常规

    public ItemConfirmProductAdapter(Context context, List<OrderItemBean> mData) {
        super(context, mData);
    }

    public void setJifenChange(boolean isJifenChange) {
        this.isJifenChange = isJifenChange;
    }


    public void setJifenWheel(boolean jifenWheel) {
        isJifenWheel = jifenWheel;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, the current showType, so a list shows only one
        // layout at a time.
        return showType;
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        // Takes no position, so the layout follows showType alone; anything but 0 gives the normal
        // layout.
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_simpleconfirmproduct;
        } else {
            return R.layout.item_confirmproduct;
        }
    }

    /**
     * 更新常规模样的看数据
     *
     * @param holder
     * @param itemBean
     * @param position
     */
    private void updateNomalView(BaseRecyclerViewHolder holder, OrderItemBean itemBean, int position) {
        // Box-or-piece price display is only taken from the app in wholesale mode (type 0); in
        // retail mode pricecompanyFlag stays false.
        int salespriceType = getApp().getSalePriceType();//价格的类型，0批发价，1零售价
        boolean pricecompanyFlag = false;
        if (salespriceType == 0) {
            pricecompanyFlag = getApp().isPricecompany();//价格显示是箱还是件
        }
        ImageView productPic = holder.getView(R.id.confirm_product_pic);
        TextView productNane = holder.getView(R.id.confirm_pro_name);
        TextView productNorms = holder.getView(R.id.confirm_pro_norms);
        TextView activityDes = holder.getView(R.id.confirm_activityDes);
        // Hidden first so a recycled row keeps no activity text unless this product has a discount
        // or full-reduction activity below.
        activityDes.setVisibility(View.GONE);
        PriceTextView productPrice = holder.getView(R.id.confirm_product_price);
        LinearLayout discountPriceLy = holder.getView(R.id.discountDanjiaLy);
        PriceTextView discountPrice = holder.getView(R.id.realPayPrice);
        TextView jifen = holder.getView(R.id.confirm_product_Jifen);
        TextView confirmNum = holder.getView(R.id.confirmNum);
        RecyclerView exchangeRv = holder.getView(R.id.confirmorder_exchangeRv);

        // A new layout manager and exchange adapter are built on every bind; the child adapter
        // gets the same showType so its rows match this layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        exchangeRv.setLayoutManager(layoutManager);
        ItemShopcartExchangeProductAdapter mExchangeProductAdapter = new ItemShopcartExchangeProductAdapter(mContext, itemBean.getExchangeItemList());
        mExchangeProductAdapter.setShowType(showType);
        exchangeRv.setAdapter(mExchangeProductAdapter);
        ProductInfoBean productinfo = itemBean.getProduct();
        boolean showCommonName = false;
        // The flag is false unless the config map has a showCommonName entry; Boolean.parseBoolean
        // gives true only for the text true in any letter case, so any other value also yields
        // false.
        if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
            String showCommon = getApp().getAppConfigMapList().get("showCommonName");
            showCommonName = Boolean.parseBoolean(showCommon);
        }
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productinfo.getFirstProductImageName(), productPic);

        // Company id 15 passes false as the second argument of getSyntheticalName; every other
        // company passes true.
        if (productinfo.getCompanyid() == 15) {
            productNane.setText(productinfo.getSyntheticalName(getApp().getPackshowName(), false, showCommonName));
        } else {
            productNane.setText(productinfo.getSyntheticalName(getApp().getPackshowName(), true, showCommonName));
        }
        String guige = productinfo.getGuige(false);
        productNorms.setText(guige);


        // An activity counts only when it has a type and a non-zero id; otherwise the description
        // stays hidden.
        if (productinfo.getActivitytype() != null && productinfo.getActivityid() != 0) {
            if (productinfo.getActivitytype().equals(ActivityData.DISCOUNT)) {
                activityDes.setText("限时特价");
                activityDes.setVisibility(View.VISIBLE);
            } else if (productinfo.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                if (productinfo.getActivityFullreduction() != null) {
                    activityDes.setText(productinfo.getActivityFullreduction().getFulldesContent());
                    activityDes.setVisibility(View.VISIBLE);
                }
                // When a full-reduction object exists, the single description set just above is
                // replaced. The entries of getFulldesContentList are joined with semicolons, so
                // [A, B, C] becomes A;B;C, and a null or empty list falls back to
                // getFulldesContent.
                ActivityFullreduction activityFullreduction = productinfo.getActivityFullreduction();
                if (activityFullreduction != null) {
                    String desStr = "";
                    if (activityFullreduction.getFulldesContentList() != null && activityFullreduction.getFulldesContentList().size() > 0) {
                        for (int i = 0; i < activityFullreduction.getFulldesContentList().size(); i++) {
                            desStr += activityFullreduction.getFulldesContentList().get(i);
                            if (i < activityFullreduction.getFulldesContentList().size() - 1) {
                                desStr += ";";
                            }
                        }
                    } else {
                        desStr = activityFullreduction.getFulldesContent();
                    }
                    activityDes.setText(desStr);
                    activityDes.setVisibility(View.VISIBLE);
                }
            }
        }
        // Lottery-wheel items hide every price, points and activity view. Points-exchange items
        // show only the product's integral price with the 积分 (points) suffix, e.g. 500 gives
        // 500积分.
        if (isJifenWheel) {
            productPrice.setVisibility(View.GONE);
            jifen.setVisibility(View.GONE);
            discountPriceLy.setVisibility(View.GONE);
            activityDes.setVisibility(View.GONE);
        } else if (isJifenChange) {
            productPrice.setVisibility(View.GONE);
            jifen.setVisibility(View.VISIBLE);
            jifen.setText(productinfo.getIntegralprice() + "积分");
            discountPriceLy.setVisibility(View.GONE);
            activityDes.setVisibility(View.GONE);
        } else {
            // promotePrice comes from the product and itemPrice from the order item. The second
            // price row only shows when the first exceeds the second by more than 0.01, which
            // absorbs float rounding. For example, 10.00 against 9.995 stays hidden, while 10.00
            // against 9.98 shows 9.98.
            float promotePrice = productinfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
            productPrice.setVisibility(View.VISIBLE);
            jifen.setVisibility(View.GONE);
            productPrice.setPriceTextWithCompany(promotePrice, productinfo.getCompany(), pricecompanyFlag);
            float itemPrice = itemBean.showPromoteprice(salespriceType, getApp().getScalenumber());
            if (promotePrice > itemPrice + 0.01f) {
                discountPrice.setPriceText(itemPrice);
                discountPriceLy.setVisibility(View.VISIBLE);
            } else {
                discountPriceLy.setVisibility(View.GONE);
            }
        }
        // Retail mode (type 1) shows showNumber() and wholesale shows the raw getNumber(), both
        // prefixed with x, e.g. x3.
        if (getApp().getSalePriceType() == 1) {
            confirmNum.setText("x" + itemBean.showNumber());
        } else {
            confirmNum.setText("x" + itemBean.getNumber());
        }
    }

    /**
     * Fills the simple layout with the name, quantity, price or points, a label box with activity
     * text, the discounted unit price when it is lower, and the exchange-item list, which here is
     * built after the price logic.
     */
    private void updateSimpleView(BaseRecyclerViewHolder holder, OrderItemBean itemBean, int position) {
        TextView simpleconfirmName = holder.getView(R.id.simpleconfirm_name);
        TextView simpleconfirmNum = holder.getView(R.id.simpleconfirm_num);
        LinearLayout manjianLabelLy = holder.getView(R.id.manjianLabelLy);


        TextView activityDes = holder.getView(R.id.simpleconfirm_activityDes);
        // The activity label box starts hidden and is only shown for a discount or full-reduction
        // activity with a non-zero id, so recycled rows lose stale labels.
        manjianLabelLy.setVisibility(View.GONE);


        PriceTextView simpleconfirmPrice = holder.getView(R.id.simpleconfirm_price);
        LinearLayout discountLayout = holder.getView(R.id.discountDanjiaLy);
        TextView jifenTv = holder.getView(R.id.confirm_product_Jifen);
        // Points text starts hidden and only the points-exchange branch shows it.
        jifenTv.setVisibility(View.GONE);
        PriceTextView realPrice = holder.getView(R.id.realPayPrice);
        RecyclerView exchangeRv = holder.getView(R.id.confirmorder_exchangeRv);
        int salespriceType = getApp().getSalePriceType();//价格的类型，0批发价，1零售价
        boolean pricecompanyFlag = false;
        if (salespriceType == 0) {
            pricecompanyFlag = getApp().isPricecompany();//价格显示是箱还是件
        }

        ProductInfoBean productinfo = itemBean.getProduct();
        boolean showCommonName = false;
        if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
            String showCommon = getApp().getAppConfigMapList().get("showCommonName");
            showCommonName = Boolean.parseBoolean(showCommon);
        }
        if (productinfo.getCompanyid() == 15) {
            simpleconfirmName.setText(productinfo.getSyntheticalName(getApp().getPackshowName(), false, showCommonName));
        } else {
            simpleconfirmName.setText(productinfo.getSyntheticalName(getApp().getPackshowName(), true, showCommonName));
        }

        // Computed before the points check, although only the non-points branch uses it.
        float promotePrice = productinfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());

        if (getApp().getSalePriceType() == 1) {
            simpleconfirmNum.setText("x" + itemBean.showNumber());
        } else {
            simpleconfirmNum.setText("x" + itemBean.getNumber());
        }

        // Unlike the normal layout, isJifenWheel is not checked here, so wheel items show their
        // price like ordinary ones.
        if (isJifenChange) {
            simpleconfirmPrice.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            jifenTv.setVisibility(View.VISIBLE);
            jifenTv.setText(productinfo.getIntegralprice() + "积分");
            manjianLabelLy.setVisibility(View.GONE);
        } else {
            simpleconfirmPrice.setPriceTextWithCompany(promotePrice, productinfo.getCompany(), pricecompanyFlag);
            if (productinfo.getActivitytype() != null && productinfo.getActivityid() != 0) {
                if (productinfo.getActivitytype().equals(ActivityData.DISCOUNT)) {
                    activityDes.setText("限时特价");
                    manjianLabelLy.setVisibility(View.VISIBLE);
                } else if (productinfo.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                    if (productinfo.getActivityFullreduction() != null) {
                        String desStr = "";
                        if (productinfo.getActivityFullreduction().getFulldesContentList() != null && productinfo.getActivityFullreduction().getFulldesContentList().size() > 0) {
                            for (int i = 0; i < productinfo.getActivityFullreduction().getFulldesContentList().size(); i++) {
                                desStr += productinfo.getActivityFullreduction().getFulldesContentList().get(i);
                                if (i < productinfo.getActivityFullreduction().getFulldesContentList().size() - 1) {
                                    desStr += ";";
                                }
                            }
                            // A single-entry list gets the red frame with 8,3,8,3 pixel padding,
                            // and several entries get no background; the fallback to
                            // getFulldesContent always uses the frame.
                            if (productinfo.getActivityFullreduction().getFulldesContentList().size() == 1) {
                                activityDes.setBackground(mContext.getDrawable(R.drawable.frame_red));
                                activityDes.setPadding(8, 3, 8, 3);
                            } else {
                                activityDes.setBackground(null);
                            }

                        } else {
                            desStr = productinfo.getActivityFullreduction().getFulldesContent();
                            activityDes.setBackground(mContext.getDrawable(R.drawable.frame_red));
                            activityDes.setPadding(8, 3, 8, 3);
                        }
                        activityDes.setText(desStr);
                        manjianLabelLy.setVisibility(View.VISIBLE);
                    }
                }
            }
            float itemPrice = itemBean.showPromoteprice(salespriceType, getApp().getScalenumber());
            // Same 0.01 margin as in the normal layout: the real-pay row only shows when the order
            // item's price is lower by more than a cent.
            if (promotePrice > itemPrice + 0.01f) {
                realPrice.setPriceText(itemPrice);
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        exchangeRv.setLayoutManager(layoutManager);
        ItemShopcartExchangeProductAdapter mExchangeProductAdapter = new ItemShopcartExchangeProductAdapter(mContext, itemBean.getExchangeItemList());
        mExchangeProductAdapter.setShowType(showType);
        exchangeRv.setAdapter(mExchangeProductAdapter);
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, OrderItemBean item, int position) {
        // The dispatch matches getLayoutResourseId, so the views looked up in each update method
        // exist in the inflated layout.
        if (showType == ORDER_SIMPLE_SHOW) {
            updateSimpleView(helper, item, position);
        } else {
            updateNomalView(helper, item, position);
        }
    }

}
