package com.app.jingren.callback;

import com.app.base.data.AddCartData;

/**
 * Outcome of adding to the cart: success with data, failure with code and message, or an error
 * message.
 */
public interface CartCallBack {
     void success(AddCartData data);
     void failed(String code,String message);
     void error(String message);
}
