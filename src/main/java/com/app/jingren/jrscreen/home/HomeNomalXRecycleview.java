/*
 * Runs the home screen as a fragment: a collapsing app bar with a search box above an
 * XRecyclerView whose header holds banners, a notice, category pagers, store ads and activity
 * sections, and whose items are a paged two-column product feed. initView finds views, reads app
 * config flags and wires listeners; initData then fires independent requests whose callbacks fill
 * each header section and the feed. The notice, banner and activity responses add entries to
 * homePopupList, and the first successful product response that finds it non-empty shows one of
 * them once, guarded by showTime. EventBus events reload activities and patch cart and stock
 * fields of feed items.
 */
package com.app.jingren.jrscreen.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.CircleImageView;
import com.app.base.baseframe.widget.RoundImageView;
import com.app.base.baseframe.widget.SharedPreferencesData;
import com.app.base.baseframe.widget.SpaceItemDecoration;
import com.app.base.baseframe.widget.TextSwitchView;
import com.app.base.baseframe.widget.WrapContentHeightViewPager;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.CategoryBean;
import com.app.base.data.CategoryHome;
import com.app.base.data.CategoryShop;
import com.app.base.data.HomePopup;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.Lunbotu;
import com.app.base.data.Notice;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.base.event.EventOfChangeScreen;
import com.app.base.event.EventOfUpdateProduct;
import com.app.base.event.EventofUpdataHome;
import com.app.jingren.adapter.HomeCategoryAdapter;
import com.app.jingren.adapter.HomeCategoryAdapter2;
import com.app.jingren.adapter.ItemHomeActionManjianAdapter;
import com.app.jingren.adapter.ItemHomeActivityAdapter;
import com.app.jingren.adapter.ItemHomeSingleactivityAdapter;
import com.app.jingren.adapter.ItemProductShowViewAdapter;
import com.app.jingren.adapter.ItemStoreAdAdapter;
import com.app.jingren.adapter.RecycleViewPagerAdapter;
import com.app.jingren.adapter.StaggerDecoration;
import com.app.jingren.adapter.ViewPaperAdapter;
import com.app.jingren.jrscreen.activity.StoreListShowActivity;
import com.app.jingren.jrscreen.admin.AdminManageActivity;
import com.app.jingren.jrscreen.customer.CustomerActivity;
import com.app.jingren.jrscreen.homemenu.HomeMenuManageActivity;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.app.jingren.jrscreen.popup.CharListTypePopup;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.jrscreen.search.SearchTitleActivity;
import com.app.jingren.jrscreen.store.StoreMainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.RotateYTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HomeNomalXRecycleview extends BaseFragment {

    /**
     * Views looked up in initView: those around the feed come from the fragment layout, while the
     * banner, notice, category, store-ad and activity views come from the inflated header; network
     * callbacks write to them long after lookup.
     */
    LinearLayout parentLayout;
    AppBarLayout homeAppbar;
    RelativeLayout lubotuRlNew;
    RoundImageView lunboStore1, lunboStore2;
    XRecyclerView contentRecycleview;
    SmartRefreshLayout contentSmart, homeFragmentSmartRefresh;
    CircleImageView homeIconHead;
    LinearLayout homeSearchLy;
    TextSwitchView hintSearchTv;
    LinearLayout modelChangeLy;
    Banner home_lunbobanner, lunbogone;
    LinearLayout home_nomalgonggaoLy;
    TextView home_gonggaoContent;
    LinearLayout activityTitleLy;
    LinearLayout homeCategoryLy;
    private ViewPager categoryViewPager;
    LinearLayout homeCategoryLy2;
    private ViewPager categoryViewPager2;
    RelativeLayout singleActivityRl;
    TextView singleActivityTitle, singleActivityDes;
    RecyclerView singleProductRv;
    LinearLayout tejiaChangeLy;
    View changeView;
    LinearLayout homeActionLy1;
    RelativeLayout homeActionLy2;
    RecyclerView activity2Rv;
    LinearLayout action_tejiaiLy;
    LinearLayout action_manjianLy;
    TextView homeActionTheme;
    TextSwitchView homeActionTextSwitchView;
    WrapContentHeightViewPager actionViewPager;
    RecyclerView homeManjianRv;

    LinearLayout home_serviceLy;
    ImageView home_serviceIcon;
    GifImageView home_telIcon;

    ImageView topIconBtn;

    LinearLayout adminInfoLy;
    ImageView companyHead;
    TextView companyName,search_tv_title;

    View homeactionLine;
    LinearLayout search_ll_search;
    ImageView mainbg;

    MainActivity mainActivity;
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    /**
     * Last app bar offset handled by the offset listener; a callback repeating the same offset is
     * skipped. Starting at -1 lets the first callback, which reports 0 when the bar is fully
     * expanded, go through.
     */
    int appBarScrollingY = -1;
    /**
     * Pixel bounds for the search box as the app bar collapses: width shrinks from screen width
     * minus 20dp to screen width minus 100dp, left margin grows from 20dp to 56dp. With a 1080px
     * screen at density 3 that is 1020px down to 780px wide and 60px up to 168px from the left.
     */
    private float LL_SEARCH_MIN_WIDTH, LL_SEARCH_MAX_WIDTH, LL_SEARCH_LEFT, LL_SEARCH_MAX_LEFT;

    //用户存放ViewPager中的GridView
    private List<View> viewPagerList;
    /**
     * Page count of the first category pager, ceil(size / mPageSize); 23 categories give 3 pages.
     * viewPagerList above is rebuilt by both category builders, each handing its fresh list to its
     * own ViewPager adapter.
     */
    private int totalPage;
    /**
     * Ten categories per page, laid out as mPageSize / 2 = 5 columns, so a full page has two rows.
     */
    private int mPageSize = 10;//每页显示的最大的数量
    List<CategoryBean> allCategoryList;
    List<CategoryShop> allCategoryShopList;

    /**
     * Categories of the second pager; cleared on each updateCategoty call and refilled from the
     * response before updateChannelType2 gets it.
     */
    private List<CategoryHome> homeCategorys=new ArrayList<>();
    private LinearLayout pointsLy;
    /**
     * One dot per page of the first pager, rebuilt by updateChannelType. The second pager's page
     * listener also calls setImageBackground, so both pagers drive these same dots.
     */
    private ImageView[] ivPoints;  //小圆点图片的集合
    /**
     * Page of the first category pager now shown; added to a clicked grid position to turn it into
     * an index into the whole category list. The second pager's listener writes it too.
     */
    private int currentPage;   //当前页的编号
    TbAdminBean adminBean;
    /**
     * Latest spacing decoration made for the activity grids, kept so the one added last time can
     * be removed before a new one goes on. Both the discount pages and homeManjianRv assign it, so
     * it only ever holds the most recent one.
     */
    SpaceItemDecoration gridItemDecoration;
    /**
     * Spacing decoration of singleProductRv, removed and recreated on each activity response so
     * the spacing is not added a second time.
     */
    SpaceItemDecoration singlegridItemDecoration;

    private LinearLayout storeAdLy;
    private RecyclerView storeAdRv;
    /**
     * Backing list of the store-ad grid adapter; getStoreAdData clears and refills this same
     * object before notifying the adapter.
     */
    private List<Lunbotu> storeAdList=new ArrayList<>();
    /**
     * The one or two adverts drawn by pickRandomAdverts; the click listeners on lunboStore1 and
     * lunboStore2 read this field when tapped, so they follow the latest banner response.
     */
    private List<Lunbotu> randomAdvertList=new ArrayList<>();
    /**
     * Popup candidates gathered from the notice, banner and activity responses; cleared only in
     * initData. LoadProduct picks one through getRandomPopup.
     */
    private List<HomePopup> homePopupList = new ArrayList<>();
    /**
     * Set from the "showHomeStore" config entry; decides whether the store header or the service
     * icon is shown.
     */
    boolean showAdminLy;
    TejiaChangeView tejiaChangeView;
    /**
     * Activities with maindiscount 0 from the last activity response; the same list object backs
     * the two-column adapter built in initActivity2Rv, so it is cleared and refilled in place.
     */
    List<ActivityData> activityList=new ArrayList<>();
    /**
     * Picture and id of the activity used for the activity popup, plus the type passed with it
     * when tapped ("mainDiscount" or empty). activityType is reset on each response; the name and
     * id are only ever overwritten.
     */
    String activityImageName="";
    String activityType="";
    int ImageActivityId;
    /**
     * 0 until a popup has been shown, then 1 for the rest of the fragment's life; the notice,
     * activity and product code check it so only one popup appears.
     */
    int showTime = 0;
    /**
     * Home category whose name contains "邀请", found by updateChannelType2; a "yaoqing" popup opens
     * it, and does nothing while it is null.
     */
    CategoryHome yaoqingCt;

    /**
     * Feed items; the adapter built in initRecommondProduct holds this list, so LoadProduct and
     * updateProductInfo change it in place and then notify.
     */
    private List<ProductInfoBean> recommendProductList = new ArrayList<>();
    ItemProductShowViewAdapter productShowViewAdapter;
    /**
     * 1-based page of the product feed. Load-more raises it before the request; a failed or
     * rejected response lowers it again so the same page is asked for next time.
     */
    int loadPage = 1;
    /**
     * Attempts of the activity request since the last success: raised per request, reset in
     * success and checked in error to bound the retries.
     */
    int activityRequestTries = 0;

    /**
     * Layout with the collapsing app bar, the two SmartRefreshLayouts and the XRecyclerView feed
     * that initView looks up.
     */
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homenomal_xrecycleview;
    }


    /**
     * Looks up every view, applies config flags and wires adapters and listeners; initData's
     * requests later write into these views. The isRegistered check keeps a second initView call
     * from registering twice, which EventBus rejects with an exception.
     */
    @Override
    public void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Search box bounds are computed once from the screen width; the app bar listener
        // interpolates between them.
        LL_SEARCH_MAX_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MIN_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 100);
        LL_SEARCH_LEFT = DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MAX_LEFT = DensityUtil.dp2px(mContext, 56);
        // The cast assumes the fragment is hosted by MainActivity, whose category lists,
        // showActionFragment and showPhoto are used throughout.
        mainActivity = (MainActivity) getActivity();
        // Admin read once for the phone, service and avatar code; getLunboData and updateCategoty
        // read app.getAdminBean() again at call time.
        adminBean = app.getAdminBean();
        parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
        homeFragmentSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.homeFragmentSmartRefresh);
        homeFragmentSmartRefresh.setEnableAutoLoadMore(false);
        homeAppbar = view.findViewById(R.id.homeAppbar);
        search_ll_search = (LinearLayout) view.findViewById(R.id.search_ll_search);
        mainbg = (ImageView) view.findViewById(R.id.mainbg);
        // These params are kept and mutated in the app bar listener, which sets width and left
        // margin on them and reapplies them to search_ll_search.
        searchLayoutParams = (ViewGroup.MarginLayoutParams) search_ll_search.getLayoutParams();
        search_tv_title = (TextView) view.findViewById(R.id.search_tv_title);
        String appName = mContext.getResources().getString(com.umeng.umzid.R.string.app_name);
        if(mainActivity.getResources().getBoolean(R.bool.uselocalUrl)){
            search_tv_title.setText(appName);
        }else{
            search_tv_title.setText(appName);
        }
        homeIconHead = (CircleImageView) view.findViewById(R.id.homeIconHead);
        homeSearchLy = (LinearLayout) view.findViewById(R.id.homeSearchLy);
        hintSearchTv = (TextSwitchView) view.findViewById(R.id.hintSearchTv);
        // Off unless the "jijianmodel" config entry parses as true; Boolean.parseBoolean gives
        // true only for "true" in any letter case, so a missing or other value keeps it off.
        boolean jijianmodel = false;
        if (app.getAppConfigMapList().containsKey("jijianmodel")) {
            String jijianmodelStr = app.getAppConfigMapList().get("jijianmodel");
            jijianmodel = Boolean.parseBoolean(jijianmodelStr);
        }

        modelChangeLy = (LinearLayout) view.findViewById(R.id.modelChangeLy);
        // The mode switch needs the flag, a logged-in user and audittype 1; its click posts an
        // EventOfChangeScreen.
        if(jijianmodel && app.getUserInfo() != null && app.getUserInfo().getAudittype()==1) {
            modelChangeLy.setVisibility(View.VISIBLE);
        }else{
            modelChangeLy.setVisibility(View.GONE);
        }

        // For basic company id 18 the round head image shows the admin avatar from the server's
        // avatar/admin/ path; for other ids it keeps what the layout sets.
        if (app.getBasicCompanyID() == 18) {
            if (adminBean != null) {
                String avatarName = adminBean.getAvatarName();
                if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                    String url = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                    Glide.with(mContext).load(url).into(homeIconHead);
                }
            }
        }
        adminInfoLy = (LinearLayout) view.findViewById(R.id.adminInfoLy);

        showAdminLy = false;
        if (app.getAppConfigMapList().containsKey("showHomeStore")) {
            String showHomeStore = app.getAppConfigMapList().get("showHomeStore");
            showAdminLy = Boolean.parseBoolean(showHomeStore);
        }

        companyHead = (ImageView) view.findViewById(R.id.companyHead);
        companyName = (TextView) view.findViewById(R.id.companyName);
        //客服

        home_serviceLy = (LinearLayout) view.findViewById(R.id.home_serviceLy);
        home_serviceIcon = (ImageView) view.findViewById(R.id.home_serviceIcon);

        // The phone icon follows the app's showphoneicon setting; its click is wired in
        // initClickListener.
        home_telIcon=(GifImageView) view.findViewById(R.id.telIcon) ;
        if (app.isShowphoneicon()) {
            home_telIcon.setVisibility(View.VISIBLE);
        } else {
            home_telIcon.setVisibility(View.GONE);
        }

        topIconBtn = (ImageView) view.findViewById(R.id.topIconBtn);
        // Hidden until the feed is scrolled at least 5500px; the scroll listener toggles it.
        topIconBtn.setVisibility(View.GONE);

        // Must run after the search hint, store header, company and service views above are found,
        // since it writes to all of them.
        initCompanyLy();

        contentSmart = (SmartRefreshLayout) view.findViewById(R.id.contentSmart);
        // contentSmart only serves load-more; pull-to-refresh belongs to homeFragmentSmartRefresh,
        // so the two gestures are split between the layouts.
        contentSmart.setEnableRefresh(false);

        contentRecycleview = view.findViewById(R.id.content_recyclerview);
        // The XRecyclerView's own refresh and load-more are turned off because the
        // SmartRefreshLayouts handle both.
        contentRecycleview.setPullRefreshEnabled(false);
        contentRecycleview.setLoadingMoreEnabled(false);
        // Keeps up to 40 offscreen item views in the cache so scrolling back does not rebind them.
        contentRecycleview.setItemViewCacheSize(40);
        // The header is inflated with parentLayout only for its layout params, not attached, then
        // added as the XRecyclerView header so it scrolls with the feed.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.homenomal_header,
                parentLayout, false);
        contentRecycleview.addHeaderView(headView);

        lubotuRlNew = (RelativeLayout) headView.findViewById(R.id.lubotuRlNew);
        lunboStore1 = headView.findViewById(R.id.lunboStore1);
        lunboStore2 = headView.findViewById(R.id.lunboStore2);
        // Company id 1 uses the second banner inside lubotuRlNew next to the two store images and
        // hides the first banner; other ids use the first banner and hide lubotuRlNew.
        // home_lunbobanner names whichever is used, and setBanner toggles visibility to match.
        if (app.getBasicCompanyID() == 1) {
            lunbogone = (Banner) headView.findViewById(R.id.home_lunbobanner);//轮播图
            home_lunbobanner = (Banner) headView.findViewById(R.id.home_lunbobanner2);//轮播图
            lunbogone.setVisibility(View.GONE);
        } else {
            home_lunbobanner = (Banner) headView.findViewById(R.id.home_lunbobanner);//轮播图
            lubotuRlNew.setVisibility(View.GONE);
            home_lunbobanner.setVisibility(View.VISIBLE);
        }
        try {
            // Sizing is posted so it runs after layout, when getWidth returns the measured width
            // instead of 0.
            home_lunbobanner.post(new Runnable() {
                @Override
                public void run() {
                    // Company 1: 54% of screen width with a height of 0.43 of that and weight 3 in
                    // its row; a 1080px screen gives 583px by 250px.
                    if (app.getBasicCompanyID() == 1) {
                        int imageWidth = (int) (DensityUtil.getScreenWidth(mContext) * 0.54);
                        int imageHeight = (int) (imageWidth * 0.43);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth,
                                imageHeight);
                        layoutParams.setMargins(DensityUtil.dp2px(mContext, 0), 0,
                                DensityUtil.dp2px(mContext, 0), 0);
                        layoutParams.weight = 3;
                        home_lunbobanner.setLayoutParams(layoutParams);
                    } else {
                        // Other companies: the banner loses 10dp of width, given back as 5dp
                        // margins on both sides, and its height is 2.2/5 of the width; a 1000px
                        // banner at density 3 becomes 970px by 426px.
                        int imageWidth = home_lunbobanner.getWidth() - DensityUtil.dp2px(mContext, 10);
                        int imageHeight = (int) (imageWidth * 2.2f / 5);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        layoutParams.setMargins(DensityUtil.dp2px(mContext, 5), 0,
                                DensityUtil.dp2px(mContext, 5), 0);
                        home_lunbobanner.setLayoutParams(layoutParams);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        home_nomalgonggaoLy = (LinearLayout) headView.findViewById(R.id.home_nomalgonggaoLy);
        home_gonggaoContent = (TextView) headView.findViewById(R.id.home_gonggaoContent);
        // Hidden until initData finds notice text.
        home_nomalgonggaoLy.setVisibility(View.GONE);

        //常购
        allCategoryList = mainActivity.getProductCategotyList();
        // Category lists are read from MainActivity once here; updateCategoty builds the first
        // pager from these references.
        allCategoryShopList = mainActivity.getCategoryShopList();
        homeCategoryLy = (LinearLayout) headView.findViewById(R.id.homeCategoryLy);
        homeCategoryLy.setVisibility(View.GONE);
        categoryViewPager = (ViewPager) headView.findViewById(R.id.categoryViewPager);
        pointsLy = (LinearLayout) headView.findViewById(R.id.pointsLy);
        // Dots appear only when updateChannelType finds two or more pages.
        pointsLy.setVisibility(View.GONE);

        homeCategoryLy2 = (LinearLayout) headView.findViewById(R.id.homeCategoryLy2);
        homeCategoryLy2.setVisibility(View.GONE);
        categoryViewPager2 = (ViewPager) headView.findViewById(R.id.categoryViewPager2);

        //商家推店
        storeAdLy = headView.findViewById(R.id.storeAdLy);
        // Store-ad grid: four columns with vertical scroll turned off so it lays out fully inside
        // the header. Tapping an ad opens that ad's store, which needs lb.getAdmin() to be
        // non-null.
        storeAdRv = headView.findViewById(R.id.storeAdRv);
        storeAdLy.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        storeAdRv.setLayoutManager(layoutManager);
        ItemStoreAdAdapter itemAdapter = new ItemStoreAdAdapter(mContext, storeAdList);
        storeAdRv.setAdapter(itemAdapter);
        itemAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                Lunbotu lb = (Lunbotu) item;
                TbAdminBean admin = lb.getAdmin();
                StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), admin.getId());
            }
        });

        //推荐活动
        singleActivityRl = (RelativeLayout) headView.findViewById(R.id.singleActivityRl);
        singleActivityTitle = (TextView) headView.findViewById(R.id.singleActivityTitle);
        singleProductRv = (RecyclerView) headView.findViewById(R.id.singleProductRv);
        // The header sections here and below start hidden; the activity response decides which of
        // them to show.
        singleActivityRl.setVisibility(View.GONE);

        //特价变动
        tejiaChangeLy = (LinearLayout) headView.findViewById(R.id.tejiaChangeLy);
        changeView = headView.findViewById(R.id.tejiaChangeView);
        tejiaChangeLy.setVisibility(View.GONE);

        // 满减或者特价
        homeActionLy1 = (LinearLayout) headView.findViewById(R.id.homeActionLy1);
        homeActionLy1.setVisibility(View.GONE);
        homeActionLy2 = (RelativeLayout) headView.findViewById(R.id.homeActionLy2);
        homeActionLy2.setVisibility(View.GONE);
        activity2Rv = (RecyclerView) headView.findViewById(R.id.activity2Rv);
        action_tejiaiLy = (LinearLayout) headView.findViewById(R.id.action_tejiaiLy);
        action_tejiaiLy.setVisibility(View.GONE);
        action_manjianLy = (LinearLayout) headView.findViewById(R.id.action_manjianLy);
        action_manjianLy.setVisibility(View.GONE);

        activityTitleLy = (LinearLayout) headView.findViewById(R.id.activityTitleLy);
        homeActionTheme = (TextView) headView.findViewById(R.id.homeActionTheme);
        homeActionTextSwitchView = (TextSwitchView) headView.findViewById(R.id.homeActionTextSwitchView);
        actionViewPager = (WrapContentHeightViewPager) headView.findViewById(R.id.homeTejiaViewPager);
        // Pages of this pager are turned from code by the handler below, driven by pagerTimer.
        actionViewPager.setNoScroll(true);

        homeManjianRv = (RecyclerView) headView.findViewById(R.id.homeManjianRv);

        homeactionLine = headView.findViewById(R.id.homeactionLine);
        // Divider between the discount and full-reduction parts, shown only when an activity has
        // both.
        homeactionLine.setVisibility(View.GONE);

        // The activity grid and the feed adapter are set up before initClickListener, which adds
        // scroll listeners to the feed and click listeners to header views.
        initActivity2Rv();

        initRecommondProduct();

        //初始化事件
        initClickListener();
    }

    /**
     * Subscriber for EventofUpdataHome, delivered on the main thread: reloads only the activity
     * sections, with the loading dialog; banners, categories and the feed stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventofUpdataHome update) {
        getHomeActivityInfo(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling pagerTimer stops its thread from sending more page-turn messages after the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pagerTimer != null) {
            pagerTimer.cancel();
        }
    }

    /**
     * Fills the search hint and the store header from the admin. Hot products rotate in the hint,
     * 5 seconds each, only when there are two or more. With showAdminLy the store name and avatar
     * show and the service icon hides; otherwise the reverse. With no admin the store header hides
     * and the service icon keeps its layout visibility.
     */
    private void initCompanyLy() {
        if (adminBean != null) {
            List<String> hotproducts = adminBean.getHotproducts();
            if (hotproducts != null && hotproducts.size() > 0) {
                hintSearchTv.setResources(hotproducts);
                if (hotproducts.size() > 1) {
                    hintSearchTv.setTextStillTime(5000L);
                }
            }
            if (showAdminLy) {
                String avatarName = adminBean.getAvatarName();
                if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                    String url = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                    Glide.with(mContext).load(url).into(companyHead);
                }
                companyName.setText(adminBean.getFullname());
                adminInfoLy.setVisibility(View.VISIBLE);

                home_serviceIcon.setVisibility(View.GONE);
            } else {
                adminInfoLy.setVisibility(View.GONE);
                home_serviceIcon.setVisibility(View.VISIBLE);
            }
        } else {
            adminInfoLy.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the notice from the arguments, queues its popup, then starts the banner, store-ad,
     * activity, category and first-page feed requests. The requests run independently, so their
     * callbacks may land in any order; the popup shows from whichever successful product response
     * first finds homePopupList non-empty.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Popups are collected anew each time data is initialised, before any response adds to the
        // list.
        homePopupList.clear();
        if (bundle != null) {
            Notice notice = (Notice) bundle.getSerializable("notice");
            if (notice != null) {
                // A missing text counts as empty, so the other one is shown alone.
                String notice1 = notice.getNotice1() == null ? "" : notice.getNotice1();
                String notice2 = notice.getNotice2() == null ? "" : notice.getNotice2();
                if (!TextUtils.isEmpty(notice1) || !TextUtils.isEmpty(notice2)) {
                    // Both texts join only when they differ: "A" and "B" show "AB", "" and "B"
                    // show "B", and two equal texts "A" show "A" once.
                    if (!notice1.equals(notice2)) {
                        home_gonggaoContent.setText(notice1 + notice2);
                    } else {
                        home_gonggaoContent.setText(notice1);
                    }

                    home_nomalgonggaoLy.setVisibility(View.VISIBLE);
                    // A notice picture becomes a popup only before any popup has been shown; its
                    // URL is the server's lunbotu/ path plus the file name. Its type "notice"
                    // matches no case in the popup click handler, so tapping it does nothing.
                    if (!TextUtils.isEmpty(notice.getPopuppath())&&showTime==0) {
                        String url = app.getAppServerUrl() + "lunbotu/" + notice.getPopuppath();
                        HomePopup hp = new HomePopup();
                        hp.setImageUrl(url);
                        hp.setPopupName("公告弹窗");
                        hp.setPopupType("notice");

                        homePopupList.add(hp);
                    }
                }
            }
        }

        getLunboData();
        // Store ads are requested only for company id 1, and the response checks the id again.
        if (app.getBasicCompanyID() == 1) {
            getStoreAdData();
        }

        // Activity data with the dialog, then categories, then the first feed page with the dialog
        // as well; loadPage is reset first because load-more may have raised it.
        getHomeActivityInfo(true);
        updateCategoty();
        loadPage = 1;
        LoadProduct(true);
    }

    /**
     * Loads the banner entries for the current admin, passing user id 0 when logged out, and does
     * nothing without an admin. For company id 1 the entries split into store adverts, popups and
     * banner images; other companies keep every non-popup entry as a banner. A state other than 1
     * or a network error leaves the banner as it was.
     */
    private void getLunboData() {
        TbAdminBean actionAdmin = app.getAdminBean();
        UserBean user = app.getUserInfo();
        int userId = user == null ? 0 : user.getId();
        if (actionAdmin != null) {
            HttpDataRequest.getLunbotuData(actionAdmin.getId(), userId, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int code) {
                    JsonResultData data = JSON.parseObject(json, JsonResultData.class);
                    if (data.getState() == 1) {
                        List<Lunbotu> advertList = new ArrayList<>();
                        List<Lunbotu> lunbolist = JSON.parseArray(data.getData(), Lunbotu.class);
                        List<Lunbotu> bannerList = new ArrayList<>();
                        // Each entry's imgtype must be non-null, since it is compared with equals
                        // and contains.
                        for (Lunbotu lb : lunbolist) {
                            if (app.getBasicCompanyID() == 1) {
                                if (lb.getImgtype().equals("advert")) {
                                    advertList.add(lb);
                                } else {
                                    // Any imgtype containing "popup" is a popup candidate; those
                                    // without a picture path are dropped.
                                    if (lb.getImgtype().contains("popup")) {
                                        //首页弹窗
                                        if (lb.getImgtype().contains("popup") && !TextUtils.isEmpty(lb.getImgpath())) {
                                            String url = app.getAppServerUrl() + "lunbotu/" + lb.getImgpath();
                                            HomePopup hp = new HomePopup();
                                            hp.setImageUrl(url);
                                            hp.setPopupName(lb.getName());

                                            // No user, or audittype -5, only get coupon popups whose
                                            // name contains 注册. Everyone else gets product popups
                                            // that carry a product, invitation popups for names
                                            // containing 邀请, and coupon popups whose name lacks
                                            // 注册.
                                            if (user == null || user.getAudittype() == -5) {
                                                if (lb.getImgtype().equals("popupcou")) {
                                                    if (lb.getName().contains("注册")) {
                                                        hp.setPopupType("coupon");
                                                        hp.setPopupLinkId(lb.getImgid());
                                                        homePopupList.add(hp);
                                                    }
                                                }
                                            } else {
                                                if (lb.getImgtype().equals("popuppro")) {
                                                    if (lb.getProduct() != null) {
                                                        hp.setPopupType("product");
                                                        hp.setProduct(lb.getProduct());
                                                        hp.setPopupLinkId(lb.getImgid());
                                                        homePopupList.add(hp);
                                                    }
                                                } else if (lb.getImgtype().equals("popupcou")) {
                                                    if (lb.getName().contains("邀请")) {
                                                        hp.setPopupType("yaoqing");
                                                        hp.setPopupLinkId(lb.getImgid());
                                                        homePopupList.add(hp);
                                                    } else if (!lb.getName().contains("注册")) {
                                                        hp.setPopupType("coupon");
                                                        hp.setPopupLinkId(lb.getImgid());
                                                        homePopupList.add(hp);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Entries that are neither advert nor popup, such as
                                        // product or activity entries, go to the banner.
                                        bannerList.add(lb);
                                    }
                                }
                            } else {
                                // Other companies do not treat adverts separately and only drop
                                // popups.
                                if (!lb.getImgtype().contains("popup")) {
                                    bannerList.add(lb);
                                }
                            }
                        }
                        // Up to two random adverts fill lunboStore1 and lunboStore2; a single
                        // advert with a picture path fills both. With no adverts both images keep
                        // their previous content.
                        if (app.getBasicCompanyID() == 1) {
                            if (advertList.size() > 0) {
                                randomAdvertList = pickRandomAdverts(advertList);
                                String url = app.getAppServerUrl() + "lunbotu/";
                                if (!TextUtils.isEmpty(randomAdvertList.get(0).getImgpath())) {
                                    Glide.with(mContext).load(url + randomAdvertList.get(0).getImgpath()).into(lunboStore1);
                                    // Listeners read randomAdvertList at tap time, so they open
                                    // the store of the currently drawn advert through its imgid.
                                    lunboStore1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(0).getImgid());
                                        }
                                    });

                                    if (randomAdvertList.size() == 1) {
                                        Glide.with(mContext).load(url + randomAdvertList.get(0).getImgpath()).into(lunboStore2);
                                        lunboStore2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(0).getImgid());
                                            }
                                        });
                                    }
                                }
                                // A second advert overrides lunboStore2 only when its picture path
                                // is set.
                                if (randomAdvertList.size() > 1) {
                                    if (!TextUtils.isEmpty(randomAdvertList.get(1).getImgpath())) {
                                        Glide.with(mContext).load(url + randomAdvertList.get(1).getImgpath()).into(lunboStore2);
                                        lunboStore2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(1).getImgid());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // An empty list makes setBanner hide the banner area.
                        setBanner(bannerList);
                    }
                }

                @Override
                public void error(Call call, Exception e, int code) {

                }
            });
        }
    }

    /**
     * Returns two distinct adverts chosen at random for two or more entries, the only one for a
     * single entry, and an empty list for none. The second index is redrawn until it differs from
     * the first; with 2 adverts and first = 1, draws continue until 0 comes up.
     */
    private List<Lunbotu> pickRandomAdverts(List<Lunbotu> advertList) {

        List<Lunbotu> picked = new ArrayList<>();
        if (advertList.size() >= 2) {
            Random random = new Random();
            int first = random.nextInt(advertList.size());
            int second = 0;
            do {
                second = random.nextInt(advertList.size());
            } while (second == first);

            picked.add(advertList.get(first));
            picked.add(advertList.get(second));
        } else if (advertList.size() == 1) {
            picked.add(advertList.get(0));
        }
        return picked;
    }

    /**
     * Picks the popup to show, trying not to repeat the one shown last. The last link id is stored
     * under "homePopup" in SharedPreferences. When an id is stored and there is more than one
     * popup, indices are redrawn until the link id differs, at most 100 times, so a list whose
     * popups all have that id still shows one. Otherwise the first popup is used. The
     * chosen id is saved for next time. The list must not be empty, and the stored value is always
     * written here as an int followed by an empty string, so it parses back.
     */
    private HomePopup getRandomPopup(List<HomePopup> homepopList) {
        Random random = new Random();
        int index = 0;
        String lastPopupId = SharedPreferencesData.getInstance(mContext)
                .getData("homePopup");

        if (!TextUtils.isEmpty(lastPopupId) && homepopList.size() > 1) {
            // Counts rejected draws: ++draws runs only when the drawn id equals the stored one,
            // because && short-circuits, so after 100 matches the last index is kept.
            int draws = 0;
            do {
                index = random.nextInt(homepopList.size());
            } while (homepopList.get(index).getPopupLinkId() == Integer.parseInt(lastPopupId) && ++draws < 100);
        }
        SharedPreferencesData.getInstance(mContext).saveData("homePopup",
                homepopList.get(index).getPopupLinkId() + "");
        return homepopList.get(index);

    }

    /**
     * Shows the given entries in the banner and wires taps; an empty or null list hides the banner
     * area instead. lunboUrl is built in the same order as lunbolist, so a tap position indexes
     * both.
     */
    private void setBanner(List<Lunbotu> lunbolist) {
        if (lunbolist != null && lunbolist.size() > 0) {
            List<String> lunboUrl = new ArrayList<>();
            String url = app.getAppServerUrl() + "lunbotu/";
            for (Lunbotu lb : lunbolist) {
                lunboUrl.add(url + lb.getImgpath());
            }
            // Each image is loaded by Glide with 2px rounded corners.
            home_lunbobanner.setAdapter(new BannerImageAdapter<String>(lunboUrl) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    //图片加载自己实现
                    Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                            .into(holder.imageView);
                }
            });
            home_lunbobanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    Lunbotu lb = lunbolist.get(position);
                    // Banner taps need a logged-in user whose audittype is not -5; either case
                    // shows a login toast and stops.
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Routes by imgtype: product opens its detail, activity opens the activity
                    // screen with "tejia", advert opens the store by imgid, and anything else
                    // opens the picture full size.
                    if (lb.getImgtype().equals("product")) {
                        ProductInfoBean product = lb.getProduct();
                        ProductManageActivity.actionStartToProductDetail(mainActivity, app.getUserInfo(), 0, product);
                    } else if (lb.getImgtype().equals("activity")) {
                        //活动页面
                        mainActivity.showActionFragment(8, lb.getImgid(), "tejia");
                    } else if (lb.getImgtype().equals("advert")) {
                        StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), lb.getImgid());
                    } else {
                        mainActivity.showPhoto(home_lunbobanner, lunboUrl.get(position));
                    }
                }
            });



            // Company id 1 turns pages with RotateYTransformer every 8.5 seconds, others every 3.5
            // seconds; both show centred circle dots.
            if (app.getBasicCompanyID() == 1) {
                home_lunbobanner.setPageTransformer(new RotateYTransformer());
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(8500);
            } else {
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(3500);
            }

            home_lunbobanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);

            // Company id 1 shows the whole row with the store images; others show only the banner.
            if (app.getBasicCompanyID() == 1) {
                lubotuRlNew.setVisibility(View.VISIBLE);
            } else {
                home_lunbobanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (app.getBasicCompanyID() == 1) {
                lubotuRlNew.setVisibility(View.GONE);
            } else {
                home_lunbobanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param listinfo 初始化预分类模块
     */
    private void updateChannelType(final List<CategoryBean> listinfo) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Five columns per page; currentPage resets because the pager gets a fresh adapter that
        // starts at page 0.
        int columns = mPageSize / 2;
        currentPage = 0;
        //计算总页数
        totalPage = (int) Math.ceil(listinfo.size() * 1.0 / mPageSize);
        if (totalPage >= 2) {
            pointsLy.setVisibility(View.VISIBLE);
        } else {
            pointsLy.setVisibility(View.GONE);
        }
        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            LinearLayout.LayoutParams layoutParams = null;
            // Height is 75dp, one row, when all categories fit in five, otherwise 150dp for two
            // rows; 7 categories give one page of 150dp. The same params are reapplied on every
            // page pass.
            if (listinfo.size() <= columns) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(mContext, 75));
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(mContext, 150));
            }
            // 10 is raw pixels here, not dp.
            layoutParams.topMargin = 10;
            categoryViewPager.setLayoutParams(layoutParams);
            //给这个GridView绑定数据
            GridView gv = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager, false);
            gv.setNumColumns(columns);
            HomeCategoryAdapter gvAdapter = new HomeCategoryAdapter(mainActivity, listinfo, i, mPageSize,
                    new HomeCategoryAdapter.ItemClickListener() {
                        @Override
                        public void OnItemClick(int position) {
                            // The clicked position is treated as within the page: on page 1,
                            // position 3 maps to 3 + 1 * 10 = 13.
                            int listIndex = position + currentPage * mPageSize;
                            mainActivity.showCategoryFragment(listinfo, listIndex);
                        }
                    });
            gv.setAdapter(gvAdapter);
            viewPagerList.add(gv);
        }

        //全部加载完成后给小圆点赋值
        ivPoints = new ImageView[totalPage];
        pointsLy.removeAllViews();
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            if (i == 0) {//默认选中第一张图片
                imageView.setBackgroundResource(R.drawable.point_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.point_unfocused);
            }

            ivPoints[i] = imageView;
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            margin.leftMargin = 5;
            margin.rightMargin = 5;
            pointsLy.addView(imageView, margin);
        }

        //设置适配器
        ViewPaperAdapter viewPaperAdapter = new ViewPaperAdapter(viewPagerList, mContext);
        categoryViewPager.setAdapter(viewPaperAdapter);
        //ViewPager页面监听
        categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and currentPage in step with the visible page, so later clicks
                // map to the right category.
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * @param listinfo 初始化预分类模块
     */
    private void updateChannelType2(final List<CategoryHome> listinfo) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // pageSize is twice the item count and columns equal the item count, so every home
        // category sits in one row of a single page: 6 categories give 6 columns.
        int pageSize = listinfo.size() * 2;          //每页显示的最大的数量
        int columns = pageSize / 2;
        viewPagerList = new ArrayList<View>();
        LinearLayout.LayoutParams layoutParams = null;
        // 75dp for up to five categories, 150dp for more, with a 5dp top margin.
        if (listinfo.size() <= 5) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(mContext, 75));
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(mContext, 150));
        }
        layoutParams.topMargin = DensityUtil.dp2px(mContext, 5);
        categoryViewPager2.setLayoutParams(layoutParams);
        //给这个GridView绑定数据
        GridView gv = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager2, false);
        gv.setNumColumns(columns);
        // Reset so a list without a "邀请" entry leaves no stale link; if several match, the last
        // one wins.
        yaoqingCt = null;
        for (int j = 0; j < listinfo.size(); j++) {
            if (listinfo.get(j).getName().contains("邀请")) {
                yaoqingCt = listinfo.get(j);
            }
        }

        // The adapter gets page index 0 and a page size of twice the list length.
        HomeCategoryAdapter2 gvAdapter = new HomeCategoryAdapter2(mainActivity, listinfo, 0, pageSize,
                new HomeCategoryAdapter2.ItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // Names are matched by substring in this order and the first match wins: a
                        // name containing both "积分" and "抽奖" opens FRAGMENT_CHOUJIANG because "抽奖"
                        // is tested first. Names matching none open the product list.
                        if (listinfo.get(position).getName().contains("常购")) {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_OFTENBUY,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        } else if (listinfo.get(position).getName().contains("抽奖")) {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_CHOUJIANG,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        } else if (listinfo.get(position).getName().contains("积分")) {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_JIFEN,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        } else if (listinfo.get(position).getName().contains("邀请")) {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_YAOQING,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        } else if (listinfo.get(position).getName().contains("领券中心")) {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_GETCOUPON,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        } else {
                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_PRODUCTLIST,
                                    app.getBasicCompanyID(), listinfo.get(position));
                        }
                    }
                });
        // The last category whose name contains "积分" is stored on the app object.
        for (int j = 0; j < listinfo.size(); j++) {
            CategoryHome ct = listinfo.get(j);
            if (ct.getName().contains("积分")) {
                app.setJifenCategory(ct);
            }
        }
        gv.setAdapter(gvAdapter);
        viewPagerList.add(gv);

        //设置适配器
        ViewPaperAdapter viewPaperAdapter = new ViewPaperAdapter(viewPagerList, mContext);
        categoryViewPager2.setAdapter(viewPaperAdapter);
        //ViewPager页面监听
        categoryViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With a single page this always receives 0; it updates the first pager's dots and
                // writes currentPage, which the first pager also uses.
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 设置图片背景
     *
     * @param selectItem
     */
    private void setImageBackground(int selectItem) {
        // Focuses the dot at selectItem and unfocuses the rest; an index past the last dot leaves
        // all of them unfocused.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItem) {
                ivPoints[i].setBackgroundResource(R.drawable.point_focused);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.point_unfocused);
            }
        }
    }

    /**
     * Two-column grid over activityList; a tap on the item or on the view inside it opens the
     * activity screen with 8 and an empty type.
     */
    private void initActivity2Rv() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        activity2Rv.setLayoutManager(layoutManager);
        ItemHomeActivityAdapter adapter = new ItemHomeActivityAdapter(mContext, activityList);
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                ActivityData ct = (ActivityData) item;
                mainActivity.showActionFragment(8, ct.getId(), "");
            }
        });

        adapter.setOnViewClickListener(new ItemHomeActivityAdapter.onViewClickListener() {
            @Override
            public void OnClick(ActivityData actionData, int position) {
                mainActivity.showActionFragment(8, actionData.getId(), "");
            }
        });

        activity2Rv.setAdapter(adapter);
    }

    /**
     * Number of pages in the discount pager, 1 or 2, set by the activity response; the handler
     * turns pages modulo this value.
     */
    private int pageCount = 1;
    /**
     * Interval between page turns, 18.5 seconds.
     */
    private final int PAGER_PERIOD_MS = 18500;
    /** The timer that pages the discount pager; replaced by each response and cancelled with the view. */
    private Timer pagerTimer;

    /**
     * Configures the feed adapter once. Prices show for logged-out users and audittype 1 only.
     * Outside company id 1 points are shown, which needs app.getAdminBean() to be non-null. The
     * feed uses a vertical two-column staggered grid, and updateItemNotifyItem lets the adapter
     * ask the XRecyclerView to rebind one row.
     */
    private void initRecommondProduct() {
        productShowViewAdapter = new ItemProductShowViewAdapter(mContext, recommendProductList);
        productShowViewAdapter.setUser(app.getUserInfo());
        productShowViewAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean bean, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, bean);
            }

            @Override
            public void updateItemNotifyItem(int position) {
                contentRecycleview.notifyItemChanged(position);
            }
        });
        if (app.getUserInfo() == null || app.getUserInfo().getAudittype() == 1) {
            productShowViewAdapter.setShowPrice(true);
        } else {
            productShowViewAdapter.setShowPrice(false);
        }
        productShowViewAdapter.setShowType(1);
        productShowViewAdapter.setShowscqy(app.isMergeCompany());
        productShowViewAdapter.setHomeShow(true);
        if (app.getBasicCompanyID() != 1) {
            productShowViewAdapter.setShowJifen(true);
            productShowViewAdapter.setStoreIntegral(app.getAdminBean().getStoreIntegral());
        }
        productShowViewAdapter.setSupportBuy(app.isSupportBuy());
        productShowViewAdapter.setHidehomeaddcart(app.isHidehomeaddcart());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        contentRecycleview.setLayoutManager(staggeredGridLayoutManager);

        StaggerDecoration decoration = new StaggerDecoration();
        contentRecycleview.addItemDecoration(decoration);
        productShowViewAdapter.notifyDataSetChanged();
        contentRecycleview.setAdapter(productShowViewAdapter);
    }

    private void initClickListener() {

        //客服
        home_telIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The admin's phone field may hold several numbers separated by commas. One number
                // opens the dialer directly; "111,222" offers both in a bottom popup and dims the
                // window to 0.3 alpha until it is dismissed. ACTION_DIAL only fills in the dialer
                // and places no call. Without an admin the tap does nothing; an empty phone shows
                // a toast.
                if (adminBean != null) {
                    String phoneNumbers = adminBean.getPhone();
                    if (!TextUtils.isEmpty(phoneNumbers)) {
                        List<String> llphone = Arrays.asList(phoneNumbers.split(","));
                        if (llphone.size() == 1) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + llphone.get(0)));
                            startActivity(intent);
                        } else {
                            CharListTypePopup popup = new CharListTypePopup(mainActivity, "选择电话", llphone);
                            // Shown at the bottom, lifted by navigationBarHeight.
                            popup.showAtLocation(home_telIcon, Gravity.BOTTOM, 0, navigationBarHeight);
                            CommonUtil.bgAlpha(mainActivity, 0.3f);
                            popup.setSelectListener(new CharListTypePopup.onReasonContentSelect() {
                                @Override
                                public void onSelect(String content) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + content));
                                    startActivity(intent);
                                }
                            });
                            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    CommonUtil.bgAlpha(mainActivity, 1.0f);
                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, "商家未维护联系电话", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        homeFragmentSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads activities and the first feed page without the dialog;
                // banners and categories are not reloaded. LoadProduct's callbacks end the refresh
                // animation.
                getHomeActivityInfo(false);
                loadPage = 1;
                LoadProduct(false);
            }
        });

        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested; LoadProduct lowers loadPage again if the request
                // fails.
                loadPage++;
                LoadProduct(false);
            }
        });

        // Animates the header from the app bar offset, which is 0 when expanded and negative while
        // collapsing.
        homeAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (appBarScrollingY != verticalOffset) {
                    // Width shrinks 1.6px per pixel of collapse, floored at the minimum: with max
                    // 1020 and min 780, offset -100 gives 860 and offset -200 gives 700, raised to
                    // 780.
                    float width = LL_SEARCH_MAX_WIDTH + verticalOffset * 1.6f;
                    if (width < LL_SEARCH_MIN_WIDTH) {
                        width = LL_SEARCH_MIN_WIDTH;
                    }
                    if (width < LL_SEARCH_MIN_WIDTH) {
                        width = LL_SEARCH_MIN_WIDTH;
                    }
                    // 这里y跟偏移量有点儿不一样，是负的，首先做个修改：
                    int y = verticalOffset + 36;
                    // Integer arithmetic fades the title over the first 36px of collapse: offset 0
                    // gives 255, -18 gives 255 * 18 / 36 = 127, and -36 or lower gives 0 after the
                    // negative clamp.
                    float alpha = 255 * y / 36;
                    if (alpha < 0) {
                        alpha = 0f;
                    }
                    search_tv_title.setTextColor(search_tv_title.getTextColors().withAlpha((int) alpha));
                    // The left margin grows one pixel per pixel of collapse, clamped between
                    // LL_SEARCH_LEFT and LL_SEARCH_MAX_LEFT; at density 3, offset -50 gives 60 +
                    // 50 = 110px.
                    float left = LL_SEARCH_LEFT - verticalOffset;
                    if (left > LL_SEARCH_MAX_LEFT) {
                        left = LL_SEARCH_MAX_LEFT;
                    }
                    if (left < LL_SEARCH_LEFT) {
                        left = LL_SEARCH_LEFT;
                    }
                    searchLayoutParams.width = (int) width;
                    searchLayoutParams.leftMargin = (int) left;
                    search_ll_search.setLayoutParams(searchLayoutParams);
                    // Stored so an identical offset in the next callback skips the layout work.
                    appBarScrollingY = verticalOffset;

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            mainbg.getLayoutParams();
                    // The background moves up 4.5px per pixel of collapse from 100dp, with no
                    // clamp: at density 3, offset -40 gives 300 - 180 = 120px.
                    layoutParams.topMargin = (int) (DensityUtil.dp2px(mContext, 100)
                            + verticalOffset * 4.5);
                    mainbg.setLayoutParams(layoutParams);
                }
            }
        });


        homeSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens product search scoped to the screen company id.
                SearchTitleActivity.actionStart(mainActivity,
                        app.getScreenCompanyID(),
                        "", "search_product"
                        , 0, 0);


            }
        });
        modelChangeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the screen-mode change for other subscribers; no handler in this class
                // subscribes to EventOfChangeScreen.
                EventOfChangeScreen changeScreen = new EventOfChangeScreen();
                changeScreen.modelType = 1;
                EventBus.getDefault().post(changeScreen);
            }
        });
        adminInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminManageActivity.actionStart(mainActivity, 0);
            }
        });

        //客服聊天
        home_serviceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Customer chat needs an admin and a logged-in user whose audittype is not -5; the
                // service icon below repeats the same checks.
                if (adminBean != null) {
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                }
            }
        });
        //客服聊天
        home_serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adminBean != null) {
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                }
            }
        });

        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Glide requests pause while the feed moves and resume when it stops, so images
                // load only at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else {
                    //暂停加载
                    Glide.with(mContext).pauseRequests();
                }
            }
        });

        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the absolute scroll offset instead of summing dy, so the top button follows
                // the real position: it shows at 5500px or more and hides below.
                scrollDyCounter = contentRecycleview.computeVerticalScrollOffset();
                if (scrollDyCounter >= 5500) {
                    if (topIconBtn.getVisibility() == View.GONE) {
                        topIconBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (scrollDyCounter < 5500) {
                    if (topIconBtn.getVisibility() == View.VISIBLE) {
                        topIconBtn.setVisibility(View.GONE);
                    }
                }

            }
        });

        topIconBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Expands the app bar and jumps without animation to the first position, which
                // holds the header.
                homeAppbar.setExpanded(true);
                contentRecycleview.scrollToPosition(0);

            }
        });
        // The store-ad header opens the full store list.
        storeAdLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, StoreListShowActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Last vertical scroll offset of the feed, in pixels.
     */
    float scrollDyCounter;

    /**
     * Only logs visibility changes; hiding the fragment does not pause the timer or any request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("hidden==" + hidden);
    }

    /**
     * 初始化商品分类
     */
    public void updateCategoty() {
        // Admin read again here; the home-category request below needs it non-null.
        TbAdminBean adminBean = app.getAdminBean();
        // The first pager hides when the app hides product categories or MainActivity supplied
        // none.
        if (app.isHideProductCategory()) {
            homeCategoryLy.setVisibility(View.GONE);
        } else {
            if (allCategoryList != null && allCategoryList.size() > 0) {
                updateChannelType(allCategoryList);
                homeCategoryLy.setVisibility(View.VISIBLE);
            } else {
                homeCategoryLy.setVisibility(View.GONE);
            }
        }

        // Cleared before the login checks; for logged-out users the method shows a toast and
        // stops, leaving homeCategoryLy2 as it was. Because initData calls this, opening the page
        // logged out shows that toast.
        homeCategorys.clear();
        if (app.getUserInfo() == null) {
            Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (app.getUserInfo().getAudittype() == -5) {
            Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpDataRequest.getHomeCategorys(adminBean.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int code) {
                JsonResultData data = JSON.parseObject(json, JsonResultData.class);
                // Only state 1 with data fills the second pager; an empty list or another state
                // hides it, and a network error changes nothing.
                if (data.getState() == 1 && !TextUtils.isEmpty(data.getData())) {
                    List<CategoryHome> listhome = JSON.parseArray(data.getData(), CategoryHome.class);
                    if (listhome != null && listhome.size() > 0) {
                        // Known names get local icons by exact match; other names get no local
                        // resource here.
                        for (CategoryHome ct : listhome) {
                            if (ct.getName().equals("常购商品")) {
                                ct.setLocalResourceId(R.drawable.cat1);
                            } else if (ct.getName().equals("特惠商品")) {
                                ct.setLocalResourceId(R.drawable.cat2);
                            } else if (ct.getName().equals("热卖商品")) {
                                ct.setLocalResourceId(R.drawable.cat3);
                            } else if (ct.getName().equals("积分换购")) {
                                ct.setLocalResourceId(R.drawable.cat4);
                            } else if (ct.getName().equals("邀请有奖")) {
                                ct.setLocalResourceId(R.drawable.cat5);
                            } else if (ct.getName().equals("积分抽奖")) {
                                ct.setLocalResourceId(R.drawable.zhuanpanicon);
                            } else if(ct.getName().equals("领券中心")) {
                                ct.setLocalResourceId(R.drawable.cat6);
                            }
                            // Every category is kept, matched or not, in the response's order.
                            homeCategorys.add(ct);
                        }
                        updateChannelType2(homeCategorys);
                        homeCategoryLy2.setVisibility(View.VISIBLE);
                    } else {
                        homeCategoryLy2.setVisibility(View.GONE);
                    }
                } else {
                    homeCategoryLy2.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Call call, Exception e, int code) {

            }
        });
    }


    /**
     * Turns the discount pager one page per message, on the looper of the thread that created the
     * fragment: with pageCount 2, itemPosition 0, 1, 2, 3 shows pages 0, 1, 0, 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            actionViewPager.setCurrentItem(itemPosition % pageCount);
            itemPosition++;
        }
    };

    /**
     * Counter behind the page cycle; getHomeActivityInfo resets it to 0 before each request.
     */
    private int itemPosition = 0;

    /**
     * Fetches store ads for the basic company id and refills the shared storeAdList; the section
     * shows only for company id 1 with at least one ad. Other states and errors leave it
     * unchanged.
     */
    private void getStoreAdData() {
        int basicCompanyID = app.getBasicCompanyID();
        HttpDataRequest.getAdShopData(basicCompanyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int code) {
                JsonResultData data = JSON.parseObject(json, JsonResultData.class);
                if (data.getState() == 1) {
                    List<Lunbotu> adList = JSON.parseArray(data.getData(), Lunbotu.class);
                    storeAdList.clear();
                    storeAdList.addAll(adList);
                    storeAdRv.getAdapter().notifyDataSetChanged();
                    if (app.getBasicCompanyID() == 1 && storeAdList.size() > 0) {
                        storeAdLy.setVisibility(View.VISIBLE);
                    } else {
                        storeAdLy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * Loads activities and builds the activity sections: a paged discount grid, a full-reduction
     * grid, a regular-activity grid, a changing-price block and a single recommended activity, and
     * queues the activity popup. Only users with audittype 1 send the request; others just close
     * the dialog. isRefresh decides whether the loading dialog is shown first.
     */
    private void getHomeActivityInfo(boolean isRefresh) {
        if (isRefresh) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        // Logged out: there is nothing to show, so the dialog opened above closes at once.
        if (app.getUserInfo() == null) {
            //没有登录 不执行
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            return;
        }

        if (app.getUserInfo().getAudittype() == 1) {
            itemPosition = 0;
            // Drops pending page-change messages and restarts the cycle at page 0 before the new
            // response rebuilds the pager. The timer of the last response keeps sending messages
            // until a response starts a new one.
            handler.removeCallbacksAndMessages(null);
            int basicCompanyID = app.getBasicCompanyID();
            // The first call plus four retries makes at most five attempts: tries reach 5 on the
            // fifth call, and its error no longer passes the check.
            activityRequestTries++;
            HttpDataRequest.getHomeActivityData(app.getUserInfo().getId(), basicCompanyID, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int code) {
                    // activityType starts empty for each response; only the mainDiscount paths set
                    // it.
                    activityType = "";
                    // An answer ends the retry chain; the tries grow only over failed attempts.
                    activityRequestTries = 0;
                    JsonResultData data = JSON.parseObject(json, JsonResultData.class);
                    if (data != null) {
                        if (data.getState() == 1) {
                            if (data.getData() != null) {
                                List<ActivityData> activityDataList = JSON.parseArray(data.getData(), ActivityData.class);
                                if (activityDataList != null && activityDataList.size() > 0) {
                                    activityList.clear();
                                    ActivityData singleActivity = null;
                                    ActivityData changeActivity = null;

                                    // Splits the activities: maindiscount 0 goes to activityList,
                                    // others go to changeActivity when fullseckilltype is 1 and
                                    // otherwise to singleActivity. If several qualify for one
                                    // slot, the last in the response wins.
                                    for (ActivityData ad : activityDataList) {
                                        if (ad.getMaindiscount() == 0) {
                                            activityList.add(ad);
                                        } else {
                                            if (ad.getFullseckilltype() == 1) {
                                                changeActivity = ad;
                                            } else {
                                                singleActivity = ad;
                                            }
                                        }
                                    }


                                    // A lone activity gets extra handling. With maindiscount 1 it
                                    // is assigned as in the loop and, if it has a picture, becomes
                                    // the mainDiscount popup. With any other maindiscount its
                                    // picture feeds the popup and it is rendered straight into
                                    // homeActionLy1; when that value is 0 it is also in
                                    // activityList, so the activityList block below builds the
                                    // same views again from it.
                                    if (activityDataList.size() == 1) {
                                        ActivityData single = activityDataList.get(0);
                                        if (single.getMaindiscount() == 1) {
                                            if (single.getFullseckilltype() == 1) {
                                                changeActivity = single;
                                            } else {
                                                singleActivity = single;
                                                if (!TextUtils.isEmpty(single.getActivitypic())) {
                                                    activityImageName = single.getActivitypic();
                                                    ImageActivityId = single.getId();
                                                    activityType = "mainDiscount";
                                                }
                                            }
                                        } else {

                                            if (!TextUtils.isEmpty(single.getActivitypic())) {
                                                activityImageName = single.getActivitypic();
                                                ImageActivityId = single.getId();
                                            }
                                            homeActionTheme.setText("【" + single.getActivityname() + "】");
                                            List<ActivityDiscount> discountList = single.getActivityDiscountList();
                                            List<ActivityFullreduction> fullList = single.getActivityFullList();
                                            if (discountList != null && discountList.size() > 0) {
                                                // 4 columns when discount products fill the row
                                                // alone, 2 when full-reduction products share it.
                                                int spansize = 4;
                                                if (fullList != null && fullList.size() > 0) {
                                                    homeactionLine.setVisibility(View.VISIBLE);
                                                    spansize = 2;
                                                } else {
                                                    homeactionLine.setVisibility(View.GONE);
                                                }
                                                // Collects at most 8 discount products across all
                                                // discounts, in order.
                                                List<ProductInfoBean> productList = new ArrayList<>();
                                                for (ActivityDiscount discount : discountList) {
                                                    if (productList.size() >= 8) {
                                                        break;
                                                    }
                                                    for (ProductInfoBean product : discount.getProductList()) {
                                                        if (productList.size() >= 8) {
                                                            break;
                                                        }
                                                        productList.add(product);
                                                    }
                                                }
                                                // Two pages only when 8 products were found; with 6,
                                                // pageCount is 1 and the page shows products 0 to 3.
                                                if (productList.size() < 8) {
                                                    pageCount = 1;
                                                } else {
                                                    pageCount = 2;
                                                }

                                                List<RecyclerView> lvList = new ArrayList<>();
                                                for (int i = 0; i < pageCount; i++) {
                                                    RecyclerView gv = new RecyclerView(mContext);
                                                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, spansize) {
                                                        @Override
                                                        public boolean canScrollVertically() {
                                                            return false;
                                                        }
                                                    };
                                                    gv.setLayoutManager(layoutManager);
                                                    List<ProductInfoBean> tempInfoBeanList = new ArrayList<>();
                                                    // Page i takes the existing products 4i to 4i + 3:
                                                    // page 1 of 8 gets indices 4 to 7.
                                                    for (int j = i * 4; j < i * 4 + 4; j++) {
                                                        if (j < productList.size()) {
                                                            tempInfoBeanList.add(productList.get(j));
                                                        }
                                                    }
                                                    ItemHomeActionManjianAdapter adapter = new ItemHomeActionManjianAdapter(mContext, tempInfoBeanList);
                                                    gv.setAdapter(adapter);
                                                    if (gridItemDecoration != null) {
                                                        gv.removeItemDecoration(gridItemDecoration);
                                                    }
                                                    gridItemDecoration = new SpaceItemDecoration(mContext, 8, spansize);
                                                    gv.addItemDecoration(gridItemDecoration);
                                                    lvList.add(gv);
                                                    // Any product tap opens the whole activity with
                                                    // "tejia", not the product.
                                                    adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                        @Override
                                                        public void onItemViewClick(Object item, int position) {
                                                            mainActivity.showActionFragment(8, single.getId(), "tejia");
                                                        }
                                                    });
                                                }
                                                RecycleViewPagerAdapter viewPagerAdapter = new RecycleViewPagerAdapter(lvList, mContext);
                                                actionViewPager.setAdapter(viewPagerAdapter);
                                                action_tejiaiLy.setVisibility(View.VISIBLE);
                                                action_tejiaiLy.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mainActivity.showActionFragment(8, single.getId(), "tejia");
                                                    }
                                                });
                                                // Paging runs only with two pages: the previous
                                                // timer is cancelled and a new one sends a message
                                                // at once and then every 18.5 seconds. TimerTask
                                                // runs on the timer's own thread, so it only posts
                                                // to handler, which turns the page on the handler's
                                                // thread.
                                                if (pageCount > 1) {
                                                    if (pagerTimer != null) {
                                                        pagerTimer.cancel();
                                                    }
                                                    pagerTimer = new Timer();
                                                    pagerTimer.schedule(new TimerTask() {

                                                        @Override
                                                        public void run() {
                                                            handler.sendEmptyMessage(0);
                                                        }
                                                    }, 0, PAGER_PERIOD_MS);
                                                }
                                            } else {
                                                action_tejiaiLy.setVisibility(View.GONE);
                                            }
                                            if (fullList != null && fullList.size() > 0) {
                                                List<String> stringList = new ArrayList<>();
                                                // Each rule contributes its list of descriptions
                                                // when it has one, else its single description; more
                                                // than one line rotates every 8 seconds.
                                                for (ActivityFullreduction full : fullList) {
                                                    if (full.getFulldesContentList() != null && full.getFulldesContentList().size() > 0) {
                                                        stringList.addAll(full.getFulldesContentList());
                                                    } else {
                                                        stringList.add(full.getFulldesContent());
                                                    }
                                                }
                                                homeActionTextSwitchView.setResources(stringList);
                                                if (stringList.size() > 1) {
                                                    homeActionTextSwitchView.setTextStillTime(8000L);
                                                }

                                                // Picks at most 4 products across the rules: 1 rule
                                                // gives its first 4; 2 rules give 2 from the first
                                                // and fill to 4 from the second, so 5 and 1 products
                                                // give 3; 3 rules give 2 from the first and the
                                                // first of each other; 4 or more give the first
                                                // product of the first four. Product lists must be
                                                // non-null, and non-empty where the first item is
                                                // read.
                                                List<ProductInfoBean> productList = new ArrayList<>();
                                                if (fullList.size() == 1) {
                                                    List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                    for (ProductInfoBean f : piblist) {
                                                        if (productList.size() < 4) {
                                                            productList.add(f);
                                                        }
                                                    }
                                                } else if (fullList.size() == 2) {
                                                    List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                    for (ProductInfoBean f : piblist) {
                                                        if (productList.size() < 2) {
                                                            productList.add(f);
                                                        }
                                                    }
                                                    List<ProductInfoBean> piblist2 = fullList.get(1).getProductList();
                                                    for (ProductInfoBean f : piblist2) {
                                                        if (productList.size() < 4) {
                                                            productList.add(f);
                                                        }
                                                    }
                                                } else if (fullList.size() == 3) {
                                                    List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                    for (ProductInfoBean f : piblist) {
                                                        if (productList.size() < 2) {
                                                            productList.add(f);
                                                        }
                                                    }
                                                    ProductInfoBean f2 = fullList.get(1).getProductList().get(0);
                                                    if (productList.size() < 4) {
                                                        productList.add(f2);
                                                    }
                                                    ProductInfoBean f3 = fullList.get(2).getProductList().get(0);
                                                    if (productList.size() < 4) {
                                                        productList.add(f3);
                                                    }
                                                } else if (fullList.size() >= 4) {
                                                    ProductInfoBean f2 = fullList.get(0).getProductList().get(0);
                                                    productList.add(f2);
                                                    ProductInfoBean f3 = fullList.get(1).getProductList().get(0);
                                                    productList.add(f3);
                                                    ProductInfoBean f4 = fullList.get(2).getProductList().get(0);
                                                    productList.add(f4);
                                                    ProductInfoBean f5 = fullList.get(3).getProductList().get(0);
                                                    productList.add(f5);
                                                }
                                                // 2 columns when discount products share the row, 4
                                                // otherwise.
                                                int spansize = 4;
                                                if (discountList != null && discountList.size() > 0) {
                                                    spansize = 2;
                                                    homeactionLine.setVisibility(View.VISIBLE);
                                                } else {
                                                    homeactionLine.setVisibility(View.GONE);
                                                }

                                                GridLayoutManager layoutManager = new GridLayoutManager(mContext, spansize) {
                                                    @Override
                                                    public boolean canScrollVertically() {
                                                        return false;
                                                    }
                                                };
                                                homeManjianRv.setLayoutManager(layoutManager);

                                                if (gridItemDecoration != null) {
                                                    homeManjianRv.removeItemDecoration(gridItemDecoration);
                                                }
                                                gridItemDecoration = new SpaceItemDecoration(mContext, 5, spansize);
                                                homeManjianRv.addItemDecoration(gridItemDecoration);

                                                // Taps on a product or on the section open the
                                                // activity with "manjian".
                                                ItemHomeActionManjianAdapter adapter = new ItemHomeActionManjianAdapter(mContext, productList);
                                                homeManjianRv.setAdapter(adapter);
                                                adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                    @Override
                                                    public void onItemViewClick(Object item, int position) {
                                                        mainActivity.showActionFragment(8, single.getId(), "manjian");
                                                    }
                                                });


                                                action_manjianLy.setVisibility(View.VISIBLE);
                                                action_manjianLy.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mainActivity.showActionFragment(8, single.getId(), "manjian");
                                                    }
                                                });
                                            } else {
                                                action_manjianLy.setVisibility(View.GONE);
                                            }

                                            // Tapping the activity block opens the activity with
                                            // an empty type.
                                            homeActionLy1.setVisibility(View.VISIBLE);
                                            homeActionLy1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mainActivity.showActionFragment(8, single.getId(), "");
                                                }
                                            });

                                            homeActionLy2.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With several activities the popup uses the first one
                                        // that has a picture, typed mainDiscount when its
                                        // maindiscount is above 0.
                                        if (activityDataList.size() > 1) {
                                            for (ActivityData ad : activityDataList) {
                                                if (!TextUtils.isEmpty(ad.getActivitypic())) {
                                                    activityImageName = ad.getActivitypic();
                                                    ImageActivityId = ad.getId();
                                                    if (ad.getMaindiscount() > 0) {
                                                        activityType = "mainDiscount";
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Exactly one regular activity is rendered into homeActionLy1
                                    // the same way as the lone-activity branch above; any other
                                    // count shows the two-column grid in homeActionLy2 instead,
                                    // even when activityList is empty.
                                    if (activityList.size() == 1) {
                                        ActivityData single = activityList.get(0);
                                        homeActionTheme.setText("【" + single.getActivityname() + "】");
                                        List<ActivityDiscount> discountList = single.getActivityDiscountList();
                                        List<ActivityFullreduction> fullList = single.getActivityFullList();
                                        if (discountList != null && discountList.size() > 0) {
                                            int spansize = 4;
                                            if (fullList != null && fullList.size() > 0) {
                                                homeactionLine.setVisibility(View.VISIBLE);
                                                spansize = 2;
                                            } else {
                                                homeactionLine.setVisibility(View.GONE);
                                            }
                                            List<ProductInfoBean> productList = new ArrayList<>();
                                            for (ActivityDiscount discount : discountList) {
                                                if (productList.size() >= 8) {
                                                    break;
                                                }
                                                for (ProductInfoBean product : discount.getProductList()) {
                                                    if (productList.size() >= 8) {
                                                        break;
                                                    }
                                                    productList.add(product);
                                                }
                                            }
                                            if (productList.size() < 8) {
                                                pageCount = 1;
                                            } else {
                                                pageCount = 2;
                                            }
                                            List<RecyclerView> lvList = new ArrayList<>();
                                            for (int i = 0; i < pageCount; i++) {
                                                RecyclerView gv = new RecyclerView(mContext);
                                                GridLayoutManager layoutManager = new GridLayoutManager(mContext, spansize) {
                                                    @Override
                                                    public boolean canScrollVertically() {
                                                        return false;
                                                    }
                                                };
                                                gv.setLayoutManager(layoutManager);
                                                List<ProductInfoBean> tempInfoBeanList = new ArrayList<>();
                                                for (int j = i * 4; j < i * 4 + 4; j++) {
                                                    if (j < productList.size()) {
                                                        tempInfoBeanList.add(productList.get(j));
                                                    }
                                                }
                                                ItemHomeActionManjianAdapter adapter = new ItemHomeActionManjianAdapter(mContext, tempInfoBeanList);
                                                gv.setAdapter(adapter);
                                                if (gridItemDecoration != null) {
                                                    gv.removeItemDecoration(gridItemDecoration);
                                                }
                                                gridItemDecoration = new SpaceItemDecoration(mContext, 8, spansize);
                                                gv.addItemDecoration(gridItemDecoration);
                                                lvList.add(gv);
                                                adapter.setRecycleViewCliclListener(new
                                                        BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                            @Override
                                                            public void onItemViewClick(Object item, int position) {
                                                                mainActivity.showActionFragment(8, single.getId(), "tejia");
                                                            }
                                                        });
                                            }
                                            RecycleViewPagerAdapter viewPagerAdapter = new RecycleViewPagerAdapter(lvList, mContext);
                                            actionViewPager.setAdapter(viewPagerAdapter);
                                            action_tejiaiLy.setVisibility(View.VISIBLE);
                                            action_tejiaiLy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mainActivity.showActionFragment(8, single.getId(), "tejia");
                                                }
                                            });


                                            // Unlike the lone-activity branch, the timer restarts
                                            // here whatever pageCount is; with one page each tick
                                            // reselects page 0.
                                            if (pagerTimer != null) {
                                                pagerTimer.cancel();
                                            }
                                            pagerTimer = new Timer();
                                            pagerTimer.schedule(new TimerTask() {

                                                @Override
                                                public void run() {
                                                    handler.sendEmptyMessage(0);
                                                }
                                            }, 0, PAGER_PERIOD_MS);

                                        } else {
                                            action_tejiaiLy.setVisibility(View.GONE);
                                        }
                                        if (fullList != null && fullList.size() > 0) {
                                            List<String> stringList = new ArrayList<>();
                                            for (ActivityFullreduction full : fullList) {
                                                if (full.getFulldesContentList() != null && full.getFulldesContentList().size() > 0) {
                                                    stringList.addAll(full.getFulldesContentList());
                                                } else {
                                                    stringList.add(full.getFulldesContent());
                                                }
                                            }
                                            homeActionTextSwitchView.setResources(stringList);
                                            if (stringList.size() > 1) {
                                                homeActionTextSwitchView.setTextStillTime(8000L);
                                            }
                                            // Same product pick as above: at most four products,
                                            // taken according to the number of rules.
                                            List<ProductInfoBean> productList = new ArrayList<>();
                                            if (fullList.size() == 1) {
                                                List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                for (ProductInfoBean f : piblist) {
                                                    if (productList.size() < 4) {
                                                        productList.add(f);
                                                    }
                                                }
                                            } else if (fullList.size() == 2) {
                                                List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                for (ProductInfoBean f : piblist) {
                                                    if (productList.size() < 2) {
                                                        productList.add(f);
                                                    }
                                                }
                                                List<ProductInfoBean> piblist2 = fullList.get(1).getProductList();
                                                for (ProductInfoBean f : piblist2) {
                                                    if (productList.size() < 4) {
                                                        productList.add(f);
                                                    }
                                                }
                                            } else if (fullList.size() == 3) {
                                                List<ProductInfoBean> piblist = fullList.get(0).getProductList();
                                                for (ProductInfoBean f : piblist) {
                                                    if (productList.size() < 2) {
                                                        productList.add(f);
                                                    }
                                                }
                                                ProductInfoBean f2 = fullList.get(1).getProductList().get(0);
                                                if (productList.size() < 4) {
                                                    productList.add(f2);
                                                }
                                                ProductInfoBean f3 = fullList.get(2).getProductList().get(0);
                                                if (productList.size() < 4) {
                                                    productList.add(f3);
                                                }
                                            } else if (fullList.size() >= 4) {
                                                ProductInfoBean f2 = fullList.get(0).getProductList().get(0);
                                                productList.add(f2);
                                                ProductInfoBean f3 = fullList.get(1).getProductList().get(0);
                                                productList.add(f3);
                                                ProductInfoBean f4 = fullList.get(2).getProductList().get(0);
                                                productList.add(f4);
                                                ProductInfoBean f5 = fullList.get(3).getProductList().get(0);
                                                productList.add(f5);
                                            }
                                            int spansize = 4;
                                            if (discountList != null && discountList.size() > 0) {
                                                spansize = 2;
                                                homeactionLine.setVisibility(View.VISIBLE);
                                            } else {
                                                homeactionLine.setVisibility(View.GONE);
                                            }
                                            GridLayoutManager layoutManager = new GridLayoutManager(mContext, spansize) {
                                                @Override
                                                public boolean canScrollVertically() {
                                                    return false;
                                                }
                                            };
                                            homeManjianRv.setLayoutManager(layoutManager);

                                            if (gridItemDecoration != null) {
                                                homeManjianRv.removeItemDecoration(gridItemDecoration);
                                            }
                                            gridItemDecoration = new SpaceItemDecoration(mContext, 5, spansize);
                                            homeManjianRv.addItemDecoration(gridItemDecoration);

                                            ItemHomeActionManjianAdapter adapter = new ItemHomeActionManjianAdapter(mContext, productList);
                                            homeManjianRv.setAdapter(adapter);
                                            adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                @Override
                                                public void onItemViewClick(Object item, int position) {
                                                    mainActivity.showActionFragment(8, single.getId(), "manjian");
                                                }
                                            });
                                            action_manjianLy.setVisibility(View.VISIBLE);
                                            action_manjianLy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mainActivity.showActionFragment(8, single.getId(), "manjian");
                                                }
                                            });
                                        } else {
                                            action_manjianLy.setVisibility(View.GONE);
                                        }
                                        homeActionLy1.setVisibility(View.VISIBLE);
                                        homeActionLy1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mainActivity.showActionFragment(8, single.getId(), "");
                                            }
                                        });
                                        homeActionLy2.setVisibility(View.GONE);
                                    } else {
                                        // activityList was refilled in place, so notifying the
                                        // adapter shows the new activities.
                                        activity2Rv.getAdapter().notifyDataSetChanged();
                                        homeActionLy1.setVisibility(View.GONE);
                                        homeActionLy2.setVisibility(View.VISIBLE);
                                    }

                                    // A changing-price activity shows its first discount through a
                                    // new TejiaChangeView on each response; an empty discount list
                                    // hides it. getActivityDiscountList must be non-null here.
                                    if (changeActivity != null) {
                                        if (changeActivity.getActivityDiscountList().size() > 0) {
                                            ActivityDiscount discount = changeActivity.getActivityDiscountList().get(0);
                                            tejiaChangeView = new TejiaChangeView(changeView, mainActivity,
                                                    app, false, false, 0.0F, app.getUserInfo(), discount, null);
                                            tejiaChangeLy.setVisibility(View.VISIBLE);
                                        } else {
                                            tejiaChangeLy.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tejiaChangeLy.setVisibility(View.GONE);
                                    }
                                    // The single recommended activity shows its name and up to 3
                                    // products in a 3-column grid, and taps open it with
                                    // "mainDiscount". With no discounts only the title updates,
                                    // yet the block is still shown.
                                    if (singleActivity != null) {
                                        singleActivityTitle.setText(singleActivity.getActivityname());
                                        List<ActivityDiscount> discountList = singleActivity.getActivityDiscountList();
                                        if (discountList != null && discountList.size() > 0) {
                                            List<ProductInfoBean> productList = new ArrayList<>();

                                            for (ActivityDiscount discount : discountList) {
                                                if (productList.size() >= 3) {
                                                    break;
                                                }
                                                for (ProductInfoBean product : discount.getProductList()) {
                                                    if (productList.size() >= 3) {
                                                        break;
                                                    }
                                                    productList.add(product);
                                                }
                                            }
                                            GridLayoutManager layoutManager =
                                                    new GridLayoutManager(mContext, 3) {
                                                        @Override
                                                        public boolean canScrollVertically() {
                                                            return false;
                                                        }
                                                    };
                                            singleProductRv.setLayoutManager(layoutManager);
                                            if (singlegridItemDecoration != null) {
                                                singleProductRv.removeItemDecoration(singlegridItemDecoration);
                                            }
                                            singlegridItemDecoration = new SpaceItemDecoration(mContext, 8, 3);
                                            singleProductRv.addItemDecoration(singlegridItemDecoration);
                                            ItemHomeSingleactivityAdapter adapter =
                                                    new ItemHomeSingleactivityAdapter(mContext, productList);
                                            adapter.setUser(app.getUserInfo());
                                            singleProductRv.setAdapter(adapter);
                                            // singleActivity is reassigned above, so it is not
                                            // effectively final; the anonymous listener needs this
                                            // local copy to capture it.
                                            ActivityData activity = singleActivity;
                                            adapter.setRecycleViewCliclListener(new
                                                    BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                        @Override
                                                        public void onItemViewClick(Object item, int position) {
                                                            mainActivity.showActionFragment(8, activity.getId(), "mainDiscount");
                                                        }
                                                    });
                                        }
                                        singleActivityRl.setVisibility(View.VISIBLE);
                                    } else {
                                        singleActivityRl.setVisibility(View.GONE);
                                    }
                                    // The activity popup is queued only before any popup has
                                    // shown; its picture comes from the server's avatar/admin/
                                    // path and it carries the activity id and type for the tap.
                                    if (!TextUtils.isEmpty(activityImageName)&&showTime==0) {
                                        String acturl = app.getAppServerUrl() + "avatar/admin/" + activityImageName;
                                        HomePopup actionPopup = new HomePopup();
                                        actionPopup.setImageUrl(acturl);
                                        actionPopup.setPopupName("活动弹窗");
                                        actionPopup.setPopupType("activity");
                                        actionPopup.setPopupLinkId(ImageActivityId);
                                        actionPopup.setType(activityType);
                                        homePopupList.add(actionPopup);
                                    }
                                } else {
                                    // An empty activity list hides the single, regular and
                                    // activity-row blocks; the changing-price block keeps its
                                    // state.
                                    singleActivityRl.setVisibility(View.GONE);
                                    homeActionLy1.setVisibility(View.GONE);
                                    homeActionLy2.setVisibility(View.GONE);
                                }

                            } else {
                                // A state other than 1 or missing data hides the same blocks.
                                singleActivityRl.setVisibility(View.GONE);
                                homeActionLy1.setVisibility(View.GONE);
                                homeActionLy2.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The dialog closes for every answered response, whatever its state.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int code) {
                    // On failure the whole request is reissued with the loading dialog, as long as
                    // activityRequestTries is below 5.
                    if (activityRequestTries < 5) {
                        getHomeActivityInfo(true);
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        } else {
            LoadingDialogUtil.getInstance().closeLoadingDialog();
        }
    }

    /**
     * Requests page loadPage of the feed for the current user (0 when logged out) and the screen
     * company. A non-empty page replaces the list on page 1 or is appended otherwise; an empty
     * page marks the end. Other states and errors step loadPage back. Every outcome ends the
     * pull-refresh animation.
     */
    private void LoadProduct(boolean isLoadDialog) {

        if (isLoadDialog) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        // Page 1 clears the no-more-data flag so load-more works again after the end was reached.
        if (loadPage == 1) {
            contentSmart.resetNoMoreData();
        }
        int userId = 0;
        if (app.getUserInfo() != null) {
            userId = app.getUserInfo().getId();
        }
        HttpDataRequest.getAllProducts(loadPage, userId, app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int code) {
                JsonResultData data = JSON.parseObject(json, JsonResultData.class);
                if (data.getState() == 1) {
                    List<ProductInfoBean> tempProduct = JSON.parseArray(data.getData(), ProductInfoBean.class);
                    if (tempProduct.size() > 0) {
                        // An empty first page keeps the old items and only marks that there is no
                        // more data.
                        if (loadPage == 1) {
                            recommendProductList.clear();
                            recommendProductList.addAll(tempProduct);
                            productShowViewAdapter.notifyDataSetChanged();
                            contentSmart.finishLoadMore(true);
                        } else {
                            int curSize = recommendProductList.size();
                            recommendProductList.addAll(tempProduct);
                            // Only the new rows are notified: with 20 items and 20 new ones, rows
                            // 20 to 39 are inserted.
                            productShowViewAdapter.notifyItemRangeInserted(curSize, tempProduct.size());
                            contentSmart.finishLoadMore(true);
                        }
                    } else {
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    // The popup waits for a successful product response; the candidate is chosen,
                    // showTime is set to 1 so later responses skip this, and the fragment is shown
                    // with a fade.
                    if (homePopupList.size() > 0&&showTime==0) {
                        HomePopup hp = getRandomPopup(homePopupList);
                        showTime = 1;
                        AdvertisementFragment advertisementFragment = new AdvertisementFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        advertisementFragment.setImagePath(hp.getImageUrl());
                        advertisementFragment.show(fragmentTransaction, "fdw");
                        advertisementFragment.setClickEvent(new AdvertisementFragment.ClickEvent() {
                            @Override
                            public void clickImageView() {
                                Logger.e("");
                                // Tap action by popup type: product opens its detail, activity
                                // opens it with its stored type, coupon opens the login screen
                                // only when the name contains "注册", and yaoqing opens yaoqingCt if
                                // updateChannelType2 found one. Notice popups and other coupons do
                                // nothing.
                                switch (hp.getPopupType()) {
                                    case "product":
                                        ProductInfoBean pd = hp.getProduct();
                                        ProductManageActivity.actionStartToProductDetail(mainActivity,
                                                app.getUserInfo(), 0, pd);
                                        break;
                                    case "activity":
                                        mainActivity.showActionFragment(8, hp.getPopupLinkId(), hp.getType());
                                        break;
                                    case "coupon":
                                        if (hp.getPopupName().contains("注册")) {
                                            Intent intent = new Intent(mainActivity, MainLoginActivity.class);
                                            startActivity(intent);
                                            // Passing 0, 0 shows the login screen without a
                                            // transition animation.
                                            mainActivity.overridePendingTransition(0, 0);
                                        }
                                        break;
                                    case "yaoqing":
                                        if (yaoqingCt != null) {
                                            HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_YAOQING,
                                                    app.getBasicCompanyID(), yaoqingCt);
                                        }
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // Page 1 is kept on failure; later pages step back so the next load-more asks
                    // for the same page.
                    if (loadPage > 1) {
                        loadPage--;
                        contentSmart.finishLoadMore(true);
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
                homeFragmentSmartRefresh.finishRefresh();
            }

            @Override
            public void error(Call call, Exception e, int code) {
                if (loadPage > 1) {
                    loadPage--;
                    contentSmart.finishLoadMore(true);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                homeFragmentSmartRefresh.finishRefresh();
            }
        });
    }

    /**
     * Subscriber, on the main thread, that copies cart count and stock from updated products into
     * feed items with the same id. updateType "all" copies both, "cartnum" only the cart count and
     * "stock" only the stock fields; any other type changes nothing. Every matching row is updated
     * and rebound, so duplicate ids all follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductInfo(EventOfUpdateProduct event) {
        for (ProductInfoBean bean : event.products) {
            for (int i = 0; i < recommendProductList.size(); i++) {
                if (recommendProductList.get(i).getId() == bean.getId()) {
                    if (event.updateType.equals("all")) {
                        recommendProductList.get(i).setCartNumber(bean.getCartNumber());
                        recommendProductList.get(i).setAnguoStock(bean.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(bean.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(bean.getSjzStock());
                        recommendProductList.get(i).setStock(bean.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("cartnum")) {
                        recommendProductList.get(i).setCartNumber(bean.getCartNumber());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("stock")) {
                        recommendProductList.get(i).setAnguoStock(bean.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(bean.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(bean.getSjzStock());
                        recommendProductList.get(i).setStock(bean.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    }
                }

            }
        }
    }
}
