package com.app.base.baseframe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * App-wide short toast. Callers pass no Context, so the current Application is looked up each
 * time (never cached, so a new Application, e.g. in a new test, is picked up).
 */
public class MyToast {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context app = currentApplication();
        if (app != null) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
