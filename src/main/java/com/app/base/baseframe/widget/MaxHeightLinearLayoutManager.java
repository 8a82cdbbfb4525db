package com.app.base.baseframe.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightLinearLayoutManager extends LinearLayoutManager {

    private int maxHeight;

    public MaxHeightLinearLayoutManager(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, capHeightSpec(heightSpec));
    }

    /**
     * Auto-measure sizes the list from its laid-out children with the parent's spec, so the cap is
     * applied here as well.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        super.setMeasuredDimension(childrenBounds, wSpec, capHeightSpec(hSpec));
    }

    private int capHeightSpec(int heightSpec) {
        int newHeightSpec = heightSpec;

        // 如果设置了最大高度，调整测量规格
        if (maxHeight > 0) {
            // Keeps the parent's mode and lowers its size to maxHeight; an unspecified height
            // wraps the content up to maxHeight. Zero or negative leaves the spec unchanged.
            int mode = View.MeasureSpec.getMode(heightSpec);
            int size = View.MeasureSpec.getSize(heightSpec);
            newHeightSpec = mode == View.MeasureSpec.UNSPECIFIED
                    ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), mode);
        }
        return newHeightSpec;
    }
}
