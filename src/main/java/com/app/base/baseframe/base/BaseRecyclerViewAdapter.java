/*
 * Generic RecyclerView adapter over a list the caller hands in. onCreateViewHolder inflates the
 * subclass's row layout into a BaseRecyclerViewHolder, and onBindViewHolder wires the row click
 * and then passes the row to convert. The constructor and setmDatas store the list reference
 * itself, so after replacing or changing the list the caller must notify the adapter.
 */
package com.app.base.baseframe.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jingren.MainApplication;

import java.util.List;

/**
 * List adapter: one layout per row (getLayoutResourseId), binding in convert(), row clicks go to
 * itemViewClickListener() and to the registered onRecycleViewCliclListener.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    protected Activity mActivity;
    private List<T> mDatas;
    /**
     * Optional outside listener, called after the subclass's own itemViewClickListener; when it is
     * null, only the subclass sees clicks.
     */
    private onRecycleViewCliclListener mClickListener;

    public interface onRecycleViewCliclListener {
        void onItemViewClick(Object data, int position);
    }

    /**
     * mActivity stays null until setActivity is called.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getLayoutResourseId();

    public abstract void convert(BaseRecyclerViewHolder holder, T data, int position);

    public abstract void itemViewClickListener(T data, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutResourseId(), parent, false);
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // item and position are captured when the row is bound and stay fixed in the listener
        // until the row is bound again.
        final T item = mDatas.get(position);
        // Set before convert so a row may replace it with its own listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener(item, position);
                if (mClickListener != null) {
                    mClickListener.onItemViewClick(item, position);
                }
            }
        });
        convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    public MainApplication getApp() {
        // Needs a non-null mContext; the cast holds only while the application class is
        // MainApplication.
        return (MainApplication) mContext.getApplicationContext();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> datas) {
        mDatas = datas;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRecycleViewCliclListener(onRecycleViewCliclListener listener) {
        mClickListener = listener;
    }
}
