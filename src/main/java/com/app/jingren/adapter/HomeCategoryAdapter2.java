package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.data.CategoryHome;
import com.app.base.data.DataUtil;
import com.app.jingren.MainApplication;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * One page of the home menu grid (CategoryHome entries). A local icon set by the caller wins over
 * the server picture. Clicks report the position within the page.
 */
public class HomeCategoryAdapter2 extends BaseAdapter {
    private final Context mContext;
    private final List<CategoryHome> mList;
    private final int mPageIndex;
    private final int mPageSize;
    private final ItemClickListener mListener;

    public interface ItemClickListener {
        void OnItemClick(int position);
    }

    public HomeCategoryAdapter2(Context context, List<CategoryHome> list, int pageIndex, int pageSize, ItemClickListener listener) {
        mContext = context;
        mList = list;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mListener = listener;
    }

    @Override
    public int getCount() {
        int rest = mList.size() - mPageIndex * mPageSize;
        return Math.max(0, Math.min(rest, mPageSize));
    }

    @Override
    public CategoryHome getItem(int position) {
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
        CategoryHome item = getItem(position);
        holder.text.setText(item.getName());
        ImageView icon = convertView.findViewById(R.id.homeCategory_icon);
        if (item.getLocalResourceId() != 0) {
            icon.setImageResource(item.getLocalResourceId());
        } else if (TextUtils.isEmpty(item.getPicpath())) {
            icon.setImageResource(R.drawable.homecategory_default);
        } else {
            String url = ((MainApplication) mContext.getApplicationContext()).getAppServerUrl() + DataUtil.CATEGORYPATH + item.getPicpath();
            Glide.with(mContext).load(url).placeholder(R.drawable.homecategory_default).into(icon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClick(position);
                }
            }
        });
        return convertView;
    }
}
