package com.app.base.baseframe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * App-wide short toast. Callers pass no Context: the application hands its own in once (init).
 */
public class MyToast {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
