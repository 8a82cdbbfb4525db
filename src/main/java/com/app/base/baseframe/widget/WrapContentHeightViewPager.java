/*
 * Lets a ViewPager wrap its height around its pages and optionally ignore swipes. onMeasure turns
 * a non-exact height into an exact one, equal to the tallest attached page plus vertical padding.
 * mNoScroll, set by setNoScroll, makes both touch hooks return false without asking ViewPager.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, unless its height is exact, takes the height of its tallest page.
 * setNoScroll(true) turns off swiping; setCurrentItem still changes pages.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private boolean mNoScroll;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The first pass lets ViewPager add its pages; then they are measured freely.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page gets the pager's inner width exactly and unlimited height, so its
                // measured height is its natural one. Only pages currently attached as children
                // count.
                child.measure(MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // E.g. pages of 300 and 420 px with 8 px top and bottom padding give an exact height
            // of 436.
            height += getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // Measures with the computed exact height, or with the caller's spec when that was already
        // exact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves touches with the children, so taps inside
        // pages still work while swiping is off.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
