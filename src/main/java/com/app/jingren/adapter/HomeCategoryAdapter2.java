package com.app.jingren.adapter;

import android.content.Context;

import com.app.base.data.CategoryHome;

import java.util.List;

/**
 * The home menu grid (CategoryHome entries): HomeCategoryAdapter whose local icon, set by the
 * caller, wins over the server picture.
 */
public class HomeCategoryAdapter2 extends HomeCategoryAdapter {

    public HomeCategoryAdapter2(Context context, List<CategoryHome> list, int pageIndex, int pageSize, ItemClickListener listener) {
        super(context, list, pageIndex, pageSize, listener);
    }

    @Override
    protected String getName(Object item) {
        return ((CategoryHome) item).getName();
    }

    @Override
    protected String getPicpath(Object item) {
        return ((CategoryHome) item).getPicpath();
    }

    @Override
    protected int getLocalIcon(Object item) {
        return ((CategoryHome) item).getLocalResourceId();
    }
}
