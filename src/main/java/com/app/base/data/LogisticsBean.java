/*
 * Holds one logistics entry with default and interval amounts, a remark, a freight value and an
 * optional promotion date window. isActionDate checks whether today falls inside the window,
 * reading the start date as stored and the end date through getEnddate, which moves it back one
 * day. On success it fills actionRemarks with a summary; everything else is a plain accessor.
 */
package com.app.base.data;

import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;

import com.app.base.baseframe.tool.CommonUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class LogisticsBean implements Serializable{

    private String actionRemarks;
    private Integer id;
    private Integer companyid;
    private String enddate;
    private float intervalamount = 0;
    private String companyname;
    private String remarks;
    private String startdate;
    private float defaultamount = 0;

    private float yunfei;

    /**
     * Returns false when either date is null or empty, or when any parse throws, because the catch
     * takes every exception. A true result overwrites actionRemarks, but a false one leaves any
     * earlier remark in place.
     */
    public boolean isActionDate() {
        if (startdate == null || TextUtils.isEmpty(startdate) ||
                getEnddate() == null || TextUtils.isEmpty(getEnddate())) {
            return false;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting today and parsing it back drops the time of day, so the dates are
            // compared at midnight.
            Date nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date startDate = simpleDateFormat.parse(startdate);
            Date endDate = simpleDateFormat.parse(getEnddate());
            boolean isDate = CommonUtil.isEffectiveDate(nowDate, startDate, endDate);
            if (isDate) {
                // The float prints with a decimal point, so an intervalamount of 99 appears as
                // 99.0.
                actionRemarks = simpleDateFormat.format(startDate) + "至" + simpleDateFormat.format(endDate) + "享受满" + intervalamount + "包邮活动";
            }
            return isDate;
        } catch (Exception e) {
            return false;
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyid() {
        return companyid;
    }

    public void setCompanyid(Integer companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public float getDefaultamount() {
        return defaultamount;
    }

    public void setDefaultamount(float defaultamount) {
        this.defaultamount = defaultamount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public float getIntervalamount() {
        return intervalamount;
    }

    public void setIntervalamount(float intervalamount) {
        this.intervalamount = intervalamount;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    // 返回结束日期的前一天
    public String getEnddate() {
        if (enddate == null) {
            return null;
        }
        // Steps the parsed date back one calendar day through Calendar, so month and year ends
        // roll over. isActionDate compares against this shifted date, not the raw field.
        DateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(enddate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            return formatter.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, returning the raw string unchanged.
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getActionRemarks() {
        return actionRemarks;
    }

    public void setActionRemarks(String actionRemarks) {
        this.actionRemarks = actionRemarks;
    }

    public float getYunfei() {
        return yunfei;
    }

    public void setYunfei(float yunfei) {
        this.yunfei = yunfei;
    }
}
