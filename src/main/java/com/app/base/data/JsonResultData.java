/*
 * Wraps a server reply: a numeric state, the payload left as a JSON string for the caller to parse
 * into its own type, and an error text.
 */
package com.app.base.data;

/**
 * Response envelope.
 */
public class JsonResultData {

    // 1 = success
    private int state;
    // payload JSON as text
    private String data;
    /**
     * Kept apart from state; nothing here ties the two together.
     */
    private String errmsg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
