package com.app.base.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView clipped to a circle (the largest one that fits), used for avatars.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
