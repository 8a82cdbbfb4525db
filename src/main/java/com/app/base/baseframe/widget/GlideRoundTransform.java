/*
 * Turns each bitmap Glide loads into a centre-cropped copy with rounded corners, leaving any
 * chosen corners square. The constructor fixes the radius in pixels. setExceptCorner picks the
 * square corners, and transform draws the result into a pooled bitmap. key() joins the class id,
 * the radius and the four flags; the disk cache key, equals and hashCode all come from it, so
 * Glide caches each radius and corner set apart. Set the corners before handing the transformation
 * to Glide, because key() reads the flags as they are at that moment.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crops and rounds the corners. setExceptCorner marks corners
 * that stay square (e.g. (false, false, true, true) rounds only the top two).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.app.base.baseframe.widget.GlideRoundTransform";
    private final float mRadius;
    private boolean mLeftTop, mRightTop, mLeftBottom, mRightBottom;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converts dp to px by screen density, e.g. 4dp at density 3.0 gives 12px.
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    /** true = that corner is drawn square. */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        // The output bitmap comes from Glide's pool at the cropped size, and setHasAlpha keeps the
        // cut-off corners transparent.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        // Paint the square corners back over the rounded ones.
        float r = mRadius;
        // Each square patch uses the same shader paint, so it copies the source pixels at that
        // spot over the rounded edge; e.g. w=200, h=100, r=12 gives a bottom-right patch of
        // (188,88)-(200,100).
        if (mLeftTop) canvas.drawRect(0, 0, r, r, paint);
        if (mRightTop) canvas.drawRect(w - r, 0, w, r, paint);
        if (mLeftBottom) canvas.drawRect(0, h - r, r, h, paint);
        if (mRightBottom) canvas.drawRect(w - r, h - r, w, h, paint);
        return result;
    }

    private String key() {
        // Float and booleans are joined as text, e.g. radius 12.0 with only the left-top corner
        // square yields ID + "12.0truefalsefalsefalse".
        return ID + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && key().equals(((GlideRoundTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
