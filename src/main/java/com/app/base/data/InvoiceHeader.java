/*
 * Holds one saved invoice header: headername and headertype, dutyid, address, phone, bank name and
 * number, and a companyid. Invoice extends it, so every field here is part of each Invoice as
 * well, and its Serializable marker covers Invoice too.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * A saved invoice header of a user.
 */
public class InvoiceHeader implements Serializable {

    private String address;
    private String bankname;
    /**
     * A String, so leading zeros and long digit runs are kept exactly as given.
     */
    private String banknumber;
    /**
     * An int, so an unset companyid reads as 0.
     */
    private int companyid;
    private String dutyid;
    private String headername;
    // 0 = company, 1 = person / non-company
    private int headertype;
    /**
     * Phone number kept as text; no format is checked.
     */
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
