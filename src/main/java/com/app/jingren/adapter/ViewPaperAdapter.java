/*
 * Feeds a ViewPager from a fixed list of ready-made views. Each page is the list's view at that
 * position: it is added to the container when the page is created and removed when it is
 * destroyed.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**描述：ViewPaper的适配器
 */
public class ViewPaperAdapter extends PagerAdapter {
    private List<View> list;
    private Context context;
    public List<View> getList() {
        return list;
    }

    public ViewPaperAdapter(List<View> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the pager can add
        // it again at this position.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the page's key
        // object.
        return view == object;
    }

}
