/*
 * Holds one customer account as the server sends it: company and licence details, contact data,
 * points, invoice type, audit state and stock region. MainApplication.userLogin fills it from the
 * login answer and keeps it as the current user. Fields are plain values with getters and setters
 * and no checks. Until a field is set, ints read 0, strings null and booleans false, so an
 * audittype of 0 matches neither the approved value nor the tourist value.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * A user (customer company).
 */
public class UserBean implements Serializable {

    /**
     * Every field is a primitive or a String, so Java serialization of this bean needs nothing
     * beyond the Serializable marker.
     */
    private String address;
    // price-change products already chosen
    private int alreadChangeNumber;
    // 1 = approved, -5 = tourist
    private int audittype;
    private String businesslicensecode;
    /**
     * cardduedate and manageduedate are kept as the server's text, and nothing here parses or
     * compares them as dates, so any date logic must parse them first.
     */
    private String cardduedate;
    private int companyid;
    /**
     * couponid is kept as text, unlike the int ids around it, so no number parsing or range check
     * happens here.
     */
    private String couponid;
    private String fullname;
    private int id;
    /**
     * integral is a whole-number count, and an unset value reads 0, so 0 cannot tell an account
     * with no points from one whose points were never loaded.
     */
    private int integral;
    private int invoicetype;
    private String legalperson;
    private String legalpersonid;
    private String mailbox;
    private String manageduedate;
    private String ourcompanytype;
    /**
     * phone, mailbox and region are stored exactly as given, with no format check or trimming.
     */
    private String phone;
    private String region;
    // stock warehouse: anguo, shenyang, sjz, empty = all
    private String useStockRegion;
    private String username;
    private String usertype;
    /**
     * Both booleans start false and only change through their setters.
     */
    private boolean chose;
    private boolean hasBranch;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAlreadChangeNumber() {
        return alreadChangeNumber;
    }

    public void setAlreadChangeNumber(int alreadChangeNumber) {
        this.alreadChangeNumber = alreadChangeNumber;
    }

    public int getAudittype() {
        return audittype;
    }

    public void setAudittype(int audittype) {
        this.audittype = audittype;
    }

    public String getBusinesslicensecode() {
        return businesslicensecode;
    }

    public void setBusinesslicensecode(String businesslicensecode) {
        this.businesslicensecode = businesslicensecode;
    }

    public String getCardduedate() {
        return cardduedate;
    }

    public void setCardduedate(String cardduedate) {
        this.cardduedate = cardduedate;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getLegalperson() {
        return legalperson;
    }

    public void setLegalperson(String legalperson) {
        this.legalperson = legalperson;
    }

    public String getLegalpersonid() {
        return legalpersonid;
    }

    public void setLegalpersonid(String legalpersonid) {
        this.legalpersonid = legalpersonid;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getManageduedate() {
        return manageduedate;
    }

    public void setManageduedate(String manageduedate) {
        this.manageduedate = manageduedate;
    }

    public String getOurcompanytype() {
        return ourcompanytype;
    }

    public void setOurcompanytype(String ourcompanytype) {
        this.ourcompanytype = ourcompanytype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUseStockRegion() {
        return useStockRegion;
    }

    public void setUseStockRegion(String useStockRegion) {
        this.useStockRegion = useStockRegion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public boolean isHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(boolean hasBranch) {
        this.hasBranch = hasBranch;
    }
}
