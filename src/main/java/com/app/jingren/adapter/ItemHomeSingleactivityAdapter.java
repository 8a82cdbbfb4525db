/*
 * Binds a product cell for a single home-page activity: image, combined name, discounted price, an
 * out-of-stock badge and a sold-progress bar with a label. The badge needs the user passed to
 * setUser; without a user it stays hidden. The sold ratio comes from activity sales over activity
 * stock rounded up to whole minimum-purchase units. That ratio picks the label text and sets the
 * bar's width, either at once or after layout.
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
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemHomeSingleactivityAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    public ItemHomeSingleactivityAdapter(Context context, List<ProductInfoBean> datas){
        super(context,datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homesingleactivity;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, int position) {

        ImageView productImage =  holder.getView(R.id.productImage);

        ImageView productOutStock =  holder.getView(R.id.productOutStock);
        // Reset on every bind because the view is recycled. It is shown again only if the stock
        // check below finds no stock.
        productOutStock.setVisibility(View.GONE);

        TextView productname =  holder.getView(R.id.productnameTv);
        PriceTextView productPrice =  holder.getView(R.id.productPrice);

        View saleLy =  holder.getView(R.id.saleLy);
        TextView saleTv =  holder.getView(R.id.saleTv);

        if (user!=null){
            boolean limitStock =false;
            if (getApp().getAppConfigMapList().containsKey("limitStock")){
                limitStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));
            }
            boolean checkStock = getApp().isCheckStock();
            float allkucun = data.getRegionStock(getApp().getBasicCompanyID(),checkStock,limitStock,user.getUseStockRegion());
            if (allkucun<=0){
                productOutStock.setVisibility(View.VISIBLE);
            }
        }
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(), data.getFirstProductImageName(), productImage);
        productname.setText(data.getSyntheticalName(getApp().getPackshowName(),true,getApp().isShowCommonName()));

        productPrice.setPriceText(data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()));
        // An item with no activity stock gets the default label and no bar.
        if (data.getActivitystock() <= 0) {
            saleTv.setText("火爆开抢");
            saleLy.setVisibility(View.GONE);
        } else {
            if (data.getActivitysale() > 0) {
                // Stock is counted in whole minimum-purchase units. Example: stock 100, minnumber
                // 10 gives stockUnits 10 and maxstock 100. Sales of 30 then give soldScale 0.3.
                int stockUnits = (int) FloatUtil.divide(data.getActivitystock(), data.getMinnumber(), 0, BigDecimal.ROUND_UP);
                float maxstock = FloatUtil.mul(stockUnits, data.getMinnumber());
                float soldScale = FloatUtil.divide(data.getActivitysale(), maxstock , 2, BigDecimal.ROUND_DOWN);//已售比例
                // Example: stock 100, sales 95, minnumber 10 leaves 5, which is below one unit, so
                // the item counts as fully sold.
                if (data.getActivitystock() - data.getActivitysale() < data.getMinnumber()){
                    soldScale = 1;//尾箱
                }

                // Below 10% the default label is shown instead of a percentage. A ratio between
                // 0.05 and 0.1 still shows a bar under that label.
                if (soldScale < 0.1) {
                    saleTv.setText("火爆开抢");
                } else {
                    saleTv.setText("已售" + (soldScale * 100) + "%");
                }
                if (soldScale <= 0.05) {
                    saleLy.setVisibility(View.GONE);
                } else if (soldScale > 0.05 && soldScale < 1) {
                    final float barRatio = soldScale;

                    // The width is set in a posted Runnable because the parent's width is known
                    // only after layout. Example: ratio 0.3 on a 300px track gives a 90px bar.
                    saleLy.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(saleLy.getLayoutParams());
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);

                            // 进度条满宽度取其轨道（父布局）的宽度. A recycled saleLy reports its
                            // shrunk width, but the track keeps the full width.
                            int width = ((View) saleLy.getParent()).getWidth();
                            Logger.e("width ===" + width + "   height==" + saleLy.getHeight());
                            layoutParams.width = (int) (barRatio * width);
                            saleLy.setLayoutParams(layoutParams);
                        }
                    });
                    saleLy.setVisibility(View.VISIBLE);
                } else {
                    // A ratio of 1 or more fills the whole track at once, with no need to wait for
                    // layout.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                    saleLy.setLayoutParams(layoutParams);
                    saleLy.setVisibility(View.VISIBLE);
                }
            }else {
                saleTv.setText("火爆开抢");
                saleLy.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Optional; when null, the stock check and the out-of-stock badge are skipped.
     */
    UserBean user;
    public void setUser(UserBean user) {
        this.user = user;
    }
}
