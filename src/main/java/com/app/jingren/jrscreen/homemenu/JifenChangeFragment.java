/*
 * Shows the user's points, a link to the points log and the products that can be exchanged under a
 * home menu category. The exchange path runs from a quantity popup to the order screen. initView
 * reads the "homecategory" argument and builds the list. initData fetches the products for that
 * category's id, or 0 when there is none, and onResume rewrites the points line from the cached
 * user. Both a row click and the row's button call exchange. It seeds the quantity and opens
 * ProductConfirmPopup in mode 2. On confirm it compares the points needed with the user's points
 * before opening OrderPayManageActivity with a single order item.
 */
package com.app.jingren.jrscreen.homemenu;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.CategoryHome;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.activity.JifenListActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.popup.ProductConfirmPopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Points exchange (积分换购) of a home menu entry ("homecategory" argument, CategoryHome): the user's
 * points, a link to the points log and the products to exchange. A product goes through
 * ProductConfirmPopup (buyType 2) to the confirm screen.
 */
public class JifenChangeFragment extends BaseFragment {
    /**
     * Null when no argument was given; the title then falls back to "积分换购" and the request sends
     * category id 0.
     */
    private CategoryHome category;
    private TextView mineTv;
    private TextView emptyTv;
    private RecyclerView productRv;
    /**
     * Held by the adapter; it is only cleared and refilled, never replaced.
     */
    private final List<ProductInfoBean> productList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.jifenchange_layout;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.jifenChangeToolbar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        Bundle bundle = getArguments();
        // A missing bundle or a missing key both give null here.
        category = bundle == null ? null : (CategoryHome) bundle.getSerializable("homecategory");
        toolBar.setTitle(category == null || category.getName() == null ? "积分换购" : category.getName());
        mineTv = view.findViewById(R.id.jifenChangeMine);
        emptyTv = view.findViewById(R.id.jifenChangeEmpty);
        productRv = view.findViewById(R.id.jifenChangeRv);
        productRv.setLayoutManager(new LinearLayoutManager(mContext));
        JifenProductAdapter adapter = new JifenProductAdapter(mContext, productList);
        // A row click casts the item back to ProductInfoBean and starts the same exchange as the
        // row's button.
        adapter.setRecycleViewCliclListener((obj, position) -> exchange((ProductInfoBean) obj));
        productRv.setAdapter(adapter);
        // Opens the points log for the cached user and the app's basic company.
        view.findViewById(R.id.jifenChangeLog).setOnClickListener(v ->
                JifenListActivity.actionStart(getActivity(), app.getUserInfo(), app.getBasicCompanyID(), true));
    }

    @Override
    public void onResume() {
        // The points line is written on every resume rather than once, so it shows the cached
        // user's current balance after returning from another screen.
        super.onResume();
        // The points change after an exchange or a draw, which refresh the cached user.
        mineTv.setText("我的积分：" + app.getUserInfo().getIntegral());
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and the error callback.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getJifenProducts(app.getBasicCompanyID(), app.getUserInfo().getId(),
                category == null ? 0 : category.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String body, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                        if (result.getState() == 1) {
                            productList.clear();
                            // Rows are replaced only on state 1. On any other state the previous
                            // rows stay and the server's errmsg is shown.
                            productList.addAll(JSON.parseArray(result.getData(), ProductInfoBean.class));
                            productRv.getAdapter().notifyDataSetChanged();
                        } else {
                            MyToast.show(result.getErrmsg());
                        }
                        // Runs for both states, so an empty or failed first load hides the list
                        // and shows the empty text.
                        productRv.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
                        emptyTv.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show("网络连接失败，请稍后再试");
                    }
                });
    }

    /** Quantity popup in points mode; a confirmed quantity the points cover opens the confirm screen. */
    private void exchange(ProductInfoBean product) {
        UserBean user = app.getUserInfo();
        // A product with a count of 0 or less gets its minnumber before the popup opens. Example:
        // cartNumber 0 and minnumber 2 give 2.
        if (product.getCartNumber() <= 0) {
            product.setCartNumber(product.getMinnumber());
        }
        // Mode 2 is the points mode of the popup.
        ProductConfirmPopup popup = new ProductConfirmPopup(mContext, product, user, 2);
        popup.setPopupClickListener((p, number) -> {
            // Points needed are integralprice times quantity. Example: 150 × 3 = 450 against a
            // balance of 400 shows a shortfall of 50, and the popup stays open.
            float points = p.getIntegralprice() * number;
            if (points > app.getUserInfo().getIntegral()) {
                // The int cast drops any fraction of the shortfall.
                MyToast.show("积分不足，还差" + (int) (points - app.getUserInfo().getIntegral()) + "积分");
                return;
            }
            // Dismissed only once the balance covers the cost, so the user can lower the quantity
            // and confirm again.
            popup.dismiss();
            OrderItemBean item = new OrderItemBean();
            item.setProduct(p);
            item.setNumber(number);
            List<OrderItemBean> items = new ArrayList<>();
            items.add(item);
            // The order screen gets one item and the total points computed above.
            OrderPayManageActivity.actionStartToJifen(getActivity(), items, app.getUserInfo(), points);
        });
        // Raised by navigationBarHeight so the popup sits above the system navigation bar.
        popup.showAtLocation(productRv, Gravity.BOTTOM, 0, navigationBarHeight);
    }

    /** Rows of the points products: picture, name, spec and points price. */
    private class JifenProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
        JifenProductAdapter(Context context, List<ProductInfoBean> list) {
            super(context, list);
        }

        @Override
        protected int getLayoutResourseId() {
            return R.layout.item_jifenproduct;
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
            ImageView img = holder.getView(R.id.jifenProduct_img);
            // The image is loaded using the app's server URL and the product's first image name.
            ProductInfoBean.glideProductImage(mContext, app.getAppServerUrl(), data.getFirstProductImageName(), img);
            ((TextView) holder.getView(R.id.jifenProduct_name)).setText(data.getName());
            ((TextView) holder.getView(R.id.jifenProduct_norms)).setText(data.getGuige(app.isShowCommonName()));
            ((TextView) holder.getView(R.id.jifenProduct_points)).setText(data.getIntegralprice() + "积分");
            // The button starts the same exchange as a row click, with the row's own product.
            holder.getView(R.id.jifenProduct_btn).setOnClickListener(v -> exchange(data));
        }

        @Override
        public void itemViewClickListener(ProductInfoBean data, int position) {
        }
    }
}
