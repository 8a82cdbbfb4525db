/*
 * Rotates a list of strings through a TextSwitcher, sliding each new line up from below while the
 * old one leaves upward. setResources and setTextStillTime store their value and call restart.
 * restart drops any pending step before it posts mNext, so repeated calls do not stack callback
 * chains. Attaching starts the loop and detaching stops it. The protected constructor lets
 * subclasses change the default size, colour and weight.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that rotates through a list, sliding up, after each still time. It rotates
 * only while attached, with two or more lines and a still time set. android:textSize and
 * android:textColor in XML style the line.
 */
public class TextSwitchView extends TextSwitcher {
    private final List<String> mLines = new ArrayList<>();
    private int mIndex;
    private long mStillTime;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last line, so with 3 lines the index runs 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mLines.size();
            setText(mLines.get(mIndex));
            // Reposts itself with the current still time. The loop ends only when removeCallbacks
            // runs in restart or on detach.
            postDelayed(this, mStillTime);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 13, 0xFF666666, false);
    }

    /** Defaults (sp, colour, bold) apply where the XML sets no textSize/textColor. */
    protected TextSwitchView(Context context, AttributeSet attrs, int defSizeSp, int defColor, final boolean bold) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchView);
        // An XML textSize is read in px. Without it, defSizeSp is converted from sp using the
        // current display metrics.
        final float sizePx = a.getDimension(R.styleable.TextSwitchView_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defSizeSp, getResources().getDisplayMetrics()));
        final int color = a.getColor(R.styleable.TextSwitchView_android_textColor, defColor);
        a.recycle();
        // TextSwitcher builds its two TextViews from this factory, so both share size, colour,
        // single-line ellipsis and weight.
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
            tv.setTextColor(color);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            if (bold) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return tv;
        });
        // Offsets are fractions of the view's own height. The incoming line moves up from one
        // height below, the outgoing one to one height above, each over 400 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(400);
        return anim;
    }

    /** Shows the first line at once; rotation restarts from it. */
    public void setResources(List<String> lines) {
        mLines.clear();
        if (lines != null) {
            mLines.addAll(lines);
        }
        mIndex = 0;
        // The first line appears without animation. An empty or null list shows an empty line, and
        // with fewer than two lines restart schedules nothing.
        setCurrentText(mLines.isEmpty() ? "" : mLines.get(0));
        restart();
    }

    /** Time each line stays, in ms. */
    public void setTextStillTime(long stillTime) {
        mStillTime = stillTime;
        restart();
    }

    private void restart() {
        removeCallbacks(mNext);
        // A single line would only replace itself, and a still time of 0 or less would not wait.
        if (isAttachedToWindow() && mLines.size() > 1 && mStillTime > 0) {
            postDelayed(mNext, mStillTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is removed before detaching, so no callback keeps running for a view
        // off the window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
