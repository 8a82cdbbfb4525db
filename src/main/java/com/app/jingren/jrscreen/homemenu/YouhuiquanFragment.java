package com.app.jingren.jrscreen.homemenu;

import android.view.View;

/**
 * Coupons (优惠券) page of the home menu: the coupons on offer, each taken with its button, as in
 * the coupon centre.
 */
public class YouhuiquanFragment extends GetCouponListFragment {
    @Override
    public void initView(View view) {
        super.initView(view);
        couponToolbar.setTitle("优惠券");
    }
}
