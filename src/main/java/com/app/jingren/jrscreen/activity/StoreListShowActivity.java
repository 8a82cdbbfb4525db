/*
 * Shows the stores with their recommended products in a vertical list. The adapter is bound to an
 * empty shared list first, and one request then fills that list in place and toggles the empty
 * view. A tap on a store title opens that store, and a tap on a product opens its detail, both for
 * the app's current user.
 */
package com.app.jingren.jrscreen.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.jingren.adapter.ItemStoreShowAdapter;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.jrscreen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Store list (商家推店), opened from the home store advert with no extras: each store with its recommended
 * products; a store's title opens the store, a product its detail.
 */
public class StoreListShowActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private final List<TbAdminBean> mStores = new ArrayList<>();

    @Override
    protected int getContentViewResourseId() {
        return R.layout.store_list;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.storeListToolBar);
        // The toolbar's left button closes the screen.
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("商家推店");
        final RecyclerView rv = findViewById(R.id.storeListRv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so the list starts empty until the
        // response.
        ItemStoreShowAdapter adapter = new ItemStoreShowAdapter(this, mStores);
        adapter.setItemClickListener(new ItemStoreShowAdapter.ItemClickListener() {
            @Override
            public void onClickTitleListener(TbAdminBean admin, int position) {
                // The store is opened by the tapped admin's id.
                StoreMainActivity.actionStart(StoreListShowActivity.this, app.getUserInfo(), admin.getId());
            }

            @Override
            public void OnClickProductListener(ProductInfoBean product) {
                ProductManageActivity.actionStartToProductDetail(StoreListShowActivity.this, app.getUserInfo(), 0, product);
            }
        });
        rv.setAdapter(adapter);
        // The request needs a current user, because the user id is read at once from
        // app.getUserInfo().
        HttpDataRequest.getStoreListShowData(app.getUserInfo().getId(), new Answer(this) {
            @Override
            public void data(String data) {
                // The list is cleared before adding, so a repeated delivery replaces the stores
                // rather than duplicating them.
                mStores.clear();
                mStores.addAll(JSON.parseArray(data, TbAdminBean.class));
                rv.getAdapter().notifyDataSetChanged();
                // The empty view shows only when the response held no stores.
                findViewById(R.id.storeListEmpty).setVisibility(mStores.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
