/*
 * Holds one lottery draw record: an id, the prize name, a prizetype code, the product for a
 * product prize, the user name and a state. It only stores values; it neither checks that product
 * matches prizetype nor interprets state.
 */
package com.app.base.data;

/**
 * A lottery draw record.
 */
public class LotterydrawLog {

    private int id;
    private String prizename;
    // 1 points, 2 coupon, 3 product
    private int prizetype;
    /**
     * Filled for prizetype 3; for the other types it is null unless set.
     */
    private ProductInfoBean product;
    private String userName;
    // product prize: 0 not claimed yet
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public int getPrizetype() {
        return prizetype;
    }

    public void setPrizetype(int prizetype) {
        this.prizetype = prizetype;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
