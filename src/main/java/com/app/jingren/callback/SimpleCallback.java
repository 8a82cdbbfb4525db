/*
 * Callback base whose failed and success hooks do nothing unless a subclass overrides them.
 */
package com.app.jingren.callback;

public abstract class SimpleCallback {
    public void failed(String message){

    }
    public void success(String message){

    }
}
