/*
 * Binds exchange-activity rows. Each row shows the activity name, a horizontal list of exchange
 * products and a vertical list of main products, and each list is a nested RecyclerView with its
 * own adapter. The user passed to setUser decides whether exchange prices are shown and goes to
 * the product-detail screen when a product in either list is tapped.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ActivityExchange;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemActivityExchangeAdapter extends BaseRecyclerViewAdapter<ActivityExchange> {

    /**
     * Must be set before binding a row that has exchange products, because convert reads its audit
     * type without a null check.
     */
    private UserBean user;

    public ItemActivityExchangeAdapter(Context mContext, List<ActivityExchange> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.itemactivityexchange;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, ActivityExchange item, int position) {
        TextView exchangeName = helper.getView(R.id.exchangename);
        exchangeName.setText(item.getActivityname());

        RecyclerView exchangeRv = helper.getView(R.id.exchangeItemRv);

        final List<ProductInfoBean> exchangeProduct = item.getExchangeProductList();

        // A null exchange list gets a null adapter, so a recycled row does not keep the previous
        // item's products. A non-null but empty list still gets an adapter.
        if (exchangeProduct != null) {
            LinearLayoutManager exchangeLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            exchangeRv.setLayoutManager(exchangeLayoutManager);
            ItemDetailExchangeProductAdapter itemDetailExchangeProductAdapter = new ItemDetailExchangeProductAdapter(mContext, exchangeProduct);
            itemDetailExchangeProductAdapter.setSatisfy(false);
            exchangeRv.setAdapter(itemDetailExchangeProductAdapter);

            // Prices are shown only when the audit type is exactly 1; any other value hides them.
            if (user.getAudittype() != 1) {
                itemDetailExchangeProductAdapter.setShowPrice(false);
            } else {
                itemDetailExchangeProductAdapter.setShowPrice(true);
            }

            itemDetailExchangeProductAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                @Override
                public void onItemViewClick(Object data, int position) {
                    ProductInfoBean productInfoBean = (ProductInfoBean) data;
                    // The cast requires the adapter's Context to be an Activity. The tapped
                    // product opens in the detail screen with the current user and 0.
                    ProductManageActivity.actionStartToProductDetail((Activity) mContext, user, 0, productInfoBean);
                }
            });
        } else {
            exchangeRv.setAdapter(null);
        }

        RecyclerView mainRv = helper.getView(R.id.exchangeMainRv);

        List<ProductInfoBean> mainProduct = item.getMainProductList();
        // Unlike the exchange list, the main list needs at least one product before it gets an
        // adapter; null or empty both clear the adapter.
        if (mainProduct != null && mainProduct.size() > 0) {
            LinearLayoutManager mainLayoutManager = new LinearLayoutManager(mContext);
            mainLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mainRv.setLayoutManager(mainLayoutManager);
            ItemMainExchangeProductAdapter itemMainExchangeProductAdapter = new ItemMainExchangeProductAdapter(mContext, mainProduct);
            itemMainExchangeProductAdapter.setUser(user);
            itemMainExchangeProductAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                @Override
                public void onItemViewClick(Object data, int position) {
                    ProductInfoBean productInfoBean = (ProductInfoBean) data;
                    ProductManageActivity.actionStartToProductDetail((Activity) mContext, user, 0, productInfoBean);

                }
            });
            mainRv.setAdapter(itemMainExchangeProductAdapter);
        } else {
            mainRv.setAdapter(null);
        }

    }

    @Override
    public void itemViewClickListener(ActivityExchange item, int position) {

    }
}
