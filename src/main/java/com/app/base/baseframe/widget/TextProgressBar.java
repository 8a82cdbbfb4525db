/*
 * Draws a horizontal ProgressBar, then a white, 11sp, centred label on top of it.
 * setProgressWithText sets the bar and its percentage label together. setProgressText changes only
 * the label and redraws, so the label and the bar's value can differ.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (max 100 unless the layout says otherwise) with a centred text drawn
 * over it: either "NN%" from setProgressWithText or any text from setProgressText.
 */
public class TextProgressBar extends ProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default makes the bar horizontal without a
        // style in XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressWithText(int progress) {
        setProgress(progress);
        setProgressText(progress + "%");
    }

    public void setProgressText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from mid-height
        // centres the glyphs; e.g. height 40, ascent -10, descent 3 gives 20 + 3.5 = 23.5.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, getWidth() / 2f, baseline, mTextPaint);
    }
}
