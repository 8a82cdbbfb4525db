package com.app.base.baseframe.tool;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** Scales the bitmap to width x height pixels. */
    public static Bitmap compass(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
