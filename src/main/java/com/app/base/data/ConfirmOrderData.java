/*
 * Carries what order confirmation returns: the orders split per store as UserOrderInfoBean
 * entries, the ActivityCoupon list offered, and several amounts. Every amount is a float stored as
 * delivered; nothing in the class computes, rounds or cross-checks them, so callers must not
 * assume total equals oriTotal less couponPrice and discountPrice.
 */
package com.app.base.data;

import java.util.List;

/**
 * Result of the order confirmation: store orders and totals.
 */
public class ConfirmOrderData {

    private List<ActivityCoupon> couponList;
    private float couponPrice;
    private float discountPrice;
    /**
     * An int, unlike the float amounts around it, so it holds whole values only.
     */
    private int jifenTotal;
    private List<UserOrderInfoBean> orderList;
    private float oriTotal;
    private float total;
    /**
     * A message string kept beside yunfeiTotal; the class does not require one to be empty when
     * the other is set.
     */
    private String yunfeiErrmsg;
    private float yunfeiTotal;

    public List<ActivityCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ActivityCoupon> couponList) {
        this.couponList = couponList;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getJifenTotal() {
        return jifenTotal;
    }

    public void setJifenTotal(int jifenTotal) {
        this.jifenTotal = jifenTotal;
    }

    public List<UserOrderInfoBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<UserOrderInfoBean> orderList) {
        this.orderList = orderList;
    }

    public float getOriTotal() {
        return oriTotal;
    }

    public void setOriTotal(float oriTotal) {
        this.oriTotal = oriTotal;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getYunfeiErrmsg() {
        return yunfeiErrmsg;
    }

    public void setYunfeiErrmsg(String yunfeiErrmsg) {
        this.yunfeiErrmsg = yunfeiErrmsg;
    }

    public float getYunfeiTotal() {
        return yunfeiTotal;
    }

    public void setYunfeiTotal(float yunfeiTotal) {
        this.yunfeiTotal = yunfeiTotal;
    }
}
