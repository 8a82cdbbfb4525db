package com.app.jingren.callback;

import com.app.base.data.AddCartData;

/**
 * Outcome of adding to the cart: success with data, failure with the server's message and data, or
 * an error message.
 */
public interface CartCallBack {
     void success(AddCartData data);
     void failed(String message,String data);
     void error(String message);
}
