/*
 * Binds each store activity to a header (icon plus title) and a fixed three-column grid of up to
 * three of its products. Limited-time discounts win over full-reduction offers: the full-reduction
 * list is read only when the discount list is null or empty. The inner grid reuses
 * ItemDetailRecommandAdapter with prices shown. A tap on any product is reported as a tap on the
 * whole activity row through ItemStoreProductClickListener.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemStoreActivityAdapter extends BaseRecyclerViewAdapter<ActivityData> {

    /**
     * Optional; checked for null on each product tap, so it may be set after binding.
     */
    private ItemStoreProductClickListener clickListener;

    public void setClickListener(ItemStoreProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ItemStoreActivityAdapter(Context mContext, List<ActivityData> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_storeactivity;
    }

    @Override
    public void itemViewClickListener(ActivityData data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityData data, final int position) {

        List<ActivityDiscount> discountList = data.getActivityDiscountList();
        List<ActivityFullreduction> fullreductionList = data.getActivityFullList();
        ImageView activityIcon = holder.getView(R.id.storeActivityIcon);
        TextView activityName = holder.getView(R.id.storeActivityName);
        RecyclerView rv = holder.getView(R.id.storeActivitrRv);
        LinearLayout moreLy = holder.getView(R.id.storeActivityMoreLy);

        // Collects the products to show, capped at three across all activities of the chosen kind.
        List<ProductInfoBean> realprductsList = new ArrayList<>();

        // Discount branch first; with both lists null or empty neither branch runs, the icon and
        // title are not set, and the grid gets an empty list.
        if (discountList != null && discountList.size() > 0) {

            activityIcon.setImageResource(R.drawable.storetejiaicon);
            activityName.setText("限时特价专区");

            //需要展示的商品
            for (ActivityDiscount discount : discountList) {
                List<ProductInfoBean> products = discount.getProductList();
                // The loop visits every product but adds only while fewer than three are held.
                // Example: discounts with 2 and then 4 products give both of the first and only
                // the first of the second.
                for (ProductInfoBean product : products) {
                    if (realprductsList.size() < 3) {
                        realprductsList.add(product);
                    }
                }
            }

        } else if (fullreductionList != null && fullreductionList.size() > 0) {
            activityIcon.setImageResource(R.drawable.storemjicon);
            activityName.setText("超级满减");

            //需要展示的商品
            for (ActivityFullreduction fullreduction : fullreductionList) {
                List<ProductInfoBean> products = fullreduction.getProductList();
                for (ProductInfoBean product : products) {
                    if (realprductsList.size() < 3) {
                        realprductsList.add(product);
                    }
                }
            }

        }

        // Three columns hold the three products in one row; vertical scrolling is turned off so
        // the inner grid does not take scroll gestures from the outer list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(manager);
        // A new inner adapter is built on every bind, so a recycled row always shows this
        // activity's products.
        ItemDetailRecommandAdapter adapter = new ItemDetailRecommandAdapter(mContext, realprductsList);
        adapter.setShowPrice(true);
        rv.setAdapter(adapter);
        adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int i) {
                if (clickListener != null){
                    // Reports the outer activity and its row position; the tapped product and its
                    // index are ignored.
                    clickListener.OnClickItemViewListener(data,position);
                }
            }
        });
    }


    /**
     * Receives the whole activity rather than one product.
     */
    public interface ItemStoreProductClickListener {
        void OnClickItemViewListener(ActivityData data, int position);
    }
}
