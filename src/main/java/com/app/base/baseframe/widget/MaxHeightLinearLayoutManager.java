package com.app.base.baseframe.widget;

import android.content.Context;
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
        int newHeightSpec = heightSpec;

        // 如果设置了最大高度，调整测量规格
        if (maxHeight > 0) {
            // Replaces the parent's height spec entirely, so the list wraps its content up to
            // maxHeight. Zero or negative leaves the spec unchanged.
            newHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(recycler, state, widthSpec, newHeightSpec);
    }
}
