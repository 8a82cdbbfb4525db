/*
 * Holds one full-reduction rule: whether it counts by amount or by item number, how the saving is
 * expressed, its steps, its description text and its products. It is Serializable and has no
 * logic. Any threshold check is left to code that reads aftype, bytype and the steps.
 */
package com.app.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * A full-reduction rule (满减 / 满折).
 */
public class ActivityFullreduction implements Serializable {

    // Values of getAftype()
    public static final String BYAMOUNT = "byamount";
    /**
     * aftype holds one of these strings. BYAMOUNT.equals(aftype) does not throw when aftype is
     * null, while aftype.equals(...) would.
     */
    public static final String BYNUMBER = "bynumber";

    /**
     * One ActivityFullreductionInterval per step, kept in the order set.
     */
    private List<ActivityFullreductionInterval> afilist;
    // BYAMOUNT or BYNUMBER
    private String aftype;
    // 1 = discount rate (fulldiscount is a factor such as 0.9)
    private int bytype;
    // 1 = valid across stores
    private int companyid;
    private String fulldesContent;
    private List<String> fulldesContentList;
    /**
     * With bytype 1, a factor of 0.9 on 200 gives 180, but 0.9f is not exactly 0.9, so money
     * computed from it may need rounding.
     */
    private float fulldiscount;
    private List<ProductInfoBean> productList;

    public List<ActivityFullreductionInterval> getAfilist() {
        return afilist;
    }

    public void setAfilist(List<ActivityFullreductionInterval> afilist) {
        this.afilist = afilist;
    }

    public String getAftype() {
        return aftype;
    }

    public void setAftype(String aftype) {
        this.aftype = aftype;
    }

    public int getBytype() {
        return bytype;
    }

    public void setBytype(int bytype) {
        this.bytype = bytype;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getFulldesContent() {
        return fulldesContent;
    }

    public void setFulldesContent(String fulldesContent) {
        this.fulldesContent = fulldesContent;
    }

    public List<String> getFulldesContentList() {
        return fulldesContentList;
    }

    public void setFulldesContentList(List<String> fulldesContentList) {
        this.fulldesContentList = fulldesContentList;
    }

    public float getFulldiscount() {
        return fulldiscount;
    }

    public void setFulldiscount(float fulldiscount) {
        this.fulldiscount = fulldiscount;
    }

    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }
}
