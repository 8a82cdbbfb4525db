/*
 * Callbacks a payment class uses to report success, cancel or failure.
 */
package com.app.jingren.jrscreen.pay;

public interface IPayChangeListener {
    void paySuccess(String result);
    void payCancel();
    void payFailed(String result);
}
