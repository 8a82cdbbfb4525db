package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager pages that are RecyclerViews. The list may be filled after construction; call
 * notifyDataSetChanged then.
 */
public class RecycleViewPagerAdapter extends PagerAdapter {
    private final List<RecyclerView> list;

    public RecycleViewPagerAdapter(List<RecyclerView> list, Context context) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = list.get(position);
        // A page moved from an older pager must leave it first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
