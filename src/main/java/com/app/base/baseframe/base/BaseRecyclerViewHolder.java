/*
 * Row holder that caches child views by id, so each findViewById runs once per holder and later
 * binds of the recycled row reuse the lookup.
 */
package com.app.base.baseframe.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.widget.CountDownTimerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /** Timer of the row, kept so a recycled holder can cancel it. */
    public CountDownTimerView adapterCountDownTimer;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // If the id is missing, null is stored; a later get reads that as absent, so the
            // search simply runs again.
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}
