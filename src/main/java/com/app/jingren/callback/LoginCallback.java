/*
 * Receives a login result: the user and token on success, or a message otherwise.
 */
package com.app.jingren.callback;

import com.app.base.data.UserBean;

public interface LoginCallback {

        void success(UserBean userBean,String token);
        void failed(String message);
        void error(String message);

}
