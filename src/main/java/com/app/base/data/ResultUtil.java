package com.app.base.data;

/**
 * Response envelope of the lottery routes.
 */
public class ResultUtil {

    // 0 = success
    private int code;
    private String msg;
    // payload JSON as text
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
