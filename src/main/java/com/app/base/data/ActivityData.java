/*
 * Holds one activity: name, picture, timing, type flags and three lists of discount rules,
 * full-reduction rules and all products. No method computes anything. Each getter returns the
 * stored reference, so a list is null until set, and changing a returned list changes this object.
 * Unlike the rule classes, it does not implement Serializable.
 */
package com.app.base.data;

import java.util.Date;
import java.util.List;

/**
 * An activity with its discount and full-reduction rules and products.
 */
public class ActivityData {

    // Values of ProductInfoBean.getActivitytype()
    public static final String DISCOUNT = "discount";
    /**
     * The two type names are shared as constants so every check uses one spelling. Compare them
     * with equals, since they are strings.
     */
    public static final String FULLREDUCTION = "fullreduction";

    /**
     * Discount rules and full-reduction rules are kept in separate lists, and either is null until
     * its setter runs.
     */
    private List<ActivityDiscount> activityDiscountList;
    private List<ActivityFullreduction> activityFullList;
    private String activityname;
    private String activitypic;
    // yyyy-MM-dd HH:mm:ss
    private String enddate;
    // 1 = price-change (exchange) activity
    private int fullseckilltype;
    private int id;
    // 0 = ordinary activity, 1 = flash sale
    private int maindiscount;
    /**
     * The products of the whole activity, kept apart from the per-rule product lists in
     * ActivityDiscount and ActivityFullreduction.
     */
    private List<ProductInfoBean> productallList;
    /**
     * startdate is a Date but enddate is a String, so comparing start and end needs the end parsed
     * first.
     */
    private Date startdate;

    public List<ActivityDiscount> getActivityDiscountList() {
        return activityDiscountList;
    }

    public void setActivityDiscountList(List<ActivityDiscount> activityDiscountList) {
        this.activityDiscountList = activityDiscountList;
    }

    public List<ActivityFullreduction> getActivityFullList() {
        return activityFullList;
    }

    public void setActivityFullList(List<ActivityFullreduction> activityFullList) {
        this.activityFullList = activityFullList;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getActivitypic() {
        return activitypic;
    }

    public void setActivitypic(String activitypic) {
        this.activitypic = activitypic;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getFullseckilltype() {
        return fullseckilltype;
    }

    public void setFullseckilltype(int fullseckilltype) {
        this.fullseckilltype = fullseckilltype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaindiscount() {
        return maindiscount;
    }

    public void setMaindiscount(int maindiscount) {
        this.maindiscount = maindiscount;
    }

    public List<ProductInfoBean> getProductallList() {
        return productallList;
    }

    public void setProductallList(List<ProductInfoBean> productallList) {
        this.productallList = productallList;
    }

    public Date getStartdate() {
        return startdate;
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }
}
