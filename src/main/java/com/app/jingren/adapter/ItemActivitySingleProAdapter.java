/*
 * Binds one product of a discount activity. The row shows the image, name, spec, discount price
 * and the amount saved. It also shows an out-of-stock badge, a sold-share bar with its text, and
 * the remaining stock counted in minimum-order units. Stock and price values come from the
 * product, read with the app's company, price-type, scale and config settings. The badge check
 * runs only when a user has been set.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemActivitySingleProAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    public ItemActivitySingleProAdapter(Context mContext, List<ProductInfoBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_activitysingleproduct;
    }

    /**
     * Optional. When null, the out-of-stock check is skipped and the badge stays hidden.
     */
    UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final ProductInfoBean item, int position) {

        ImageView mActivityPImage = helper.getView(R.id.activityPImage);
        ImageView productOutStock = helper.getView(R.id.productOutStock);
        // Hidden first so a recycled row does not keep a previous product's badge.
        productOutStock.setVisibility(View.GONE);
        TextView mActivityPName = helper.getView(R.id.activityPName);
        TextView mActivityPGuige = helper.getView(R.id.activityPGuige);
        final View saleLy = helper.getView(R.id.saleLy);
        TextView saleTv = helper.getView(R.id.saleTv);
        TextView mPStock = helper.getView(R.id.activityPStock);
        TextView mPPrice = helper.getView(R.id.activityPPrice);
        PriceTextView savingPriceTv = helper.getView(R.id.zhijiangPrice);


        if (user != null) {
            boolean limitStock = false;
            if (getApp().getAppConfigMapList().containsKey("limitStock")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // config value leaves limitStock false.
                limitStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));

            }
            boolean checkStock = getApp().isCheckStock();
            float regionStock = item.getRegionStock(getApp().getBasicCompanyID(),
                    checkStock, limitStock, user.getUseStockRegion());
            // Zero or negative regional stock counts as out of stock.
            if (regionStock <= 0) {
                productOutStock.setVisibility(View.VISIBLE);
            }
        }

        String mUrl = getApp().getAppServerUrl();
        boolean isShowcommonName = false;
        if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
            isShowcommonName = Boolean.parseBoolean(getApp().getAppConfigMapList().
                    get("showCommonName"));
        }

        ProductInfoBean.glideProductImage(mContext, mUrl, item.getFirstProductImageName(), mActivityPImage);
        String name = item.getSyntheticalName(getApp().getPackshowName(), true, isShowcommonName);
        mActivityPName.setText(name);

        mActivityPGuige.setText(item.getNorms());

        float price = item.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        float sourcePrice = item.getOriginalprice(getApp().getSalePriceType(), getApp().getScalenumber());

        mPPrice.setText(item.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()) + "");


        //占比 = （总 - 剩余）/总
        float allStockbyNum = item.getActivitystock();
        float soldStock = item.getActivitysale();
        // With no activity stock, or nothing sold yet, the row shows the opening-sale text and
        // hides the bar.
        if (allStockbyNum > 0) {
            if (soldStock > 0) {
                // Activity stock is rounded up to whole minimum-order units. For example, a stock
                // of 95 with a minimum of 10 gives ceil(9.5) = 10 units, so 100. Selling 30 then
                // gives 30 / 100 = 0.30, truncated to two decimals.
                allStockbyNum = (int) FloatUtil.divide(item.getActivitystock(), item.getMinnumber(), 0, BigDecimal.ROUND_UP);
                allStockbyNum = FloatUtil.mul(allStockbyNum, item.getMinnumber());
                float rate = FloatUtil.divide(soldStock, allStockbyNum, 2, BigDecimal.ROUND_DOWN);
                //剩余不足一个起订量时视为售罄
                if (item.getActivitystock() - item.getActivitysale() < item.getMinnumber()) {
                    // For example, a stock of 95 with 90 sold and a minimum of 10 leaves 5, which
                    // is below one minimum order, so the rate is forced to 1.
                    rate = 1;
                }
                // Below 10 percent the opening-sale text is shown instead of the sold percentage.
                if (rate < 0.1) {
                    saleTv.setText("火爆开抢");
                } else {
                    saleTv.setText("已售" + 100 * rate + "%");
                }
                // A rate of 0.05 or less hides the bar. Above that and below 1, the bar gets a
                // proportional width. A rate of 1 or more fills the track.
                if (rate <= 0.05) {
                    saleLy.setVisibility(View.GONE);
                } else if (rate > 0.05 && rate < 1) {
                    final float finalRate = rate;
                    // Posted so the bar has been laid out and getWidth returns its real size. The
                    // full width is the track's (the parent's), which keeps its size when the bar
                    // shrinks.
                    saleLy.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = saleLy.getLayoutParams();
                            // The new RelativeLayout params replace the bar's own, so they suit a
                            // RelativeLayout parent.
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(layoutParams);
                            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(margin);
                            int width = ((View) saleLy.getParent()).getWidth();

                            Logger.e("width ===" + width + "   height==" + saleLy.getHeight());
                            // For example, a rate of 0.25 with a 400 px track width gives a 100
                            // px bar.
                            barParams.width = (int) (finalRate * width);
                            saleLy.setLayoutParams(barParams);
                        }
                    });
                    saleLy.setVisibility(View.VISIBLE);
                } else {
                    // A full bar matches its parent in both directions.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(margin);
                    saleLy.setLayoutParams(barParams);
                    saleLy.setVisibility(View.VISIBLE);
                }
            } else {
                saleTv.setText("火爆开抢");
                saleLy.setVisibility(View.GONE);
            }
        } else {
            saleTv.setText("火爆开抢");
            saleLy.setVisibility(View.GONE);
        }

        //库存仅剩向上取整
        float stock = FloatUtil.sub(item.getActivitystock(), item.getActivitysale());
        stock = CommonUtil.formatScale2(stock);
        // Less than one minimum order left shows zero pieces.
        if (stock >= item.getMinnumber()) {
            // The remaining stock is counted in minimum-order units, rounded up. For example, 25
            // left with a minimum of 10 gives ceil(2.5) = 3, then 3 * 10 = 30, then ceil(30 / 10)
            // = 3, shown as 3 pieces.
            float stockbyNum = (int) FloatUtil.divide(stock, item.getMinnumber(), 0, BigDecimal.ROUND_UP);
            //库存扩大为箱数
            stockbyNum = FloatUtil.mul(stockbyNum, item.getMinnumber());
            stockbyNum = (int) FloatUtil.divide(stockbyNum, item.getMinnumber(), 0, BigDecimal.ROUND_UP);
            mPStock.setText("库存仅剩" + (int) stockbyNum + "件");
        } else {
            mPStock.setText("库存仅剩0件");
        }

        // The saving is the original price minus the discount price, both computed with the same
        // price type and scale. For example, 12.5 and 10 give 2.5.
        savingPriceTv.setPriceText(CommonUtil.formatPriceOne(sourcePrice-price));
    }

    @Override
    public void itemViewClickListener(ProductInfoBean item, int position) {

    }
}
