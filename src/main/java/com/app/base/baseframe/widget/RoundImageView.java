/*
 * Clips whatever the ImageView draws to a rounded rectangle the size of the view. onDraw rebuilds
 * the clip path on every draw from getCornerRadius, which returns a fixed 6dp in px and can be
 * overridden to vary the radius with size.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rounded rectangle (6dp corners).
 */
public class RoundImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp at density 2.0 is 12px.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** Corner radius in px for a view of the given size. */
    protected float getCornerRadius(int width, int height) {
        return mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getCornerRadius(getWidth(), getHeight());
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw limits the clip to the image
        // drawing, so later drawing on this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
