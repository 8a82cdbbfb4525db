/*
 * Renders special-price activities, each with its own nested product list and a "more" button.
 * convert builds a non-scrolling inner list over the activity's own product list. loadMore fetches
 * the next page, appends it to that same list and records the page in loadedPages. The full rebind
 * that follows recomputes each row's "more" visibility from the product count and its page.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * One row per special-price (特价) activity: its name, its products as horizontal rows
 * (ItemTejiaHorAdapter, with add-to-cart) and a "more" button that loads the next page into the
 * activity's product list. Each activity keeps its own page.
 */
public class ItemTowwayLayoutAdapter extends BaseRecyclerViewAdapter<ActivityDiscount> {
    /**
     * The page every activity is assumed to have loaded before it records its own page through
     * "more".
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and in the full-page test that decides whether "more" shows.
     */
    private int pageSize = 25;
    /**
     * loadMore reads the id and company id from this user, so setUser must run before any "more"
     * tap.
     */
    private UserBean user;
    /** The last page each activity has loaded, for activities that loaded more. */
    private final Map<ActivityDiscount, Integer> loadedPages = new WeakHashMap<>();
    /**
     * Receives product taps from every inner list, with the position inside that activity's list.
     */
    private onProductClickListener productClickListener;

    public interface onProductClickListener {
        void onProductItemClick(ProductInfoBean pro, int position);
    }

    public ItemTowwayLayoutAdapter(Context context, List<ActivityDiscount> list) {
        super(context, list);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductClickListener(onProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_towwaylayout;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityDiscount discount, int position) {
        TextView title = holder.getView(R.id.towway_title);
        TextView more = holder.getView(R.id.towway_more);
        RecyclerView productRv = holder.getView(R.id.towway_productRv);
        title.setText(discount.getActivityname());
        List<ProductInfoBean> products = discount.getProductList();
        // The threshold is the page count times pageSize. With pageIndex 1 and pageSize 25, 25
        // products show "more"; after page 2 returns 10, 35 is below 50 and it hides.
        Integer loaded = loadedPages.get(discount);
        // "more" shows while every page this activity loaded was full.
        more.setVisibility(products.size() >= (loaded == null ? pageIndex : loaded) * pageSize ? View.VISIBLE : View.GONE);

        // The inner list does not scroll vertically, so vertical scrolling stays with the outer
        // list.
        productRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is built on each bind over the activity's own product list, so
        // products appended by loadMore appear after the rebind.
        ItemTejiaHorAdapter adapter = new ItemTejiaHorAdapter(mContext, products);
        adapter.setUser(user);
        adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, int position) {
                if (productClickListener != null) {
                    productClickListener.onProductItemClick((ProductInfoBean) data, position);
                }
            }
        });
        productRv.setAdapter(adapter);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's button passes its own discount, so pages are counted per activity.
                loadMore(discount);
            }
        });
    }

    /** Appends the next page to the activity's products; a short page hides "more". */
    private void loadMore(final ActivityDiscount discount) {
        Integer loaded = loadedPages.get(discount);
        // The next page is one past the last loaded page, or pageIndex + 1 for an activity that
        // never loaded more.
        final int page = (loaded == null ? pageIndex : loaded) + 1;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getActivityTejiaData(page, pageSize, user.getId(), user.getCompanyid(), discount.getId(),
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String body, int id) {
                        JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                        // Only state 1 is treated as success; any other state shows the failure
                        // toast.
                        if (result.getState() == 1) {
                            List<ProductInfoBean> list = JSON.parseArray(result.getData(), ProductInfoBean.class);
                            // Appends into the same list the inner adapter displays, rather than
                            // replacing it.
                            discount.getProductList().addAll(list);
                            // The page is recorded only on success, so after a failure the next
                            // tap requests the same page again.
                            loadedPages.put(discount, page);
                            // A full rebind refreshes both the inner lists and the "more" buttons.
                            notifyDataSetChanged();
                        } else {
                            MyToast.show("获取数据失败");
                        }
                        // The loading dialog is closed in both the success and the failure branch.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        MyToast.show("获取数据失败");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
    }

    @Override
    public void itemViewClickListener(ActivityDiscount data, int position) {

    }
}
