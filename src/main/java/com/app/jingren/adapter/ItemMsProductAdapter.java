/*
 * Binds ProductInfoBean items to item_homemsproduct rows, each showing an image, a name, a
 * discount price and a progress bar of activity sales against activity stock. Row taps open
 * product detail through ProductManageActivity, but only after both setActivity and setUser have
 * supplied non-null values.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.baseframe.widget.TextProgressBar;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemMsProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    private Activity activity;
    private UserBean user;

    public ItemMsProductAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homemsproduct;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean productInfoBean, int position) {

        ImageView msProductImg=holder.getView(R.id.msProductImg);
        TextProgressBar msProgressBar=holder.getView(R.id.progressBar);
        TextView msProductName=holder.getView(R.id.msProductName);
        PriceTextView msProductPrice=holder.getView(R.id.msProductPrice);

        // The width is only known after layout, so the resize is posted; height is width times
        // 1.2, e.g. 200 px wide gives 240 px tall.
        msProductImg.post(new Runnable() {
            @Override
            public void run() {
                int imgWidth = msProductImg.getWidth();
                ViewGroup.LayoutParams params = msProductImg.getLayoutParams();
                params.height = (int)(imgWidth * 1.2);
                msProductImg.setLayoutParams(params);
            }
        });

        //设置进度和显示文字
        if (productInfoBean.getActivitystock() > 0){
            if (productInfoBean.getActivitysale() > 0) {
                // Stock is rounded up to whole lots of minnumber: stock 25, minnumber 10 gives
                // times 3 and actionStock 30; with 12 sold, progress is 0.40 (rounded down to two
                // places), shown as 40.
                int times = (int) FloatUtil.divide(productInfoBean.getActivitystock(), productInfoBean.getMinnumber(), 0, BigDecimal.ROUND_UP);
                float actionStock = FloatUtil.mul(times, productInfoBean.getMinnumber());
                float progress = FloatUtil.divide(productInfoBean.getActivitysale(), actionStock, 2, BigDecimal.ROUND_DOWN);
                // Continuing the example, 25 - 12 = 13 is not below 10, so 40 stands; with 18
                // sold, 7 remain and the bar shows 100.
                if (productInfoBean.getActivitystock() - productInfoBean.getActivitysale() < productInfoBean.getMinnumber()) {
                    //剩余活动库存不足最小批发数时，进度按满显示。
                    msProgressBar.setProgressWithText(100);
                } else {
                    msProgressBar.setProgressWithText((int) (progress * 100));
                }
            } else {
                msProgressBar.setProgress(0);
                msProgressBar.setProgressText("火爆开抢");
            }
        } else {
            msProgressBar.setProgress(0);
            msProgressBar.setProgressText("火爆开抢");
        }

        msProductName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false, false));
        // Unlike the price-with-company form, the price is always set here without a visibility
        // flag.
        msProductPrice.setPriceText(productInfoBean.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()));
    }


    @Override
    public void itemViewClickListener(ProductInfoBean bean, int postion) {
        // Taps are ignored until both the activity and the user have been set.
        if (activity != null && user != null) {
            ProductManageActivity.actionStartToProductDetail(activity,user,0,bean);
        }
    }

}
