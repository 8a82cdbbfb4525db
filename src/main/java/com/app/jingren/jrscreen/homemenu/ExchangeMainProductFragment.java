/*
 * Lists the exchange activities for the current admin and then, for the chosen activity, shows its
 * exchange products in a horizontal list and its main products in a vertical list that grows page
 * by page. initView finds the views, builds both adapters over the two list fields and wires the
 * listeners, and then initData resets page to 1 and requests the activity list. That response sets
 * selectExchangeId and, when there are several activities, builds one radio button per activity
 * before calling getProductData. Load-more and radio clicks change the shared page and
 * selectExchangeId fields and call getProductData again, which fills the two lists in place and
 * notifies the adapters.
 */
package com.app.jingren.jrscreen.homemenu;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.widget.AnimationNestedScrollView;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ActivityExchange;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.jingren.adapter.ItemDetailExchangeProductAdapter;
import com.app.jingren.adapter.ItemMainExchangeProductAdapter;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExchangeMainProductFragment extends BaseFragment {
    SmartRefreshLayout exchange_refresh;
    AnimationNestedScrollView exchangeScrollView;
    RadioGroup exchangeRadioGroup;
    RecyclerView exchangeItemRv,exchangeMainRv;
    LinearLayout productLy;
    EnjoyshopToolBar exchangeToobal;
    RelativeLayout noneData;
    /**
     * One-based page of the main product list. Load-more raises it before the request, and a
     * failed later page steps it back down.
     */
    int page = 1;
    /**
     * Id of the activity whose products are requested. It stays 0 until the activity list arrives,
     * and radio buttons overwrite it.
     */
    int selectExchangeId = 0;
    /**
     * Exchange products for the horizontal list. Only a page-1 response clears and refills it.
     */
    List<ProductInfoBean> exchangeProductList = new ArrayList<>();
    /**
     * Main products for the vertical list. Page 1 clears and refills it, and later pages only
     * append to it.
     */
    List<ProductInfoBean> mainProductList = new ArrayList<>();
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.activityexchangemain_layout;
    }

    @Override
    public void initView(View view) {
        productLy = view.findViewById(R.id.productLy);
        // Hidden until a first page with at least one main product arrives.
        productLy.setVisibility(View.GONE);
        exchange_refresh=view.findViewById(R.id.exchange_refresh);
        exchangeScrollView = view.findViewById(R.id.exchangeScrollView);
        exchangeRadioGroup = view.findViewById(R.id.exchangeRadioGroup);
        exchangeItemRv = view.findViewById(R.id.exchangeItemRv);
        exchangeMainRv = view.findViewById(R.id.exchangeMainRv);
        exchangeToobal = view.findViewById(R.id.exchangeToobal);
        noneData = view.findViewById(R.id.noneData);
        noneData.setVisibility(View.GONE);
        initActivityExchange();
        initClickListener();
    }

    /**
     * Builds both lists. Either list's item click opens the same product detail screen with the
     * clicked ProductInfoBean and the current user.
     */
    private void initActivityExchange(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayout.HORIZONTAL,false);
        exchangeItemRv.setLayoutManager(linearLayoutManager);
        ItemDetailExchangeProductAdapter itemAdapter = new ItemDetailExchangeProductAdapter(mContext,exchangeProductList);
        itemAdapter.setSatisfy(false);
        exchangeItemRv.setAdapter(itemAdapter);
        // Prices in the horizontal list are shown only when the user's audit type is exactly 1.
        if (app.getUserInfo().getAudittype()!=1){
            itemAdapter.setShowPrice(false);
        }else {
            itemAdapter.setShowPrice(true);
        }
        itemAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                ProductInfoBean infoBean = (ProductInfoBean)obj;
                ProductManageActivity.actionStartToProductDetail((Activity)mContext,app.getUserInfo(),0,infoBean);
            }
        });

        LinearLayoutManager mainLayoutManager = new LinearLayoutManager(mContext);
        mainLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exchangeMainRv.setLayoutManager(mainLayoutManager);
        ItemMainExchangeProductAdapter mainExchangeProductAdapter = new ItemMainExchangeProductAdapter(mContext,mainProductList);
        mainExchangeProductAdapter.setUser(app.getUserInfo());
        mainExchangeProductAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                ProductInfoBean infoBean = (ProductInfoBean)obj;
                ProductManageActivity.actionStartToProductDetail((Activity)mContext,app.getUserInfo(),0,infoBean);
            }
        });
        exchangeMainRv.setAdapter(mainExchangeProductAdapter);
    }
    private void initClickListener(){
        exchangeToobal.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Pull-to-refresh is off. The bottom load-more gesture is the only way the layout requests
        // data.
        exchange_refresh.setEnableRefresh(false);
        exchange_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so getProductData asks for the next page.
                // Its failure paths lower it again.
                page++;
                getProductData();
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        // Starting from page 1 makes the first product response replace both lists rather than
        // append to them.
        page = 1;
        getActivityExchangeList();
    }

    private void getActivityExchangeList(){
        HttpDataRequest.getActivityExchangeList(app.getAdminBean().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                JsonResultData dataRequest = JSON.parseObject(data, JsonResultData.class);
                if (dataRequest.getState() == 1) {
                    List<ActivityExchange>exchangeList = JSON.parseArray(dataRequest.getData(),ActivityExchange.class);
                    if (exchangeList!=null && exchangeList.size()>0){
                        // The first activity is preselected. For example, activities with ids 5, 7
                        // and 9 give selectExchangeId 5 and three buttons with the button for id 5
                        // checked.
                        selectExchangeId = exchangeList.get(0).getId();
                        // The selector is shown only for two or more activities. A single activity
                        // is loaded directly with the group hidden.
                        if (exchangeList.size()>1){
                            for (int i=0;i<exchangeList.size();i++){
                                RadioButton radioButton = new RadioButton(mContext);
                                // Each button's view id is set to its activity id, and its click
                                // handler loads that activity.
                                setRadioBtnAttribute(radioButton,exchangeList.get(i).getActivityname(),exchangeList.get(i).getId());
                                if (i==0){
                                    radioButton.setChecked(true);
                                }
                                exchangeRadioGroup.addView(radioButton);
                            }
                            exchangeRadioGroup.setVisibility(View.VISIBLE);
                        }else {
                            exchangeRadioGroup.setVisibility(View.GONE);
                        }
                        getProductData();
                    }else {
                        // An empty or missing activity list shows the empty view and requests no
                        // products.
                        noneData.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    private void getProductData(){
        // The user id is 0 when no user is logged in.
        int userId = 0;
        if (app.getUserInfo()!=null){
            userId = app.getUserInfo().getId();
        }
        // Shown for every page. Both callbacks close it.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getMainExchangeProductList(page,selectExchangeId,userId,new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                JsonResultData dataRequest = JSON.parseObject(data, JsonResultData.class);
                // A state other than 1 leaves the lists and views unchanged, but the loading
                // dialog is still closed below. A failed later page is asked again on the next
                // load-more.
                if (dataRequest.getState() == 1) {
                    ActivityExchange exchange = JSON.parseObject(dataRequest.getData(),ActivityExchange.class);
                    // Page 1 replaces both lists and rebinds both adapters in full. Later pages
                    // touch only the main list.
                    if (page==1){
                        exchangeProductList.clear();
                        mainProductList.clear();
                        exchangeProductList.addAll(exchange.getExchangeProductList());
                        List<ProductInfoBean>productInfoBeanList = exchange.getMainProductList();
                        if (productInfoBeanList != null) {
                            mainProductList.addAll(productInfoBeanList);
                        }
                        exchangeItemRv.getAdapter().notifyDataSetChanged();
                        exchangeMainRv.getAdapter().notifyDataSetChanged();
                        // Whether the page counts as empty depends only on the main products.
                        // Exchange products alone still show the empty view.
                        if (productInfoBeanList == null || productInfoBeanList.size() == 0){
                            noneData.setVisibility(View.VISIBLE);
                            productLy.setVisibility(View.GONE);
                        }else {
                            productLy.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                        }
                    }else {
                        List<ProductInfoBean>productInfoBeanList = exchange.getMainProductList();
                        // An empty or missing later page ends load-more with no more data, and no
                        // further pages are requested until the footer is reset.
                        if (productInfoBeanList != null && productInfoBeanList.size()>0){
                            // The old size is taken before appending so the inserted range starts
                            // at the old end. For example, 20 items plus 10 new ones gives
                            // notifyItemRangeInserted(20, 10).
                            int size = mainProductList.size();
                            mainProductList.addAll(productInfoBeanList);
                            exchange_refresh.finishLoadMore(true);
                            exchangeMainRv.getAdapter().notifyItemRangeInserted(size,productInfoBeanList.size());
                        }else {
                            exchange_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (page > 1) {
                    page--;
                    exchange_refresh.finishLoadMore(false);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                if (page > 1) {
                    page--;
                    exchange_refresh.finishLoadMore(false);
                }
            }
        });
    }
    /**
     * 设置TabButton布局
     *
     * @param tabButton 控件
     * @param text      文字
     */
    private void setRadioBtnAttribute(RadioButton tabButton, final String text, final int id) {
        if (tabButton == null) return;
        // getResources() needs the fragment to be attached. When it is detached, the button is
        // added unstyled and with no click listener.
        if (!isAdded()) {
            return;
        }
        tabButton.setBackgroundResource(R.drawable.btn_title_windowbg_selector);
        tabButton.setPadding(30, 0, 30, 0);
        tabButton.setTextColor(getResources().getColorStateList(R.drawable.btn_title_text_selector));
        // setTextAppearance(int) exists only from API 23. Older devices keep the default text
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabButton.setTextAppearance(R.style.text_big16_bold);
        }
        tabButton.setId(id);
        tabButton.setText(text);
        //将按钮样式恢复默认
        tabButton.setButtonDrawable(null);
        tabButton.setGravity(Gravity.CENTER);


        // A zero width with weight 1 splits the group's width equally among the buttons. The
        // height is 48dp converted to pixels.
        LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(mContext,48));
        radioButtonLayoutParams.weight = 1;
        tabButton.setLayoutParams(radioButtonLayoutParams);
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching activity restarts at page 1 and clears the footer's no-more-data state
                // so load-more works again. The product layout is hidden until the new first page
                // arrives.
                selectExchangeId = id;
                page = 1;
                exchange_refresh.resetNoMoreData();
                productLy.setVisibility(View.GONE);
                getProductData();
            }
        });
    }
}
