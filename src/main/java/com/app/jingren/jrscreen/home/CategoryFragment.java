/*
 * Shows a column of category labels beside a paged product list for the selected category.
 * initView takes the category list from MainActivity, builds the product adapter and one clickable
 * label per category, then selects the index MainActivity holds. select colours the labels and
 * loads page 1, and load-more asks for the page after the last one shown. load's callback drops
 * answers for a category that is no longer chosen, and otherwise passes the rows to
 * HomeSimpleFragment.showPage. That method replaces the list on page 1 and appends on later pages.
 * The fields products, chosen and page are shared by these steps.
 */
package com.app.jingren.jrscreen.home;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.data.CategoryBean;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.jingren.adapter.ItemProductShowViewAdapter;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Category tab: the company's categories on the left (MainActivity.getProductCategotyList()) and
 * the products of the chosen one as product rows (ItemProductShowViewAdapter), paged.
 */
public class CategoryFragment extends BaseFragment {
    /**
     * The adapter holds this same list, and showPage clears and fills it in place, so the instance
     * must never be replaced.
     */
    private final List<ProductInfoBean> products = new ArrayList<>();
    private LinearLayout nameLy;
    private SmartRefreshLayout smart;
    private RecyclerView productRv;
    /**
     * Read once from MainActivity. It is null when the category request failed, and then no labels
     * are built and select returns at once.
     */
    private List<CategoryBean> categories;
    /**
     * Starts at -1 so that the first select, even of index 0, is not skipped by the same-index
     * check.
     */
    private int chosen = -1;
    /**
     * Last page that was shown. It is updated only after a page arrives, so a failed load-more
     * asks for the same next page again.
     */
    private int page = 1;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.category_fragment;
    }

    @Override
    public void initView(View view) {
        MainActivity main = (MainActivity) getActivity();
        categories = main.getProductCategotyList();
        nameLy = view.findViewById(R.id.categoryNameLy);
        smart = view.findViewById(R.id.categorySmart);
        // Only load-more is enabled here; page 1 is reloaded through select instead.
        smart.setEnableRefresh(false);
        productRv = view.findViewById(R.id.categoryProductRv);
        productRv.setLayoutManager(new LinearLayoutManager(mContext));
        ItemProductShowViewAdapter adapter = new ItemProductShowViewAdapter(getActivity(), products);
        adapter.setUser(app.getUserInfo());
        adapter.setShowType(0);
        // Prices show when nobody is logged in, or when the logged-in user's audittype is 1.
        adapter.setShowPrice(app.getUserInfo() == null || app.getUserInfo().getAudittype() == 1);
        adapter.setShowscqy(app.isMergeCompany());
        adapter.setSupportBuy(app.isSupportBuy());
        adapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean data, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, data);
            }

            @Override
            public void updateItemNotifyItem(int position) {
                // Redraws only the row the adapter reports as changed, not the whole list.
                productRv.getAdapter().notifyItemChanged(position);
            }
        });
        productRv.setAdapter(adapter);
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                load(page + 1);
            }
        });
        // The null check sits in the loop condition, so a null list builds no labels. Labels are
        // added in list order, so child i of nameLy is category i.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            // Copied into a final local so the anonymous click listener can capture the loop
            // value.
            final int index = i;
            TextView name = new TextView(mContext);
            name.setText(categories.get(i).getName());
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, DensityUtil.dp2px(mContext, 14), 0, DensityUtil.dp2px(mContext, 14));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            nameLy.addView(name);
        }
        // An index outside the list leaves nothing chosen and nothing loaded.
        select(main.getCategoryIndex());
    }

    /** Marks category index and loads its first page of products. */
    public void select(int index) {
        // Tapping the category already shown returns here, so its loaded pages are not thrown
        // away.
        if (categories == null || index < 0 || index >= categories.size() || index == chosen) {
            return;
        }
        chosen = index;
        // Recolours every label, so the previously chosen one goes back to dark grey.
        for (int i = 0; i < nameLy.getChildCount(); i++) {
            ((TextView) nameLy.getChildAt(i)).setTextColor(i == index
                    ? ContextCompat.getColor(mContext, R.color.home_category_chosen) : Color.DKGRAY);
        }
        // Page 1 makes showPage clear the old category's rows and reset the no-more-data state.
        load(1);
    }

    private void load(final int which) {
        // Captured when the request starts and compared again when the answer arrives.
        final int cid = categories.get(chosen).getId();
        // 0 stands for no logged-in user.
        int uid = app.getUserInfo() == null ? 0 : app.getUserInfo().getId();
        HttpDataRequest.getCategoryProductList(which, uid, cid, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // Any state other than 1 gives a null list, which is handled as a failed load.
                List<ProductInfoBean> list = result.getState() == 1 ? JSON.parseArray(result.getData(), ProductInfoBean.class) : null;
                // An answer for a category no longer chosen is dropped.
                if (list == null || cid != categories.get(chosen).getId()) {
                    // Example: page 3 of category A is requested, and the user then picks B. A's
                    // answer arrives, cid differs from B's id, and it is dropped without touching
                    // products or page.
                    smart.finishLoadMore(false);
                    return;
                }
                HomeSimpleFragment.showPage(smart, products, productRv, list, which);
                // Advanced only after the rows are shown, so the next load-more asks for which +
                // 1.
                page = which;
            }

            @Override
            public void error(Call call, Exception e, int id) {
                smart.finishLoadMore(false);
            }
        });
    }
}
