/*
 * Binds each rule row in convert: it picks the rule title, cuts the rule's products to the count
 * currently shown, and builds a fresh non-scrolling 3-column grid with a new
 * ItemManjianActionBaseAdapter over that slice. The shown count lives in a WeakHashMap keyed by
 * the rule, so it survives rebinds of that row. Tapping "more" raises the count and calls
 * notifyItemChanged to rebind the row. Product taps and add-to-cart taps from the inner adapter go
 * to the listener set here, when there is one.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.SpaceItemDecoration;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One row per full-reduction (满减) rule: its rule text and a 3-column grid of its products
 * (ItemManjianActionBaseAdapter). A row shows pageSize products at first; "more" shows the next
 * pageSize of the products already loaded.
 */
public class ItemActionGridViewAdapter extends BaseRecyclerViewAdapter<ActivityFullreduction> {
    private SpaceItemDecoration gridItemDecoration;
    /**
     * Serves both as the first count and as the step added by "more"; set it before binding,
     * because counts already stored keep their old value.
     */
    private int pageSize = 25;
    private UserBean user;
    private onManjianProductClickListener manjianProductClickListener;
    /** Products shown per rule, kept across rebinds. */
    private final Map<ActivityFullreduction, Integer> shownCount = new WeakHashMap<>();

    public interface onManjianProductClickListener {
        void onAddCartListener(ProductInfoBean p, int position);

        void onProductItemClick(ProductInfoBean p, int position);
    }

    public ItemActionGridViewAdapter(Context context, List<ActivityFullreduction> list) {
        super(context, list);
    }

    public void setGridItemDecoration(SpaceItemDecoration gridItemDecoration) {
        this.gridItemDecoration = gridItemDecoration;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setManjianProductClickListener(onManjianProductClickListener listener) {
        this.manjianProductClickListener = listener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actiongridview;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityFullreduction rule, final int position) {
        TextView title = holder.getView(R.id.actionGrid_title);
        TextView more = holder.getView(R.id.actionGrid_more);
        RecyclerView grid = holder.getView(R.id.actionGrid_rv);
        List<String> contents = rule.getFulldesContentList();
        // A non-empty contents list, joined with ";", wins over the single text; a null or empty
        // list falls back to getFulldesContent().
        title.setText(contents != null && !contents.isEmpty() ? TextUtils.join(";", contents) : rule.getFulldesContent());

        List<ProductInfoBean> all = rule.getProductList() == null ? new ArrayList<ProductInfoBean>() : rule.getProductList();
        Integer count = shownCount.get(rule);
        // Example: with 60 products and pageSize 25, the first bind shows 25 and one "more" shows
        // 50; a second gives min(60, 75) = 60, and "more" hides.
        final int shown = Math.min(all.size(), count == null ? pageSize : count);
        more.setVisibility(shown < all.size() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shown is the count captured at this bind, so storing shown + pageSize and
                // rebinding the row reveals exactly one more page.
                shownCount.put(rule, shown + pageSize);
                notifyItemChanged(position);
            }
        });

        grid.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                // Turning off its own scrolling leaves vertical swipes to the outer list, so the
                // grid lays out its full height.
                return false;
            }
        });
        if (gridItemDecoration != null) {
            // Recycled rows already carry it.
            grid.removeItemDecoration(gridItemDecoration);
            grid.addItemDecoration(gridItemDecoration);
        }
        // subList is only a view of the rule's list, so copying it gives the inner adapter a
        // separate list that later changes to the rule's products cannot alter.
        ItemManjianActionBaseAdapter adapter = new ItemManjianActionBaseAdapter(mContext, new ArrayList<>(all.subList(0, shown)));
        adapter.setUser(user);
        adapter.setManjianAdapterClickListener(new ItemManjianActionBaseAdapter.OnManjianAdapterClickListener() {
            @Override
            public void onProductClick(ProductInfoBean bean, int postion) {
                if (manjianProductClickListener != null) {
                    manjianProductClickListener.onProductItemClick(bean, postion);
                }
            }

            @Override
            public void addCart(ProductInfoBean bean, int postion) {
                if (manjianProductClickListener != null) {
                    manjianProductClickListener.onAddCartListener(bean, postion);
                }
            }
        });
        grid.setAdapter(adapter);
    }

    @Override
    public void itemViewClickListener(ActivityFullreduction data, int position) {

    }
}
