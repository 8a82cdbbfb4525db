/*
 * Holds one discount rule of an activity: its name and content text, the products it covers and
 * its price-change steps as ActivityFullseckill entries. It is Serializable and has no logic. The
 * list getters return the stored lists, which are null until set.
 */
package com.app.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * A discount (special price) rule of an activity.
 */
public class ActivityDiscount implements Serializable {

    private String activitycontent;
    private String activityname;
    /**
     * Steps stay in the order they were set; nothing here sorts them by fullprice.
     */
    private List<ActivityFullseckill> fullSeckillList;
    private int id;
    private List<ProductInfoBean> productList;

    public String getActivitycontent() {
        return activitycontent;
    }

    public void setActivitycontent(String activitycontent) {
        this.activitycontent = activitycontent;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public List<ActivityFullseckill> getFullSeckillList() {
        return fullSeckillList;
    }

    public void setFullSeckillList(List<ActivityFullseckill> fullSeckillList) {
        this.fullSeckillList = fullSeckillList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }
}
