/*
 * Holds one row of the points log: an id, a signed point change, remarks and a creation time. The
 * creation time is kept as text, and nothing here parses it. There is no logic; sorting or
 * totalling rows needs the integral values read by callers.
 */
package com.app.base.data;

/**
 * One entry of the user's points log.
 */
public class ActivityIntegrallog {

    private int id;
    // points gained (positive) or spent (negative)
    private int integral;
    private String remarks;
    private String createdate;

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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
