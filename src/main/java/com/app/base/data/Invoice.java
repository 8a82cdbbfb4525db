package com.app.base.data;

import java.io.Serializable;

/**
 * An invoice requested for an order.
 */
public class Invoice implements Serializable {

    private String address;
    private String bankname;
    private String banknumber;
    private int companyid;
    private String dutyid;
    private int headerId;
    private String headername;
    // 0 = company, 1 = person / non-company
    private int headertype;
    // 0 = the order total
    private float invoicetotal;
    private int oid;
    private UserOrderInfoBean order;
    private String ordercode;
    private String phone;
    private int uid;
    private String username;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getDutyid() {
        return dutyid;
    }

    public void setDutyid(String dutyid) {
        this.dutyid = dutyid;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getHeadername() {
        return headername;
    }

    public void setHeadername(String headername) {
        this.headername = headername;
    }

    public int getHeadertype() {
        return headertype;
    }

    public void setHeadertype(int headertype) {
        this.headertype = headertype;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
