/*
 * Holds one coupon's values as plain fields with getters and setters and no logic. Being
 * Serializable, it can be put into an Intent or Bundle as a Serializable extra. Nothing here
 * parses the dates or checks the amounts; alreadyGet is the only boolean and can be flipped
 * through its setter.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * A coupon: couponprice off when the order reaches fullprice, valid from startdate to closingdate.
 */
public class ActivityCoupon implements Serializable {

    // 1 = restricted to some products, other values usable everywhere
    private int activityusable;
    private String closingdate;
    /**
     * couponprice and fullprice are floats, so an order total compared with fullprice inherits
     * float rounding; 100 and 12.5 are exact, but 0.1 is not.
     */
    private float couponprice;
    private float fullprice;
    private int id;
    /**
     * startdate and closingdate are plain strings with no format check here, so any date
     * comparison needs parsing first.
     */
    private String startdate;
    // already claimed by the user
    private boolean alreadyGet;

    public int getActivityusable() {
        return activityusable;
    }

    public void setActivityusable(int activityusable) {
        this.activityusable = activityusable;
    }

    public String getClosingdate() {
        return closingdate;
    }

    public void setClosingdate(String closingdate) {
        this.closingdate = closingdate;
    }

    public float getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(float couponprice) {
        this.couponprice = couponprice;
    }

    public float getFullprice() {
        return fullprice;
    }

    public void setFullprice(float fullprice) {
        this.fullprice = fullprice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public boolean isAlreadyGet() {
        return alreadyGet;
    }

    public void setAlreadyGet(boolean alreadyGet) {
        this.alreadyGet = alreadyGet;
    }
}
