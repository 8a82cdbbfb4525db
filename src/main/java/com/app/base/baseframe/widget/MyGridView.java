/*
 * Lets a GridView report the full height of all its rows when its layout height is wrap_content,
 * for example inside a scrolling parent; any other height keeps the parent's spec.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        // Needs layout params, which the view has once it is in a layout. AT_MOST with
        // Integer.MAX_VALUE >> 2 lets the grid grow to its content; the shift keeps the size
        // within the 30 bits a MeasureSpec holds for size.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // 等同于layout_height="wrap_content"
            heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                    View.MeasureSpec.AT_MOST);
        }else {
            // 使用布局中给定的值，比如说100px
            heightSpec = heightMeasureSpec;
        }

        // 用新测量的高度重新走一次执行逻辑
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
