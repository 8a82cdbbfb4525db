/*
 * Shows the company's products as a list with pull-to-refresh and paging, plus a button that posts
 * EventOfChangeScreen with modelType 0. MainActivity handles that event by showing the configured
 * home again. initData loads page 1, refresh reloads page 1, and load-more asks for page + 1. All
 * three go through load, whose callback hands the rows to the static showPage. CategoryFragment
 * also uses showPage for its own list.
 */
package com.app.jingren.jrscreen.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.base.event.EventOfChangeScreen;
import com.app.jingren.adapter.ItemHomeProductListAdapter;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Simple-mode home (极简模式): the recommended products as plain rows (ItemHomeProductListAdapter,
 * whose add button opens ProductConfirmPopup), paged like the standard home. "标准模式" goes back.
 */
public class HomeSimpleFragment extends BaseFragment {
    /**
     * Held by the adapter; showPage changes it in place.
     */
    private final List<ProductInfoBean> products = new ArrayList<>();
    private SmartRefreshLayout smart;
    private RecyclerView productRv;
    /**
     * Last page shown. It stays unchanged on failure, so load-more retries the same next page.
     */
    private int page = 1;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homesimple_fragment;
    }

    @Override
    public void initView(View view) {
        smart = view.findViewById(R.id.simpleSmart);
        productRv = view.findViewById(R.id.simpleProductRv);
        productRv.setLayoutManager(new LinearLayoutManager(mContext));
        ItemHomeProductListAdapter adapter = new ItemHomeProductListAdapter(getActivity(), products);
        adapter.setUser(app.getUserInfo());
        adapter.setItemProductClickListener(new ItemHomeProductListAdapter.ItemProductClickListener() {
            @Override
            public void OnItemClick(ProductInfoBean data) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, data);
            }
        });
        productRv.setAdapter(adapter);
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which clears the list inside showPage.
                load(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                load(page + 1);
            }
        });
        view.findViewById(R.id.simpleNomalBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modelType 0 asks MainActivity to put the configured home back on the home tab.
                EventOfChangeScreen event = new EventOfChangeScreen();
                event.modelType = 0;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void initData() {
        load(1);
    }

    private void load(final int which) {
        // 0 stands for no logged-in user.
        int uid = app.getUserInfo() == null ? 0 : app.getUserInfo().getId();
        HttpDataRequest.getAllProducts(which, uid, app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                List<ProductInfoBean> list = result.getState() == 1 ? JSON.parseArray(result.getData(), ProductInfoBean.class) : null;
                // Called before the null check so the refresh indicator stops whether or not the
                // page parsed.
                smart.finishRefresh();
                if (list == null) {
                    // A bad state or unparsed data fails only the load-more indicator; page keeps
                    // its value.
                    smart.finishLoadMore(false);
                    return;
                }
                showPage(smart, products, productRv, list, which);
                page = which;
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // Ends both indicators, because the callback cannot tell whether a refresh or a
                // load-more started it.
                smart.finishRefresh(false);
                smart.finishLoadMore(false);
            }
        });
    }

    /** Page 1 replaces the items, later pages append; an empty page ends paging. */
    public static <T> void showPage(SmartRefreshLayout smart, List<T> products, RecyclerView productRv,
                                    List<T> list, int which) {
        // Page 1 replaces the rows and clears any earlier no-more-data state, so paging works
        // again after a refresh or a category change.
        if (which == 1) {
            products.clear();
            smart.resetNoMoreData();
        }
        products.addAll(list);
        // A full redraw, because page 1 may have removed rows as well as added them.
        productRv.getAdapter().notifyDataSetChanged();
        // Example: pages 1 and 2 hold 10 rows each and page 3 comes back empty. Nothing is
        // appended, and load-more is closed until the next page-1 load resets it.
        if (list.isEmpty()) {
            smart.finishLoadMoreWithNoMoreData();
        } else {
            smart.finishLoadMore();
        }
    }
}
