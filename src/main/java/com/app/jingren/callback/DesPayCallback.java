/*
 * Reports the outcome of a payment attempt as one of four int codes, along with its type and order
 * number.
 */
package com.app.jingren.callback;

public interface DesPayCallback {

    int FAILED = 0;
    int SUCCESS = 1;
    int CANCEL = 2;
    int TIMEOUT = 3;

    /**
     *
     * @param applePayResult 用户是否支付提交成功，不代表支付成功
     */
    void onResult(int applePayResult, String type, String orderNum);
}
