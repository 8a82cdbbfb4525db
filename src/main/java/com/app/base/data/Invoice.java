/*
 * Adds to a saved InvoiceHeader the data of one invoice request: the order, its id and code, the
 * user id and name, the chosen header id and the amount. Because InvoiceHeader is Serializable, an
 * Invoice is too, and serializing one also writes its order field, which then has to be
 * Serializable itself.
 */
package com.app.base.data;

/**
 * An invoice requested for an order.
 */
public class Invoice extends InvoiceHeader {

    /**
     * Stored beside the inherited header fields; nothing here keeps the two in step.
     */
    private int headerId;
    // 0 = the order total
    private float invoicetotal;
    private int oid;
    private UserOrderInfoBean order;
    private String ordercode;
    private int uid;
    private String username;

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public float getInvoicetotal() {
        return invoicetotal;
    }

    public void setInvoicetotal(float invoicetotal) {
        this.invoicetotal = invoicetotal;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public UserOrderInfoBean getOrder() {
        return order;
    }

    public void setOrder(UserOrderInfoBean order) {
        this.order = order;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
