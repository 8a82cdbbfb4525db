/*
 * Builds a vertical, paged product list inside a container view and passes item taps and load-more
 * requests on to one IProductItemListener. It keeps its own page counter. Each load-more gesture
 * increments the counter before asking the listener for that page; resetNoMoreData sets it back to
 * 1; finishLoadMoreFailed steps it back so a failed page is asked for again. The caller owns the
 * product list and changes it, then reports the change through notifyDataSetChanged,
 * updateNotifyDataSetChanged or finishLoadMoreWithNoMoreData.
 */
package com.app.jingren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.MainApplication;
import com.app.jingren.adapter.ItemProductShowViewAdapter;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * A paged product list (SmartRefreshLayout + ItemProductShowViewAdapter) built inside the given
 * container. The product list belongs to the caller, who fills it and then calls the notify methods.
 */
public class ProductListShowView {
    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView listRv;
    private final ItemProductShowViewAdapter adapter;
    private IProductItemListener itemListener;
    /**
     * The page most recently requested; it starts at 1, the page the caller loads itself.
     */
    private int pageIndex = 1;

    public interface IProductItemListener {
        void OnClickItemViewListener(ProductInfoBean product);

        void loadMoreProductListener(int pageIndex);
    }

    public ProductListShowView(View root, MainApplication app, Context context, UserBean user, List<ProductInfoBean> products) {
        // The layout is inflated into the container only when the container does not already
        // contain the list, so a container whose layout already holds these views is used as it
        // is.
        if (root.findViewById(R.id.productListShow_rv) == null && root instanceof ViewGroup) {
            LayoutInflater.from(context).inflate(R.layout.view_productlistshow, (ViewGroup) root, true);
        }
        refreshLayout = root.findViewById(R.id.productListShow_refresh);
        listRv = root.findViewById(R.id.productListShow_rv);
        listRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemProductShowViewAdapter(context, products);
        adapter.setUser(user);
        // A default show type; initData can replace it.
        adapter.setShowType(ItemProductShowViewAdapter.ITEM_LINERLAYOUT_SHOW);
        adapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean data, int position) {
                if (itemListener != null) {
                    itemListener.OnClickItemViewListener(data);
                }
            }

            @Override
            public void updateItemNotifyItem(int position) {
                // The adapter asks for a single row to be redrawn, for example after that row's
                // data changed.
                adapter.notifyItemChanged(position);
            }
        });
        listRv.setAdapter(adapter);

        // Only load-more is offered; a new search goes through resetNoMoreData instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (itemListener != null) {
                    // Incremented before the call. After resetNoMoreData, the first gesture asks
                    // for page 2, the next for page 3.
                    pageIndex++;
                    itemListener.loadMoreProductListener(pageIndex);
                } else {
                    // Without a listener the gesture just ends and the counter stays put.
                    layout.finishLoadMore();
                }
            }
        });
    }

    public void setItemListener(IProductItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** Back to page 1 with load-more enabled again. */
    public void resetNoMoreData() {
        pageIndex = 1;
        refreshLayout.resetNoMoreData();
    }

    public void initData(int showType, boolean showPrice, boolean showScqy, boolean supportBuy) {
        adapter.setShowType(showType);
        adapter.setShowPrice(showPrice);
        adapter.setShowscqy(showScqy);
        adapter.setSupportBuy(supportBuy);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /** A further page was appended: show it and end the load-more animation. */
    public void updateNotifyDataSetChanged(int positionStart, int itemCount) {
        // The caller must already have appended the items at positionStart, so the adapter's
        // indices match the list.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
        refreshLayout.finishLoadMore();
    }

    /** A page failed: end the load-more, and ask for the same page on the next one. */
    public void finishLoadMoreFailed() {
        // Never drops below 1. For example, a failed page 3 sets the counter to 2, so the next
        // gesture asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishLoadMore(false);
    }

    public void finishLoadMoreWithNoMoreData() {
        // Load-more stays off until resetNoMoreData is called.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
