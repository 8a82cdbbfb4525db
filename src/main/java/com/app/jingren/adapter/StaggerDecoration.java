/*
 * Gives each RecyclerView item a top gap of 5 dp, converted to pixels for the device density, and
 * no gap on the other three sides.
 */
package com.app.jingren.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.tool.DensityUtil;

public class StaggerDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(0, DensityUtil.dp2px(view.getContext(), 5),0,0);
    }
}
