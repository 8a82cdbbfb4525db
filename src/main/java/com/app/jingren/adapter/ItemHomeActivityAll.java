/*
 * Binds one home-page section per ActivityData, with a title and a two-column grid of that
 * activity's products. Each row's RecyclerView keeps its own ItemProductShowViewAdapter, which is
 * configured once from the current user and app settings. Later binds reuse that child adapter and
 * replace its listener and its data. A product tap opens the product detail screen through the
 * Activity given to setActivity.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ActivityData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemHomeActivityAll extends BaseRecyclerViewAdapter<ActivityData> {
    /**
     * Passed to the product detail screen on tap, so setActivity must be called before the user
     * taps; until then null is passed.
     */
    private Activity activity;
    public ItemHomeActivityAll(Context context, List<ActivityData> datas){
        super(context,datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeactivityall;
    }

    @Override
    public void itemViewClickListener(ActivityData data, int position) {

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The child adapter of the row bound last. Each row's RecyclerView has its own, created with
     * its layout manager and decoration on the row's first bind.
     */
    ItemProductShowViewAdapter adapter;
    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityData activityData, final int position) {

        TextView activityTitle = (TextView) holder.getView(R.id.activityTitle);
        activityTitle.setText(activityData.getActivityname());

        final UserBean user = getApp().getUserInfo();
        final RecyclerView activityProductRv = (RecyclerView) holder.getView(R.id.activityProductRv);

        // The child adapter is stored on the row's RecyclerView, so this field now points at the
        // one belonging to the row being bound.
        adapter = (ItemProductShowViewAdapter) activityProductRv.getAdapter();
        if (adapter == null) {
            adapter = new ItemProductShowViewAdapter(mContext);
            adapter.initData();
            adapter.setUser(user);
            // Prices are hidden for a user whose audittype is not 1. With no user, or audittype 1,
            // they are shown. This choice and setUser run only when the row's child adapter is
            // first created.
            if (user != null && user.getAudittype() != 1) {
                adapter.setShowPrice(false);
            } else {
                adapter.setShowPrice(true);
            }
            adapter.setShowType(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW);
            adapter.setShowscqy(getApp().isMergeCompany());
            adapter.setHomeShow(true);
            adapter.setSupportBuy(getApp().isSupportBuy());
            adapter.setHidehomeaddcart(getApp().isHidehomeaddcart());

            activityProductRv.setLayoutManager(new GridLayoutManager(mContext, 2));
            activityProductRv.addItemDecoration(new StaggerDecoration());
            activityProductRv.setAdapter(adapter);
        }
        // The listener is replaced on every bind. updateItemNotifyItem refreshes this row's
        // RecyclerView.
        adapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean productInfo, int position) {
                // Uses the user read during this bind, not the one stored in the child adapter.
                ProductManageActivity.actionStartToProductDetail(activity, user, 0, productInfo);
            }

            @Override
            public void updateItemNotifyItem(int position) {
                activityProductRv.getAdapter().notifyItemChanged(position);
            }

        });
        // The row shows this activity's products only, also when it showed another one before.
        adapter.setmDatas(new ArrayList<>(activityData.getProductallList()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Both update methods act on the row bound last, and do nothing until a row has been bound.
     */
    public void updateProductNotifyItemChange(int position) {
        if (adapter != null)
            adapter.notifyItemChanged(position);
    }

    public void updateProductAdd(List<ProductInfoBean> productList) {
        if (adapter != null)
            adapter.addNewData(productList);
    }
}
