/*
 * A plain bean for one browse history entry: a record id, the viewed product, and a boolean chose
 * flag read through isChose.
 */
package com.app.base.data;

/**
 * One browse history record.
 */
public class BrowseLog {

    private int id;
    private ProductInfoBean product;
    private boolean chose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
