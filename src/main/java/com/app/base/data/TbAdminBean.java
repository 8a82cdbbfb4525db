/*
 * Carries one store's identity and display data as plain getters and setters: its name, phone,
 * activity title, hot product strings, points activity and recommended products. It is
 * Serializable, and writing it out only succeeds when the non-null ActivityIntegral and
 * ProductInfoBean values it holds are serializable too.
 */
package com.app.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * A store (admin company).
 */
public class TbAdminBean implements Serializable {

    private String activityTitle;
    private String avatarName;
    private String fullname;
    /**
     * Both lists are stored by reference, so changing a list after it is set changes what this
     * bean returns.
     */
    private List<String> hotproducts;
    private int id;
    private String phone;
    /**
     * Stays null until set, so readers must check it before use.
     */
    private ActivityIntegral storeIntegral;
    private List<ProductInfoBean> storeRemmendProducts;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public List<String> getHotproducts() {
        return hotproducts;
    }

    public void setHotproducts(List<String> hotproducts) {
        this.hotproducts = hotproducts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ActivityIntegral getStoreIntegral() {
        return storeIntegral;
    }

    public void setStoreIntegral(ActivityIntegral storeIntegral) {
        this.storeIntegral = storeIntegral;
    }

    public List<ProductInfoBean> getStoreRemmendProducts() {
        return storeRemmendProducts;
    }

    public void setStoreRemmendProducts(List<ProductInfoBean> storeRemmendProducts) {
        this.storeRemmendProducts = storeRemmendProducts;
    }
}
