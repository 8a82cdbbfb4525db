/*
 * Shows one page of a shared list in a grid. getCount clamps the items left to at most one page,
 * and getItem and getItemId add the page offset to each position, so several adapters can page
 * through the same list. getView reuses rows through a ViewHolder and chooses each icon by a fixed
 * order of checks. Names and pictures come from overridable getters, which is how
 * HomeCategoryAdapter2 reuses this class for another item type.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.base.data.CategoryBean;
import com.app.base.data.DataUtil;
import com.app.jingren.MainApplication;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * One page of the home category grid: the items pageIndex*pageSize up to the next page, each an
 * icon (DataUtil.CATEGORYPATH picture or the default) and a name. Clicks report the position
 * within the page. Subclasses name other item types through getName/getPicpath/getLocalIcon.
 */
public class HomeCategoryAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is held by reference and read on every call, so changes to it show up in the next
     * getCount or getItem.
     */
    private final List<?> mList;
    private final int mPageIndex;
    private final int mPageSize;
    private final ItemClickListener mListener;

    public interface ItemClickListener {
        void OnItemClick(int position);
    }

    /** list holds CategoryBean items here, the subclass's type in subclasses. */
    public HomeCategoryAdapter(Context context, List<?> list, int pageIndex, int pageSize, ItemClickListener listener) {
        mContext = context;
        mList = list;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mListener = listener;
    }

    protected String getName(Object item) {
        return ((CategoryBean) item).getName();
    }

    protected String getPicpath(Object item) {
        return ((CategoryBean) item).getPicpath();
    }

    /** A drawable that wins over the picture, 0 = none. */
    protected int getLocalIcon(Object item) {
        return 0;
    }

    @Override
    public int getCount() {
        // Example: with 23 items and pageSize 10, page 0 shows 10 items and page 2 shows 3 (23 -
        // 20); page 3 gives -7, which max clamps to 0.
        int rest = mList.size() - mPageIndex * mPageSize;
        return Math.max(0, Math.min(rest, mPageSize));
    }

    @Override
    public Object getItem(int position) {
        // Example: on page 2 with pageSize 10, position 3 maps to list index 23.
        return mList.get(position + mPageIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mPageIndex * mPageSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_homecategory, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.homeCategory_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        holder.text.setText(getName(item));
        ImageView icon = convertView.findViewById(R.id.homeCategory_icon);
        // The local drawable wins first, then the default icon for an empty picpath, then the
        // server picture with the default as placeholder; each branch sets an image, so a reused
        // row never keeps an old icon.
        if (getLocalIcon(item) != 0) {
            icon.setImageResource(getLocalIcon(item));
        } else if (TextUtils.isEmpty(getPicpath(item))) {
            icon.setImageResource(R.drawable.homecategory_default);
        } else {
            // The three parts are joined with no separator added, so the server URL, CATEGORYPATH
            // and picpath must carry their own slashes.
            String url = ((MainApplication) mContext.getApplicationContext()).getAppServerUrl() + DataUtil.CATEGORYPATH + getPicpath(item);
            Glide.with(mContext).load(url).placeholder(R.drawable.homecategory_default).into(icon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position counts within this page, not the whole list, so add
                    // pageIndex*pageSize to reach the list item.
                    mListener.OnItemClick(position);
                }
            }
        });
        return convertView;
    }
}
