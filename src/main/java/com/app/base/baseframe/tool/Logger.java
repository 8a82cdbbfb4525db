/*
 * Writes messages to logcat at error or info level under one fixed tag.
 */
package com.app.base.baseframe.tool;

import android.util.Log;

public class Logger {

    private static final String TAG = "jingren";

    public static void e(String msg) {
        // String.valueOf lets a null message be logged as the text null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
