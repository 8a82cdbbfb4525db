/*
 * Holds one exchange activity as two product lists, main and exchange, plus its name and id. It
 * has no logic and, unlike ActivityDiscount, is not Serializable.
 */
package com.app.base.data;

import java.util.List;

/**
 * An exchange activity: buying main products allows buying the exchange products.
 */
public class ActivityExchange {

    private String activityname;
    /**
     * Both lists are stored references that start null, so code pairing main and exchange products
     * must handle an unset list.
     */
    private List<ProductInfoBean> exchangeProductList;
    private int id;
    private List<ProductInfoBean> mainProductList;

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public List<ProductInfoBean> getExchangeProductList() {
        return exchangeProductList;
    }

    public void setExchangeProductList(List<ProductInfoBean> exchangeProductList) {
        this.exchangeProductList = exchangeProductList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ProductInfoBean> getMainProductList() {
        return mainProductList;
    }

    public void setMainProductList(List<ProductInfoBean> mainProductList) {
        this.mainProductList = mainProductList;
    }
}
