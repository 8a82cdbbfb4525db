/*
 * Shows claimable coupons, each an ActivityCoupon, with price, threshold, validity and scope. A
 * claim tap on an unclaimed coupon goes to the ItemClickListener set through setItemClickListener,
 * which handles the claim and any list refresh.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityCoupon;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCoupongetAdapter extends BaseRecyclerViewAdapter<ActivityCoupon> {


    /**
     * Read when the button is tapped, not when the row is bound, so setting it later still reaches
     * rows that are already bound.
     */
    private ItemClickListener itemClickListener;

    public ItemCoupongetAdapter(Context context, List<ActivityCoupon> beanList) {
        super(context, beanList);

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityCoupon data, final int position) {
        PriceTextView price = holder.getView(R.id.couponPriceTv);
        TextView full = holder.getView(R.id.couponFullTv);
        TextView descTv = holder.getView(R.id.couponDes);
        TextView time = holder.getView(R.id.couponTime);
        TextView coupontype = holder.getView(R.id.couponType);
        TextView getBtn = holder.getView(R.id.couponGetTv);

        price.setPriceText(data.getCouponprice());
        // The threshold line prints the raw number, while the short description casts both amounts
        // to int and drops fractions, so a full price of 99.5 reads 99.5 on the first line and 99
        // on the second.
        full.setText("满" + data.getFullprice() + "元可用");
        descTv.setText("满" + (int) data.getFullprice() + "减" + (int) data.getCouponprice());
        // A null or empty closing date means no end date, shown as 永久有效 (permanently valid);
        // otherwise the start and end dates are joined with a dash.
        if (TextUtils.isEmpty(data.getClosingdate())) {
            time.setText("永久有效");
        } else {
            time.setText(data.getStartdate() + " - " + data.getClosingdate());
        }
        // An activityusable value of 1 marks the coupon as not usable on activity products; any
        // other value shows it as valid store-wide.
        if (data.getActivityusable() == 1) {
            coupontype.setText("活动商品不可用");
        } else {
            coupontype.setText("全场通用");
        }
        // The click listener is only attached for unclaimed coupons; a claimed one drops the
        // listener a recycled row may carry. With no itemClickListener set, the button does nothing.
        if (data.isAlreadyGet()) {
            getBtn.setText("已领取");
            getBtn.setOnClickListener(null);
        } else {
            getBtn.setText("立即领取");
            getBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(data, position);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_getcoupon;
    }

    @Override
    public void itemViewClickListener(ActivityCoupon data, int position) {

    }

    /**
     * Implemented by the hosting screen, which receives the coupon and its adapter position from
     * the claim button.
     */
    public interface ItemClickListener {
        void OnItemClick(ActivityCoupon data, int position);
    }
}
