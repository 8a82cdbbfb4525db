/*
 * Binds one home-page promotion card for each ActivityData: the theme name, a date range or a live
 * countdown, rotating promotion rule texts, and a two-column grid of sample products. convert runs
 * in a fixed order. It stops the holder's old timer, sets the time views, picks the icon from the
 * countdown's visibility, builds the rule texts and the product list, then attaches a new
 * ItemHomeActionManjianAdapter. A tap on a product in that grid reaches the listener given to
 * setOnViewClickListener, along with the card's ActivityData.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.CountDownTimerView;
import com.app.base.baseframe.widget.TextSwitchView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ItemHomeActivityAdapter extends BaseRecyclerViewAdapter<ActivityData> {

    /**
     * Optional; when null, product taps inside a card are ignored.
     */
    private onViewClickListener onViewClickListener;

    public void setOnViewClickListener(ItemHomeActivityAdapter.onViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface onViewClickListener{
        void OnClick(ActivityData activitydata, int position);
    }
    public ItemHomeActivityAdapter(Context context, List<ActivityData> datas){
        super(context,datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeactivity;
    }

    @Override
    public void itemViewClickListener(ActivityData data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityData data, int position) {
        // The holder keeps its timer across binds, so the countdown from the card it showed before
        // is stopped here and does not keep writing into timeDownTv.
        if (holder.adapterCountDownTimer != null) {
            holder.adapterCountDownTimer.cancel();
        }

        final TextView homeActivityThemeName =  holder.getView(R.id.homeActivityThemeName);
        final ImageView nomalIcon =  holder.getView(R.id.nomalIcon);
        final GifImageView timeIcon =  holder.getView(R.id.timeIcon);
        final TextView activityTimeTv =  holder.getView(R.id.activityTimeTv);

        final TextView timeDownTv =  holder.getView(R.id.timeDownTv);
        final LinearLayout timeDownLy =  holder.getView(R.id.timeDownLy);


        TextSwitchView actionTextSwitchView =  holder.getView(R.id.ActionTextSwitchView);
        RecyclerView activityProductShowRv =  holder.getView(R.id.activityProductShowRv);

        // The current time is read once, and the remaining time is measured from it.
        Date date = Calendar.getInstance().getTime();
        // Names longer than five characters get 10sp text so they fit; shorter ones get 12sp.
        if (data.getActivityname().length()>5){
            homeActivityThemeName.setTextSize(10);
        }else {
            homeActivityThemeName.setTextSize(12);
        }
        homeActivityThemeName.setText(data.getActivityname());

        // Gives month and day without leading zeros, for example "3月5日".
        SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日");
        // A failure in this block, such as a missing end date, hides both time views, so a
        // recycled card shows nothing of the activity it showed before.
        try{
            Date startDate    = data.getStartdate();
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Unlike the start date, the end date arrives as text and must match this pattern
            // exactly. A ParseException or a null end date falls through to the catch below.
            Date endDate    = dateTimeFormat.parse( data.getEnddate() );
            long countDown = endDate.getTime() - date.getTime();
            // 24 * 60 * 60 * 1000 is one day in milliseconds (86,400,000). Example: an end 30
            // hours away shows the date range, an end 2 hours away shows a 7,200,000 ms countdown
            // that ticks every 1000 ms, and a past end shows the range again.
            if (countDown >= 24 * 60 * 60 * 1000) {
                //大于等于24小时
                activityTimeTv.setVisibility(View.VISIBLE);
                timeDownLy.setVisibility(View.GONE);

            } else {
                if (countDown > 0 && countDown < 24 * 60 * 60 * 1000) {
                    //倒计时少于24小时
                    holder.adapterCountDownTimer = new CountDownTimerView(countDown, 1000, timeDownTv);
                    holder.adapterCountDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                        @Override
                        public void timeFinish() {
                        }
                    });
                    holder.adapterCountDownTimer.start();
                    //显示倒计时
                    activityTimeTv.setVisibility(View.GONE);
                    timeDownLy.setVisibility(View.VISIBLE);

                } else {
                    //已结束，显示时间有效期
                    activityTimeTv.setVisibility(View.VISIBLE);
                    timeDownLy.setVisibility(View.GONE);
                }
            }
            // The range text is set in every branch but is visible only when the countdown is not.
            activityTimeTv.setText("("+dayFormat.format(startDate)+"-"+dayFormat.format(endDate)+")");

        }catch (Exception exception){
            activityTimeTv.setVisibility(View.GONE);
            timeDownLy.setVisibility(View.GONE);
        }
        List<ActivityDiscount> activityDiscounts = data.getActivityDiscountList();
        List<ActivityFullreduction> activityFulls = data.getActivityFullList();
        List<String> numRules = new ArrayList<>();
        if (activityDiscounts!=null && activityDiscounts.size()>0){
            numRules.add("限时特价");
            // This reads the visibility set in the date block, so it must stay after it. The
            // animated icon is used only when the card has discounts and its countdown is running.
            if (timeDownLy.getVisibility()== View.VISIBLE){
                nomalIcon.setVisibility(View.GONE);
                timeIcon.setVisibility(View.VISIBLE);
            }else {
                nomalIcon.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.GONE);
            }

        }else {
            nomalIcon.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.GONE);
        }
        if (activityFulls!=null){
            // Each full-reduction entry adds all of its description lines or, if it has none, its
            // single description.
            for (ActivityFullreduction activityFull : activityFulls) {
                if (activityFull.getFulldesContentList()!=null && activityFull.getFulldesContentList().size()>0){
                    numRules.addAll(activityFull.getFulldesContentList());
                }else {
                    numRules.add(activityFull.getFulldesContent());
                }
            }
        }
        if (numRules.size()>0){
            actionTextSwitchView.setResources(numRules);
            // The 8000 ms still time is set only when there is more than one text to rotate.
            if (numRules.size()>1){
                actionTextSwitchView.setTextStillTime(8000);
            }
            actionTextSwitchView.setVisibility(View.VISIBLE);
        }else {
            actionTextSwitchView.setVisibility(View.GONE);
        }
        activityProductShowRv.setLayoutManager(new GridLayoutManager(mContext,2));

        final List<ProductInfoBean> productInfoBeans = new ArrayList<>();
        // Each loop walks its whole source list but adds only while the list is below its cap. The
        // cap is 4 when the adapter holds at most two activities and 2 otherwise. When both kinds
        // exist, discounts take up to half first and full reductions fill the rest. Example: with
        // two activities, 3 discount and 5 full products give 2 + 2; 1 discount product gives 1 +
        // 3. Only the first entry of each list supplies products.
        if (activityDiscounts != null && activityDiscounts.size() > 0&&activityFulls!=null && activityFulls.size() > 0){
            if (getItemCount()<=2){
                for (ProductInfoBean productInfoBean : activityDiscounts.get(0).getProductList()) {
                    if (productInfoBeans.size()<2){
                        productInfoBeans.add(productInfoBean);
                    }
                }
                for (ProductInfoBean productInfoBean : activityFulls.get(0).getProductList()) {
                    if (productInfoBeans.size()<4){
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }else {
                for (ProductInfoBean productInfoBean : activityDiscounts.get(0).getProductList()) {
                    if (productInfoBeans.size()<1){
                        productInfoBeans.add(productInfoBean);
                    }
                }
                for (ProductInfoBean productInfoBean : activityFulls.get(0).getProductList()) {
                    if (productInfoBeans.size()<2){
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }
        }else if (activityDiscounts != null && activityDiscounts.size() > 0){
            if (getItemCount()<=2){
                for (ProductInfoBean productInfoBean : activityDiscounts.get(0).getProductList()) {
                    if (productInfoBeans.size()<4){
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }else {
                for (ProductInfoBean productInfoBean : activityDiscounts.get(0).getProductList()) {
                    if (productInfoBeans.size()<2){
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }
        }else if (activityFulls!=null&& activityFulls.size() > 0){
            if (getItemCount()<=2){
                for (ProductInfoBean productInfoBean : activityFulls.get(0).getProductList()) {
                    if (productInfoBeans.size()<4){
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }else {
                for (ProductInfoBean productInfoBean : activityFulls.get(0).getProductList()) {
                    if (productInfoBeans.size() < 2) {
                        productInfoBeans.add(productInfoBean);
                    }
                }
            }
        }
       // A new child adapter is made on every bind. Its click hands over this card's data and the
       // tapped product's position inside the child grid, not the card's position.
       ItemHomeActionManjianAdapter theAdapter =  new ItemHomeActionManjianAdapter(mContext,productInfoBeans);
        theAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                if (onViewClickListener!=null) {
                    onViewClickListener.OnClick(data, position);
                }

            }

        });
        activityProductShowRv.setAdapter(theAdapter);
    }
}
