/*
 * Shows one promotion, fetched from the server by activity id, as a list of tejia or main-discount
 * products above a grid of manjian products. init binds the views, wires the toolbar to scroll
 * position, and sets up pull-to-refresh. It then calls initData, which picks the adapters from the
 * "actionType" extra and loads data only if an "activityId" extra is present. updateLoadData
 * empties the two shared lists, refills them from the response, notifies whichever adapter each
 * RecyclerView holds, shows or hides each list, and builds the rotating banner texts.
 * ItemSingleDiscountAdapter and ItemTowwayLayoutAdapter both wrap activityDiscountList on the same
 * RecyclerView, and only one of them is built per screen.
 */
package com.app.jingren.jrscreen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.SpaceItemDecoration;
import com.app.base.baseframe.widget.TextSwitchViewBoldBig;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.AddCartData;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.jingren.adapter.ItemActionGridViewAdapter;
import com.app.jingren.adapter.ItemSingleDiscountAdapter;
import com.app.jingren.adapter.ItemTowwayLayoutAdapter;
import com.app.jingren.callback.CartCallBack;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActionActivity extends BaseActivity {

    EnjoyshopToolBar action_toolBar;
    RecyclerView mainActionTejiaRv,mainActionManjianRv;

    TextSwitchViewBoldBig actionMainDes;
    TextView actionMainTitle1,actionMainTitle2,actionMainTitle3,actionMainTitle4;

    /**
     * Shared by whichever of discountAdapter and tejiaAdapter initData builds; updateLoadData
     * clears and refills this same list, so the adapter needs only a notify.
     */
    List<ActivityDiscount> activityDiscountList = new ArrayList<>();
    /**
     * Backs manjianAdapter and is refilled in place by updateLoadData in the same way.
     */
    List<ActivityFullreduction> activityFullreductionList = new ArrayList<>();
    List<ProductInfoBean> singleActivityProductList = new ArrayList<>();
    ItemSingleDiscountAdapter discountAdapter;
    ItemTowwayLayoutAdapter tejiaAdapter;

    ItemActionGridViewAdapter manjianAdapter;

    SmartRefreshLayout action_refresh;

    /**
     * Set from the "activityId" extra and reused by pull-to-refresh; it stays 0 when the extra is
     * absent.
     */
    int activityId;

    /**
     * Sent as the request's size and also given to each adapter through setPageSize, so both use
     * the same value.
     */
    private final int pageLoadSize = 25;

    ScrollView action_ScrollView;

    /**
     * Tracks whether the toolbar currently has its red background, so the scroll listener restyles
     * it once per threshold crossing rather than on every scroll event.
     */
    boolean hasToolBarBg = false;

    protected int getContentViewResourseId() {
        return R.layout.mainaction_layout;
    }

    @Override
    protected void init() {
        action_ScrollView = findViewById(R.id.action_ScrollView);
        action_refresh = findViewById(R.id.action_refresh);
        mainActionTejiaRv = findViewById(R.id.mainActionTejiaRv);
        mainActionTejiaRv.setVisibility(View.GONE);
        mainActionManjianRv = findViewById(R.id.mainActionManjianRv);
        mainActionManjianRv.setVisibility(View.GONE);

        action_toolBar = findViewById(R.id.action_toolBar);
        actionMainDes =findViewById(R.id.actionMainDes);

        actionMainTitle1 =findViewById(R.id.actionMainTitle1);
        actionMainTitle2 =findViewById(R.id.actionMainTitle2);
        actionMainTitle3 =findViewById(R.id.actionMainTitle3);
        actionMainTitle4 =findViewById(R.id.actionMainTitle4);

        action_ScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Applies the background only while scrolling down past 200. For example, scrollY
                // moving from 190 to 210 sets it, and later downward scrolls do nothing because
                // hasToolBarBg is already true.
                if((scrollY>oldScrollY) && (scrollY > 200) && !hasToolBarBg) {
                    action_toolBar.setBackgroundColor(Color.parseColor("#ca2020"));
                    action_toolBar.setLeftButtonColor(Color.WHITE);
                    action_toolBar.setTitle("活动专区");
                    hasToolBarBg =true;
                }
                // Clears the background only while scrolling up below 200. Between the two
                // conditions nothing changes, so the style flips exactly once in each direction.
                if((scrollY<oldScrollY) && (scrollY < 200) && hasToolBarBg) {
                    action_toolBar.setBackground(null);
                    action_toolBar.setLeftButtonColor(Color.WHITE);
                    action_toolBar.setTitle("");
                    hasToolBarBg =false;
                }
            }
        });


        action_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionActivity.this.onBackPressed();
            }
        });

        // Only pull-down refresh is enabled; each load asks for a single batch of pageLoadSize
        // items, and there is no load-more.
        action_refresh.setEnableRefresh(true);
        action_refresh.setEnableLoadMore(false);

        action_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both adapters are checked for null because initData builds only one of them,
                // depending on actionType.
                if( tejiaAdapter!=null){
                    tejiaAdapter.setPageIndex(1);
                }
                if( discountAdapter!=null){
                    discountAdapter.setPageIndex(1);
                }
                updateLoadData(activityId);
                // Ends the refresh animation after a fixed 1000 ms, independent of when the
                // request returns.
                refreshLayout.finishRefresh(1000);
            }
        });
        initData();
    }

    /**
     * "mainDiscount" builds only ItemSingleDiscountAdapter and leaves the manjian RecyclerView
     * without an adapter. "manjian", any other value, or no value builds ItemTowwayLayoutAdapter
     * plus the manjian grid.
     */
    private void initData() {
        Intent intent = getIntent();
        String actionType = intent.getStringExtra("actionType");
        if(!TextUtils.isEmpty(actionType)){
            if (actionType.equals("mainDiscount")){
                initMainDiscountRv();

            }else if (actionType.equals("manjian")){
                initTejiaRv();
                initManjianRv();
                // For "manjian", scrolls 350 px past the tejia list's height so the manjian grid
                // is in view. getMeasuredHeight reads 0 until the list has been measured, which is
                // why the scroll waits 1000 ms.
                action_ScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        action_ScrollView.smoothScrollTo(0,mainActionTejiaRv.getMeasuredHeight()+350);
                    }
                },1000);

            }else{
                initTejiaRv();
                initManjianRv();
            }
        }else{
            initTejiaRv();
            initManjianRv();
        }


        // Without this extra no request is made, and both lists stay GONE as init left them.
        if(intent.hasExtra("activityId")){
            activityId =intent.getIntExtra("activityId", 0);
            updateLoadData(activityId);
        }

    }

    /**
     * Puts ItemSingleDiscountAdapter on mainActionTejiaRv, starting at page index 1 with
     * pageLoadSize. The manjian RecyclerView gets no adapter in this mode.
     */
    private void initMainDiscountRv() {
        // Vertical scrolling is disabled so this list lays out at full height inside the outer
        // ScrollView, which does all the scrolling; the other two layout managers do the same.
        LinearLayoutManager layout = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;//滑动控制
            }
        };
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mainActionTejiaRv.setLayoutManager(layout);
        discountAdapter = new ItemSingleDiscountAdapter(mContext,activityDiscountList);
        discountAdapter.setUser(app.getUserInfo());
        discountAdapter.setPageIndex(1);
        discountAdapter.setPageSize(pageLoadSize);
        discountAdapter.setProductClickListener(new ItemSingleDiscountAdapter.onProductClickListener() {
            @Override
            public void onProductItemClick(ProductInfoBean productInfoBean, int position) {

                ProductManageActivity.actionStartToProductDetail(ActionActivity.this, app.getUserInfo(), 0, productInfoBean);
            }
        });
        mainActionTejiaRv.setAdapter(discountAdapter);

    }

    /**
     * Same setup as initMainDiscountRv, but with ItemTowwayLayoutAdapter over the same
     * activityDiscountList. Whichever method runs last owns mainActionTejiaRv.
     */
    private void initTejiaRv() {

        LinearLayoutManager layout = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;//滑动控制
            }
        };
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mainActionTejiaRv.setLayoutManager(layout);
        tejiaAdapter = new ItemTowwayLayoutAdapter(mContext,activityDiscountList);
        tejiaAdapter.setUser(app.getUserInfo());
        tejiaAdapter.setPageIndex(1);
        tejiaAdapter.setPageSize(pageLoadSize);
        tejiaAdapter.setProductClickListener(new ItemTowwayLayoutAdapter.onProductClickListener() {
            @Override
            public void onProductItemClick(ProductInfoBean productInfoBean, int position) {

                ProductManageActivity.actionStartToProductDetail(ActionActivity.this, app.getUserInfo(), 0, productInfoBean);
            }
        });
        mainActionTejiaRv.setAdapter(tejiaAdapter);
    }

    private void initManjianRv() {
        LinearLayoutManager layout = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;//滑动控制
            }
        };
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mainActionManjianRv.setLayoutManager(layout);
        manjianAdapter = new ItemActionGridViewAdapter(mContext,activityFullreductionList);
        SpaceItemDecoration spaceItemDecoration =new SpaceItemDecoration(mContext,5,3);
        // The spacing decoration is passed to the adapter here; it is not added to the
        // RecyclerView.
        manjianAdapter.setGridItemDecoration(spaceItemDecoration);
        manjianAdapter.setPageSize(pageLoadSize);
        manjianAdapter.setUser(app.getUserInfo());
        mainActionManjianRv.setAdapter(manjianAdapter);
        manjianAdapter.setManjianProductClickListener(new ItemActionGridViewAdapter.onManjianProductClickListener() {
            @Override
            public void onAddCartListener(ProductInfoBean productInfoBean, int position) {
                // A user whose audittype is -5 gets a not-logged-in toast and no cart request is
                // sent.
                if(app.getUserInfo().getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading dialog opened here is closed in every one of the three CartCallBack
                // branches below, so success, failure and error all dismiss it.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                // The quantity added is the product's getMinnumber value.
                ShopCartService.getInstance().addProductCart(app.getUserInfo(), productInfoBean, productInfoBean.getMinnumber(),0, 1, true, new CartCallBack() {
                    @Override
                    public void success(AddCartData addcartData) {
                        MyToast.show("加入购物车成功");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String message, String detail) {
                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(String message) {
                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
                }

            @Override
            public void onProductItemClick(ProductInfoBean productInfoBean, int position) {
                ProductManageActivity.actionStartToProductDetail(ActionActivity.this, app.getUserInfo(), 0, productInfoBean);
            }
        });
    }

    /**
     * Empties both shared lists before the request, so a reload replaces the old items instead of
     * appending to them. The call sends the user's id, the activity id and pageLoadSize.
     */
    private void updateLoadData(int activityID) {
        activityDiscountList.clear();
        activityFullreductionList.clear();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getSingleActivity(app.getUserInfo().getId(), 0, activityID,pageLoadSize, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String ret, int id) {
                JsonResultData jsonResultData = JSON.parseObject(ret, JsonResultData.class);
                // The screen updates only when state is 1 and data is non-null. Otherwise the
                // cleared lists stay empty and only the dialog is closed, with no message shown.
                if(jsonResultData.getState() == 1){
                    List<String> rotatingTexts = new ArrayList<>();
                    if(jsonResultData.getData()!=null){
                        ActivityData activityData = JSON.parseObject(jsonResultData.getData(), ActivityData.class);
                        // The same activity name is written into all four title views.
                        actionMainTitle1.setText(activityData.getActivityname());
                        actionMainTitle2.setText(activityData.getActivityname());
                        actionMainTitle3.setText(activityData.getActivityname());
                        actionMainTitle4.setText(activityData.getActivityname());

                        if(activityData.getActivityDiscountList()!=null){
                            activityDiscountList.addAll(activityData.getActivityDiscountList());
                        }

                        if(activityData.getActivityFullList() !=null) {
                            activityFullreductionList.addAll(activityData.getActivityFullList());
                        }

                        //特价商品
                        if(activityDiscountList.size()>0){
                            // getAdapter returns whichever of discountAdapter or tejiaAdapter
                            // initData attached; both wrap activityDiscountList, so one notify
                            // covers either mode.
                            mainActionTejiaRv.getAdapter().notifyDataSetChanged();
                            mainActionTejiaRv.setVisibility(View.VISIBLE);

                            // The discount banner text goes first in rotatingTexts. Maindiscount
                            // equal to 1 picks the first wording, and any other value picks the
                            // second.
                            if(activityData.getMaindiscount()==1){
                                rotatingTexts.add("限量秒杀专区");
                            }else {
                                rotatingTexts.add("限时特价");
                            }
                        }else{
                            mainActionTejiaRv.setVisibility(View.GONE);
                        }

                        //满减商品
                        // "mainDiscount" gives this list no adapter, so it stays hidden there.
                        if(activityFullreductionList.size()>0 && mainActionManjianRv.getAdapter()!=null){
                            mainActionManjianRv.getAdapter().notifyDataSetChanged();
                            mainActionManjianRv.setVisibility(View.VISIBLE);
                            // Each manjian entry adds its description list when that list is
                            // non-empty, or otherwise its single description. For example, one
                            // entry with two list items plus one entry with a null list yields
                            // three texts.
                            for (ActivityFullreduction bean: activityFullreductionList){
                                if(bean.getFulldesContentList()!=null && bean.getFulldesContentList().size()>0) {
                                    rotatingTexts.addAll(bean.getFulldesContentList());
                                }else{
                                    rotatingTexts.add(bean.getFulldesContent());

                                }
                            }

                        }else{
                            mainActionManjianRv.setVisibility(View.GONE);
                        }

                        //更新文字滚动
                        if(rotatingTexts.size()>0){
                            actionMainDes.setResources(rotatingTexts);
                            if(rotatingTexts.size()>1) {
                                actionMainDes.setTextStillTime(4000);//设置停留时长间隔
                            }
                            actionMainDes.setVisibility(View.VISIBLE);
                        }else{
                            actionMainDes.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs on every success response, whatever its state, so the dialog shown before
                // the request is always closed.
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A failed request leaves the already-cleared lists as they are and shows only a
                // toast.
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }
        });
    }
}
