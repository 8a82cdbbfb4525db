/*
 * Builds a store home page fragment: a collapsing app bar with a search bar, and a list whose
 * header holds a banner, a notice strip, two category grids and a flash-sale block with a
 * countdown, above a paged two-column product grid. initView finds views and wires adapters and
 * listeners; initData then sends the banner, flash-sale, home-menu and product requests, whose
 * callbacks fill the lists those adapters hold, so initView must run first. Refresh resets both
 * page counters; load-more raises one, and a failed request lowers it back. A Handler redraws the
 * countdown each second, and EventBus events patch cart counts and stock.
 */
package com.app.jingren.jrscreen.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.CircleImageView;
import com.app.base.baseframe.widget.SharedPreferencesData;
import com.app.base.baseframe.widget.SpaceItemDecoration;
import com.app.base.baseframe.widget.TextSwitchView;
import com.app.base.data.ActivityData;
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
import com.app.jingren.adapter.ItemHomeActivityAll;
import com.app.jingren.adapter.ItemMsProductAdapter;
import com.app.jingren.adapter.ItemProductShowViewAdapter;
import com.app.jingren.adapter.StaggerDecoration;
import com.app.jingren.adapter.ViewPaperAdapter;
import com.app.jingren.jrscreen.admin.AdminManageActivity;
import com.app.jingren.jrscreen.customer.CustomerActivity;
import com.app.jingren.jrscreen.homemenu.HomeMenuManageActivity;
import com.app.jingren.jrscreen.login.MainLoginActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * mContext and app, which every method below uses, are not declared here and come from
 * BaseFragment.
 */
public class HomeNomalXRecycleviewQixin extends BaseFragment {

    /**
     * Holds the inflated header, with every header widget below, as its header view, and the
     * recommended products as its items. Its own pull-refresh and load-more are turned off in
     * initView.
     */
    XRecyclerView contentRecycleview;
    /**
     * Wraps the product list with refresh disabled, so it only drives load-more. Its no-more-data
     * state is reset whenever a load starts at page 1.
     */
    SmartRefreshLayout contentSmart;
    TextView search_tv_title;
    LinearLayout search_ll_search;
    LinearLayout parentLayout;
    AppBarLayout homeAppbar;
    LinearLayout home_nomalgonggaoLy;
    TextView home_gonggaoContent;
    Banner home_lunbobanner;
    Banner lunbogone;
    LinearLayout homeSearchLy;
    ImageView home_serviceIcon;
    LinearLayout home_serviceLy;
    TextSwitchView hintSearchTv;
    /**
     * Pull-to-refresh for the whole page. Both the flash-sale and the product callbacks call
     * finishRefresh on it, whether they succeed or fail.
     */
    SmartRefreshLayout homeFragmentSmartRefresh;
    LinearLayout msMoreLy;
    RelativeLayout singleActivityRl;
    RecyclerView singleProductRv;
    LinearLayout timeLy;
    /**
     * Each countdown unit is a number view paired with a label view, and setTime shows or hides
     * the two together.
     */
    TextView detail_discountDayNumber, detail_discountDay;
    TextView detail_discountHourNumber, detail_discountHour;
    TextView detail_discountMinuteNumber, detail_discountMinute;
    TextView detail_discountSecondNumber, detail_discountSecond;
    GifImageView home_telIcon;


    LinearLayout adminInfoLy;
    ImageView companyHead;
    TextView companyName;

    /**
     * categoryViewPager pages through product categories taken from MainActivity.
     * categoryViewPager2 holds one page of home-menu entries fetched from the server.
     */
    private ViewPager categoryViewPager, categoryViewPager2;
    MainActivity mainActivity;
    int ImageActivityId;


    /**
     * The four bounds below are pixel values set in initView from the screen width. They clamp the
     * search bar's width and left margin while the app bar collapses.
     */
    private float LL_SEARCH_MAX_WIDTH;      //最大宽度不能超过屏幕的宽度
    private float LL_SEARCH_MIN_WIDTH;
    private float LL_SEARCH_LEFT;
    private float LL_SEARCH_MAX_LEFT;
    /**
     * The same params object read from search_ll_search is changed and set back on every app bar
     * offset change.
     */
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    LinearLayout modelChangeLy;
    TbAdminBean adminBean;
    boolean showAdminLy;

    /**
     * Vertical scroll offset of the list in pixels. The top button shows once it reaches 5500.
     */
    float scrollDyCounter;
    private LinearLayout pointsLy;
    /**
     * One dot per category page. updateChannelType rebuilds the dots and setImageBackground
     * recolours them.
     */
    private ImageView[] ivPoints;
    /**
     * Selected page of the category pager. It turns a grid-local click index into a position in
     * the full category list.
     */
    private int currentPage;
    private int totalPage;
    LinearLayout homeCategoryLy, homeCategoryLy2;
    ImageView mainbg;
    ImageView topIconBtn;
    /**
     * Last app bar offset that was handled. Starting at -1 means the first callback at the
     * expanded offset 0 is not skipped.
     */
    int appBarScrollingY = -1;
    CircleImageView homeIconHead;

    List<CategoryBean> allCategoryList;
    List<CategoryShop> allCategoryShopList;
    /**
     * Home-menu entries from the server. updateCategoty clears the list before the request, and
     * the callback appends to it.
     */
    private List<CategoryHome> homeCategorys = new ArrayList<>();
    /**
     * Popup candidates. initData clears the list and adds only the notice popup; the first
     * successful product load picks one of them.
     */
    private List<HomePopup> homePopupList = new ArrayList<>();


    /**
     * Flash-sale page. Refresh resets it to 1, the more button raises it, and a failed load lowers
     * it back.
     */
    int loadMainDiscountPage = 1;

    /**
     * The same list object is handed to ItemMsProductAdapter, so it is changed in place and never
     * reassigned.
     */
    List<ProductInfoBean> singleMainDiscountPList = new ArrayList<>();
    String activityImageName = "";
    String activityType = "";
    /**
     * 0 until the popup has been shown, then 1. It stops both a new notice popup from being queued
     * and a second popup from showing while the fragment lives.
     */
    int showTime = 0;
    /**
     * Shared with productShowViewAdapter. LoadProduct fills it page by page, and updateProductInfo
     * edits its entries in place.
     */
    private List<ProductInfoBean> recommendProductList = new ArrayList<>();
    /**
     * Backs the ItemHomeActivityAll adapter that initAllProduct attaches.
     */
    List<ActivityData> activityProductList = new ArrayList<>();

    ItemHomeActivityAll homeActivityAll;
    ItemProductShowViewAdapter productShowViewAdapter;

    /**
     * Product page for getAllActivityProducts. It is reset to 1 on refresh, raised by load-more,
     * and lowered back on failure.
     */
    int loadPage = 1;
    /**
     * Categories per pager page. updateChannelType uses half of it as the column count, so a page
     * holds two rows of 5.
     */
    private int mPageSize = 10;
    SpaceItemDecoration gridItemDecoration;
    /**
     * Reassigned by both updateChannelType methods, so it holds only the pages built by the most
     * recent call.
     */
    private List<View> viewPagerList;
    /**
     * Last home-menu entry whose name contains 邀请, or null when there is none. A popup of type
     * "yaoqing" opens it.
     */
    CategoryHome yaoqingCt;

    // 每秒刷新一次秒杀倒计时
    private Handler handler = new Handler(Looper.myLooper()) {
        // Overriding dispatchMessage makes every message, whatever it holds, redraw the countdown
        // and queue the next one. A single message therefore keeps the loop going until
        // removeCallbacksAndMessages(null) clears the queue.
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            setTime();
            // Queuing the next tick after the redraw keeps exactly one pending message per loop.
            // Posting a second starting message without clearing first would run two loops.
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }

    };
    /**
     * Flash-sale end time in "yyyy-MM-dd HH:mm:ss" form. While it is empty, setTime returns
     * without touching any view.
     */
    private String msEndTime = "";

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homenomal_xrecycleview;
    }

    @Override
    public void initView(View view) {
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run again on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        // Example on a 1080 px wide screen at density 3: max width 1080 - 60 = 1020, min width
        // 1080 - 300 = 780, left margin 60 and max left margin 168.
        LL_SEARCH_MAX_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MIN_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 100);
        LL_SEARCH_LEFT = DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MAX_LEFT = DensityUtil.dp2px(mContext, 56);
        // The fragment must be hosted by MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        adminBean = app.getAdminBean();
        parentLayout = view.findViewById(R.id.parentLayout);
        homeFragmentSmartRefresh = view.findViewById(R.id.homeFragmentSmartRefresh);
        // With auto load-more off, the list only pages when the user drags past the end.
        homeFragmentSmartRefresh.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        homeAppbar = view.findViewById(R.id.homeAppbar);
        search_ll_search = view.findViewById(R.id.search_ll_search);
        mainbg = view.findViewById(R.id.mainbg);
        searchLayoutParams = (ViewGroup.MarginLayoutParams) search_ll_search.getLayoutParams();
        search_tv_title = (TextView) view.findViewById(R.id.search_tv_title);
        String app_name;
        app_name = mContext.getResources().getString(com.umeng.umzid.R.string.app_name);
        if (mainActivity.getResources().getBoolean(R.bool.uselocalUrl)) {
            search_tv_title.setText(app_name);
        } else {
            search_tv_title.setText(app_name);
        }
        homeIconHead = (CircleImageView) view.findViewById(R.id.homeIconHead);

        homeSearchLy = view.findViewById(R.id.homeSearchLy);
        hintSearchTv = view.findViewById(R.id.hintSearchTv);
        // The flag is false unless the config map has the key and its value parses as true;
        // Boolean.parseBoolean ignores case.
        boolean jijianmodel = app.getAppConfigMapList().containsKey("jijianmodel") ? Boolean.parseBoolean(app.getAppConfigMapList().get("jijianmodel")) : false;
        modelChangeLy = view.findViewById(R.id.modelChangeLy);

        // The switch is offered only when the flag is on and a user is logged in with audittype 1.
        if (jijianmodel && app.getUserInfo() != null && app.getUserInfo().getAudittype() == 1) {
            modelChangeLy.setVisibility(View.VISIBLE);
        } else {
            modelChangeLy.setVisibility(View.GONE);
        }
        // Only for basic company 18, the admin avatar fills the top-left head icon. With no avatar
        // name, the icon keeps its layout image.
        if (app.getBasicCompanyID() == 18) {
            if (adminBean != null) {
                String avatarName = adminBean.getAvatarName();
                if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                    String avatarUrl = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                    Glide.with(mContext).load(avatarUrl).into(homeIconHead);
                }
            }
        }
        adminInfoLy = view.findViewById(R.id.adminInfoLy);
        // Parsed the same way as jijianmodel, and read by initCompanyLy below.
        showAdminLy = app.getAppConfigMapList().containsKey("showHomeStore") ? Boolean.parseBoolean(app.getAppConfigMapList().get("showHomeStore")) : false;
        companyHead = view.findViewById(R.id.companyHead);
        companyName = view.findViewById(R.id.companyName);
        home_serviceLy = view.findViewById(R.id.home_serviceLy);
        home_serviceIcon = view.findViewById(R.id.home_serviceIcon);
        topIconBtn = view.findViewById(R.id.topIconBtn);
        topIconBtn.setVisibility(View.GONE);
        home_telIcon = view.findViewById(R.id.telIcon);
        if (app.isShowphoneicon()) {
            home_telIcon.setVisibility(View.VISIBLE);
        } else {
            home_telIcon.setVisibility(View.GONE);
        }
        // Runs after the hint text, admin card and service icon views above are assigned, because
        // initCompanyLy writes to all of them.
        initCompanyLy();

        contentSmart = view.findViewById(R.id.contentSmart);
        // Refresh is handled by homeFragmentSmartRefresh and paging by contentSmart's load-more,
        // so XRecyclerView's own pull and load features are disabled.
        contentSmart.setEnableRefresh(false);//是否启用下拉刷新功能
        contentRecycleview = view.findViewById(R.id.content_recyclerview);
        contentRecycleview.setPullRefreshEnabled(false);
        contentRecycleview.setLoadingMoreEnabled(false);
        contentRecycleview.setItemViewCacheSize(40);
        // Inflated with parentLayout as the source of layout params but left unattached, since
        // addHeaderView places it. All header widgets below are looked up inside it.
        View header = LayoutInflater.from(mContext).inflate(R.layout.homenomal_header2, parentLayout, false);
        contentRecycleview.addHeaderView(header);

        home_lunbobanner = header.findViewById(R.id.home_lunbobanner);
        home_lunbobanner.setClipToOutline(true);
        try {
            // Posting defers the sizing until after layout, so getWidth returns the measured width
            // instead of 0.
            home_lunbobanner.post(new Runnable() {
                @Override
                public void run() {
                    if (app.getBasicCompanyID() == 1) {
                        // Example for company 1 on a 1080 px screen at density 3: width (1080 -
                        // 60) * 0.54 = 550, height 550 * 0.43 = 236. The LinearLayout params with
                        // weight 3 assume the banner's parent is a LinearLayout.
                        int bannerWidth = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20)) * 0.54);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth, (int) (bannerWidth * 0.43));
                        layoutParams.setMargins(DensityUtil.dp2px(mContext, 10), 0, DensityUtil.dp2px(mContext, 10), 0);
                        layoutParams.weight = 3;
                        home_lunbobanner.setLayoutParams(layoutParams);
                    } else {
                        // Keeps a 5 : 2.2 ratio. A 1000 px banner becomes 1000 - 30 = 970 px wide
                        // (density 3) and 970 * 2.2 / 5 = 426 px high.
                        int bannerWidth = home_lunbobanner.getWidth() - DensityUtil.dp2px(mContext, 10);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, (int) (bannerWidth * 2.2f / 5.0f));
                        layoutParams.setMargins(DensityUtil.dp2px(mContext, 5), 0, DensityUtil.dp2px(mContext, 5), 0);
                        home_lunbobanner.setLayoutParams(layoutParams);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        home_nomalgonggaoLy = header.findViewById(R.id.home_nomalgonggaoLy);
        home_gonggaoContent = header.findViewById(R.id.home_gonggaoContent);
        // Stays hidden until initData finds a non-empty notice.
        home_nomalgonggaoLy.setVisibility(View.GONE);

        // Category lists are read from MainActivity once, when the view is created. updateCategoty
        // later builds the first pager from allCategoryList.
        allCategoryList = mainActivity.getProductCategotyList();
        allCategoryShopList = mainActivity.getCategoryShopList();

        homeCategoryLy = (LinearLayout) header.findViewById(R.id.homeCategoryLy);
        // The category, flash-sale and countdown sections start hidden, and the request callbacks
        // show them only when data arrives.
        homeCategoryLy.setVisibility(View.GONE);
        categoryViewPager = (ViewPager) header.findViewById(R.id.categoryViewPager);
        pointsLy = (LinearLayout) header.findViewById(R.id.pointsLy);
        pointsLy.setVisibility(View.GONE);

        homeCategoryLy2 = (LinearLayout) header.findViewById(R.id.homeCategoryLy2);
        homeCategoryLy2.setVisibility(View.GONE);
        categoryViewPager2 = (ViewPager) header.findViewById(R.id.categoryViewPager2);

        singleActivityRl = (RelativeLayout) header.findViewById(R.id.singleActivityRl);
        singleProductRv = (RecyclerView) header.findViewById(R.id.singleProductRv);
        singleActivityRl.setVisibility(View.GONE);
        msMoreLy = (LinearLayout) header.findViewById(R.id.msMoreLy);
        timeLy = (LinearLayout) header.findViewById(R.id.timeLy);
        detail_discountDayNumber = (TextView) header.findViewById(R.id.detail_discountDayNumber);
        detail_discountDay = (TextView) header.findViewById(R.id.detail_discountDay);
        detail_discountHourNumber = (TextView) header.findViewById(R.id.detail_discountHourNumber);
        detail_discountHour = (TextView) header.findViewById(R.id.detail_discountHour);
        detail_discountMinuteNumber = (TextView) header.findViewById(R.id.detail_discountMinuteNumber);
        detail_discountMinute = (TextView) header.findViewById(R.id.detail_discountMinute);
        detail_discountSecondNumber = (TextView) header.findViewById(R.id.detail_discountSecondNumber);
        detail_discountSecond = (TextView) header.findViewById(R.id.detail_discountSecond);
        timeLy.setVisibility(View.GONE);

        // initRecommondProduct sets contentRecycleview's layout manager and adapter, and
        // initClickListener wires views assigned above, so these calls come last.
        initMainDiscountRv();
        initRecommondProduct();
        initClickListener();
    }

    /**
     * Fills the rotating search hints from the admin's hot products; a rotation interval of 5000
     * ms is set only when there is more than one hint. When showAdminLy is on, the admin card
     * replaces the service icon; otherwise only the icon shows.
     */
    private void initCompanyLy() {
        if (adminBean != null) {
            List<String> hintData = adminBean.getHotproducts();
            if (hintData != null && hintData.size() > 0) {
                hintSearchTv.setResources(hintData);
                if (hintData.size() > 1) {
                    hintSearchTv.setTextStillTime(5000L);
                }
            }
            if (showAdminLy) {
                String avatarName = adminBean.getAvatarName();
                if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                    String avatarUrl = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                    Glide.with(mContext).load(avatarUrl).into(companyHead);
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
     * Turns each entry's image path into a full URL under "lunbotu/". An empty or null list hides
     * the banner instead of leaving old images.
     */
    private void setBanner(List<Lunbotu> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            List<String> imagesUrl = new ArrayList<>();
            String imagePath = app.getAppServerUrl() + "lunbotu/";
            for (Lunbotu l : bannerList) {
                imagesUrl.add(imagePath + l.getImgpath());
            }
            // Each page's image loads with 12 px rounded corners.
            home_lunbobanner.setAdapter(new BannerImageAdapter<String>(imagesUrl) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    //图片加载自己实现
                    Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)))
                            .into(holder.imageView);
                }
            });
            home_lunbobanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // position indexes bannerList and imagesUrl alike, because imagesUrl was built
                    // from bannerList in the same order.
                    Lunbotu lunbotu = bannerList.get(position);
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        // audittype -5 is treated the same as having no user, so the click does
                        // nothing but show the toast.
                        if (app.getUserInfo().getAudittype() == -5) {
                            Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // imgtype picks the target: "product" opens the product detail,
                            // "activity" opens action fragment 8 with "tejia", and "advert" opens
                            // the store. Any other value shows the image enlarged.
                            if (lunbotu.getImgtype().equals("product")) {
                                ProductInfoBean p = lunbotu.getProduct();
                                ProductManageActivity.actionStartToProductDetail(mainActivity, app.getUserInfo(), 0, p);
                            } else if (lunbotu.getImgtype().equals("activity")) {
                                mainActivity.showActionFragment(8, lunbotu.getImgid(), "tejia");
                            } else if (lunbotu.getImgtype().equals("advert")) {
                                StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), lunbotu.getImgid());
                            } else {
                                mainActivity.showPhoto(home_lunbobanner, imagesUrl.get(position));
                            }
                        }
                    }
                }
            });
            // Company 1 gets a rotating page transformer and 8.5 s per slide; other companies get
            // 3.5 s.
            if (app.getBasicCompanyID() == 1) {
                home_lunbobanner.setPageTransformer(new RotateYTransformer());
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(8500);
            } else {
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(3500);
            }
            home_lunbobanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
            home_lunbobanner.setVisibility(View.VISIBLE);
        } else {
            home_lunbobanner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the paged product-category grid. Each page gets its own GridView and adapter, and
     * every adapter receives the full list with its page index and mPageSize. Example: 23
     * categories with mPageSize 10 give 5 columns and 3 pages.
     */
    private void updateChannelType(List<CategoryBean> categoryInfos) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int numColumns = mPageSize / 2;
        currentPage = 0;
        //这是总页数
        totalPage = (int) Math.ceil(categoryInfos.size() * 1.0 / mPageSize);
        //如果为一页就不显示滑动的点，超过一页则显示
        if (totalPage >= 2) {
            pointsLy.setVisibility(View.VISIBLE);
        } else {
            pointsLy.setVisibility(View.GONE);
        }
        //每个页面都是Inflate出一个新实例
        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            int gridHeight = 150;
            // With 5 or fewer categories only one row is needed, so the pager height drops from
            // 150 dp to 75 dp.
            if (categoryInfos.size() <= numColumns) {
                gridHeight = 75;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, gridHeight));
            // This top margin is 10 px, not converted from dp.
            params.topMargin = 10;
            categoryViewPager.setLayoutParams(params);
            categoryViewPager.setVerticalScrollBarEnabled(false);//是否隐藏scrollBar
            GridView gridView = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager, false);
            gridView.setNumColumns(numColumns);
            HomeCategoryAdapter adapter = new HomeCategoryAdapter(mainActivity, categoryInfos, i, mPageSize, new HomeCategoryAdapter.ItemClickListener() {
                @Override
                public void OnItemClick(int pos) {
                    //获取到是第几页，然后根据页数和每页的个数去算准确位置
                    int position = pos + currentPage * mPageSize;
                    mainActivity.showCategoryFragment(categoryInfos, position);
                }
            });
            gridView.setAdapter(adapter);
            viewPagerList.add(gridView);
        }
        // Dots are rebuilt from scratch, and removeAllViews clears any from an earlier call, so
        // the dot count always matches totalPage.
        ivPoints = new ImageView[totalPage];
        //给存放圆点的linearLayout设置有多少个圆点
        pointsLy.removeAllViews();
        for (int i = 0; i < ivPoints.length; i++) {
            //new一个imageView
            ImageView imageView = new ImageView(mContext);
            //设置imageView的大小
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            //设置默认图片
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.point_unfocused);
            }
            //保存ImageView
            ivPoints[i] = imageView;
            //new一个LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置边距
            params.leftMargin = 5;
            params.rightMargin = 5;
            //设置参数
            pointsLy.addView(imageView, params);
        }
        categoryViewPager.setAdapter(new ViewPaperAdapter(viewPagerList, mContext));
        //设置页面滑动切换事件
        categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //这个方法不用，我们只需要第几个页面被选中的问题
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the dots before currentPage is updated; both use the same position, so
                // the order does not change the result.
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //这个也不用
            }
        });
    }

    /**
     * Builds a single page holding every home-menu entry in one row. Example: 6 entries give
     * pageSize 12, 6 columns and a 150 dp pager; 5 or fewer entries get 75 dp.
     */
    private void updateChannelType2(List<CategoryHome> categoryInfos) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int pageSize = categoryInfos.size() * 2;
        int numColumns = pageSize / 2;

        viewPagerList = new ArrayList<View>();
        int gridHeight = 150;
        if (categoryInfos.size() <= 5) {
            gridHeight = 75;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, gridHeight));
        params.topMargin = DensityUtil.dp2px(mContext, 5);
        categoryViewPager2.setLayoutParams(params);
        GridView gridView = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager2, false);
        gridView.setNumColumns(numColumns);
        // Cleared first so a list without a 邀请 entry leaves it null; the loop keeps the last
        // match.
        yaoqingCt = null;
        for (int a = 0; a < categoryInfos.size(); a++) {
            if (categoryInfos.get(a).getName().contains("邀请")) {
                yaoqingCt = categoryInfos.get(a);
            }
        }
        HomeCategoryAdapter2 adapter = new HomeCategoryAdapter2(mainActivity, categoryInfos, 0, pageSize, new HomeCategoryAdapter2.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The checks run in this order and the first match wins. For example, 积分抽奖
                // contains both 积分 and 抽奖, so it opens FRAGMENT_CHOUJIANG, while 积分换购 opens
                // FRAGMENT_JIFEN. Names matching none of them open the product list.
                if (categoryInfos.get(position).getName().contains("常购")) {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_OFTENBUY, app.getBasicCompanyID(), categoryInfos.get(position));
                } else if (categoryInfos.get(position).getName().contains("抽奖")) {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_CHOUJIANG, app.getBasicCompanyID(), categoryInfos.get(position));
                } else if (categoryInfos.get(position).getName().contains("积分")) {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_JIFEN, app.getBasicCompanyID(), categoryInfos.get(position));
                } else if (categoryInfos.get(position).getName().contains("邀请")) {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_YAOQING, app.getBasicCompanyID(), categoryInfos.get(position));
                } else if (categoryInfos.get(position).getName().contains("领券中心")) {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_GETCOUPON, app.getBasicCompanyID(), categoryInfos.get(position));
                } else {
                    HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_PRODUCTLIST, app.getBasicCompanyID(), categoryInfos.get(position));
                }
            }
        });
        gridView.setAdapter(adapter);
        // Every entry containing 积分 is stored in turn, so the last matching entry in list order is
        // the one the app keeps.
        for (int i = 0; i < categoryInfos.size(); i++) {
            if (categoryInfos.get(i).getName().contains("积分")) {
                app.setJifenCategory(categoryInfos.get(i));
            }
        }
        viewPagerList.add(gridView);
        categoryViewPager2.setAdapter(new ViewPaperAdapter(viewPagerList, mContext));
        //设置页面滑动切换事件
        categoryViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //这个方法不用，我们只需要第几个页面被选中的问题
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the dots built for the first pager. This pager has only one page, so only
                // position 0 can be selected here.
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //这个也不用
            }
        });
    }

    /**
     * Requires ivPoints to have been built by updateChannelType. The selected dot gets the focused
     * drawable and all others the unfocused one.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.point_focused);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.point_unfocused);
            }
        }
    }

    /**
     * Three-column flash-sale grid. Its adapter holds singleMainDiscountPList and the user at init
     * time, and loadMainDiscountActivity changes that list and notifies the adapter.
     */
    private void initMainDiscountRv() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        singleProductRv.setLayoutManager(manager);
        ItemMsProductAdapter adapter = new ItemMsProductAdapter(mContext, singleMainDiscountPList);
        adapter.setActivity(getActivity());
        adapter.setUser(app.getUserInfo());
        singleProductRv.setAdapter(adapter);

        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {

            }
        });
    }

    /**
     * Switches the list to a vertical linear layout with ItemHomeActivityAll over
     * activityProductList, replacing any adapter set before.
     */
    private void initAllProduct() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecycleview.setLayoutManager(manager);
        homeActivityAll = new ItemHomeActivityAll(mContext, activityProductList);
        homeActivityAll.setActivity(getActivity());
        contentRecycleview.setAdapter(homeActivityAll);
    }

    /**
     * Configures the recommended-product adapter and makes it the list's adapter. Prices are
     * hidden only for a logged-in user whose audittype is not 1, so guests and audittype 1 users
     * see them.
     */
    private void initRecommondProduct() {
        productShowViewAdapter = new ItemProductShowViewAdapter(mContext, recommendProductList);
        productShowViewAdapter.setUser(app.getUserInfo());
        productShowViewAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean item, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, item);
            }

            @Override
            public void updateItemNotifyItem(int position) {
                // The adapter reports a changed item, and the list redraws that position.
                contentRecycleview.notifyItemChanged(position);
            }
        });
        if (app.getUserInfo() != null) {
            if (app.getUserInfo().getAudittype() != 1) {

                productShowViewAdapter.setShowPrice(false);
            } else {
                productShowViewAdapter.setShowPrice(true);
            }
        } else {
            productShowViewAdapter.setShowPrice(true);
        }
        productShowViewAdapter.setShowType(1);
        productShowViewAdapter.setShowscqy(app.isMergeCompany());
        productShowViewAdapter.setHomeShow(true);
        // For companies other than 1, points are shown, and the store integral is read from the
        // admin bean, which must be non-null here.
        if (app.getBasicCompanyID() != 1) {
            productShowViewAdapter.setShowJifen(true);
            productShowViewAdapter.setStoreIntegral(app.getAdminBean().getStoreIntegral());
        }
        productShowViewAdapter.setSupportBuy(app.isSupportBuy());
        productShowViewAdapter.setHidehomeaddcart(app.isHidehomeaddcart());
        // Two-column staggered grid. Each initRecommondProduct call adds another
        // StaggerDecoration.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentRecycleview.setLayoutManager(manager);
        StaggerDecoration decoration = new StaggerDecoration();
        contentRecycleview.addItemDecoration(decoration);
        productShowViewAdapter.notifyDataSetChanged();
        contentRecycleview.setAdapter(productShowViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown loop so no more ticks write to the views being destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private  void initClickListener()
    {
        // Loads the next flash-sale page without the loading dialog. The callback lowers the
        // counter again if the load fails.
        msMoreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainDiscountPage++;
                loadMainDiscountActivity(loadMainDiscountPage, false);
            }
        });
        // Refresh restarts both feeds from page 1 without the dialog. Each callback calls
        // finishRefresh when it ends.
        homeFragmentSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
                                                          @Override
                                                          public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                                              loadMainDiscountPage = 1;
                                                              loadMainDiscountActivity(loadMainDiscountPage, false);
                                                              loadPage = 1;
                                                              LoadProduct(false);
                                                          }
                                                      }
        );
        contentRecycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPage++;
                LoadProduct(false);
            }
        });
        // Raises the page before loading. LoadProduct lowers it again when the request fails or
        // the server reports failure.
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage++;
                LoadProduct(false);
            }
        });

        // dy is 0 when the app bar is fully expanded and grows more negative as it collapses.
        // Width, title alpha, left margin and background offset are all derived from it, and the
        // code skips work when the offset has not changed.
        homeAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int dy) {
                if (appBarScrollingY != dy) {
                    // Example with the 1080 px values from initView: dy = -100 gives width 1020 -
                    // 160 = 860; dy = -200 gives 700, which is clamped up to 780.
                    float dstSearchViewWidth = LL_SEARCH_MAX_WIDTH + dy * 1.6f;
                    if (dstSearchViewWidth < LL_SEARCH_MIN_WIDTH) {
                        dstSearchViewWidth = LL_SEARCH_MIN_WIDTH;
                    }
                    if (dstSearchViewWidth < LL_SEARCH_MIN_WIDTH) {
                        dstSearchViewWidth = LL_SEARCH_MIN_WIDTH;
                    }
                    // Integer math runs before the float assignment. dy = 0 gives 255, dy = -18
                    // gives 18 * 255 / 36 = 127, and any dy of -36 or less gives 0 or below, which
                    // is clamped to 0.
                    float searchTitleAlpha = (dy + 36) * 255 / 36;
                    if (searchTitleAlpha < 0) {
                        searchTitleAlpha = 0;
                    }

                    search_tv_title.setTextColor(search_tv_title.getTextColors().withAlpha((int) searchTitleAlpha));
                    // The margin grows as the bar collapses: dy = -50 gives 60 + 50 = 110, and dy
                    // = -200 gives 260, which is clamped to 168.
                    float dstSearchViewLeftMargin = LL_SEARCH_LEFT - dy;
                    if (dstSearchViewLeftMargin > LL_SEARCH_MAX_LEFT) {
                        dstSearchViewLeftMargin = LL_SEARCH_MAX_LEFT;
                    }
                    if (dstSearchViewLeftMargin < LL_SEARCH_LEFT) {
                        dstSearchViewLeftMargin = LL_SEARCH_LEFT;
                    }

                    searchLayoutParams.width = (int) dstSearchViewWidth;
                    searchLayoutParams.leftMargin = (int) dstSearchViewLeftMargin;
                    search_ll_search.setLayoutParams(searchLayoutParams);
                    appBarScrollingY = dy;
                    ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) mainbg.getLayoutParams();
                    // The background moves up 4.5 px per pixel of collapse. At density 3, dy =
                    // -100 gives 300 - 450 = -150 px.
                    bgLayoutParams.topMargin = (int) (DensityUtil.dp2px(mContext, 100) + dy * 4.5);
                    mainbg.setLayoutParams(bgLayoutParams);
                }
            }
        });
        homeSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTitleActivity.actionStart(mainActivity, app.getScreenCompanyID(), "", "search_product", 0, 0);
            }
        });
        modelChangeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event with modelType 1; the switch itself happens in whichever
                // subscriber receives EventOfChangeScreen.
                EventOfChangeScreen updateEvent = new EventOfChangeScreen();
                updateEvent.modelType = 1;
                EventBus.getDefault().post(updateEvent);
            }
        });
        adminInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminManageActivity.actionStart(mainActivity, 0);
            }
        });

        // Opens customer service only with an admin bean and a logged-in user whose audittype is
        // not -5; the icon below uses the same checks.
        home_serviceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminBean != null) {
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (app.getUserInfo().getAudittype() == -5) {
                            Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                        }
                    }
                }
            }
        });

        home_serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminBean != null) {
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (app.getUserInfo().getAudittype() == -5) {
                            Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                        }
                    }
                }
            }
        });

        // Glide requests pause while the list is moving and resume once it is idle.
        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //开启加载图片功能
                    Glide.with(mContext).resumeRequests();
                } else {
                    //关闭加载图片功能，主要是在滑动过程中不加载图片
                    Glide.with(mContext).pauseRequests();
                }
            }
        });
        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算出滑动的距离
                scrollDyCounter = contentRecycleview.computeVerticalScrollOffset();
                //显示置顶按钮
                if (scrollDyCounter >= 5500 && topIconBtn.getVisibility() == View.GONE) {
                    topIconBtn.setVisibility(View.VISIBLE);
                }
                //隐藏置顶按钮
                if (scrollDyCounter < 5500 && topIconBtn.getVisibility() == View.VISIBLE) {
                    topIconBtn.setVisibility(View.GONE);
                }
            }
        });
        topIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the app bar as well, because scrolling the list to 0 alone would leave
                // the bar collapsed.
                homeAppbar.setExpanded(true);
                contentRecycleview.scrollToPosition(0);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        homePopupList.clear();
        if (bundle != null) {
            Notice notice = (Notice) bundle.getSerializable("notice");
            if (notice != null) {
                // A missing text counts as empty, so the other one is shown alone.
                String notice1 = notice.getNotice1() == null ? "" : notice.getNotice1();
                String notice2 = notice.getNotice2() == null ? "" : notice.getNotice2();
                if (!TextUtils.isEmpty(notice1) || !TextUtils.isEmpty(notice2)) {
                    // Example: "A" with "B" shows "AB"; "A" with "" shows "A"; "A" with "A" shows
                    // "A" only once.
                    if (!notice1.equals(notice2)) {
                        home_gonggaoContent.setText(notice1 + notice2);
                    } else {
                        home_gonggaoContent.setText(notice1);
                    }
                    home_nomalgonggaoLy.setVisibility(View.VISIBLE);
                    // A notice popup is queued only if it has an image path and no popup has been
                    // shown yet in this fragment.
                    if (!TextUtils.isEmpty(notice.getPopuppath()) && showTime == 0) {
                        String imagePath = app.getAppServerUrl() + "lunbotu/" + notice.getPopuppath();
                        HomePopup homePopup = new HomePopup();
                        homePopup.setImageUrl(imagePath);
                        homePopup.setPopupName("公告弹窗");
                        homePopup.setPopupType("notice");
                        homePopupList.add(homePopup);
                    }
                }
            }
        }
        getLunboData();

        loadMainDiscountPage = 1;
        loadMainDiscountActivity(loadMainDiscountPage, true);
        updateCategoty();
        loadPage = 1;
        LoadProduct(true);
    }

    /**
     * Guests are sent uid 0. Without an admin bean no request is sent, and a failed request leaves
     * the banner as it was.
     */
    private void getLunboData() {
        TbAdminBean adminBean = app.getAdminBean();
        UserBean userBean = app.getUserInfo();
        int uid = 0;
        if (userBean == null) {
            uid = 0;
        } else {
            uid = userBean.getId();
        }
        if (adminBean != null) {
            HttpDataRequest.getLunbotuData(adminBean.getId(), uid, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String data, int Id) {

                    JsonResultData jrd = JSON.parseObject(data, JsonResultData.class);
                    if (jrd.getState() == 1) {
                        List<Lunbotu> lunbotus = JSON.parseArray(jrd.getData(), Lunbotu.class);
                        List<Lunbotu> lunbos = new ArrayList<>();
                        for (Lunbotu lunbotu : lunbotus) {
                            // Entries whose imgtype contains "popup" are left out of the banner.
                            if (!lunbotu.getImgtype().contains("popup")) {
                                lunbos.add(lunbotu);
                            }
                        }
                        setBanner(lunbos);
                    }
                }

                @Override
                public void error(Call call, Exception e, int Id) {

                }
            });
        }
    }

    /**
     * Returns two entries at distinct random indexes when there are at least two, one entry when
     * there is one, and an empty list otherwise. With two entries and p1 = 0, the loop redraws
     * until p2 is 1.
     */
    private List<Lunbotu> pickRandomAdverts(List<Lunbotu> lunbotuList) {
        List<Lunbotu> picked = new ArrayList<>();
        if (lunbotuList.size() >= 2) {
            Random random = new Random();
            int p1 = random.nextInt(lunbotuList.size());
            int p2 = p1;
            do {
                p2 = random.nextInt(lunbotuList.size());
            } while (p1 == p2);
            picked.add(lunbotuList.get(p1));
            picked.add(lunbotuList.get(p2));
        } else if (lunbotuList.size() == 1) {
            picked.add(lunbotuList.get(0));
        }
        return picked;
    }

    /**
     * Picks the popup to show and avoids repeating the one stored under "homePopup" in shared
     * preferences from the previous showing. When there is only one popup, or no stored id, index
     * 0 is used. The caller only calls this with a non-empty list, which get(index) relies on. The
     * chosen id is saved for the next time.
     */
    private HomePopup getRandomPopup(List<HomePopup> homePopupList) {
        Random random = new Random();
        int index = 0;
        // The stored value is parsed with Integer.parseInt, so it must hold a number, which is
        // what the save below writes.
        String lastPopupId = SharedPreferencesData.getInstance(mContext).getData("homePopup");
        if (!TextUtils.isEmpty(lastPopupId) && homePopupList.size() > 1) {
            // Redraws until the chosen popup's link id differs from the stored one. Example: ids 5
            // and 7 with 5 stored end at the entry with id 7.
            while (true) {
                index = random.nextInt(homePopupList.size());

                HomePopup homePopup = homePopupList.get(index);
                if (homePopup.getPopupLinkId() != Integer.parseInt(lastPopupId)) {
                    break;
                }
            }

        } else {
            index = 0;

        }
        SharedPreferencesData.getInstance(mContext).saveData("homePopup", "" + homePopupList.get(index).getPopupLinkId());
        return homePopupList.get(index);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the new hidden state; nothing is reloaded when the fragment is shown again.
        Logger.e("hidden==" + hidden);
    }

    /**
     * Shows the product-category pager unless the app hides it, then fetches the home menu. The
     * fetch is sent only for a logged-in user whose audittype is not -5, and requires a non-null
     * admin bean.
     */
    public void updateCategoty() {
        TbAdminBean tbAdminBean = app.getAdminBean();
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
        // Cleared before the request, because the callback appends to the list rather than
        // replacing it.
        homeCategorys.clear();

        if (app.getUserInfo() == null) {
            Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (app.getUserInfo().getAudittype() == -5) {
                Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
            } else {
                HttpDataRequest.getHomeCategorys(tbAdminBean.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int Id) {
                        JsonResultData jrd = JSON.parseObject(data, JsonResultData.class);
                        if (jrd.getState() == 1 && !TextUtils.isEmpty(jrd.getData())) {
                            List<CategoryHome> categoryHomes = JSON.parseArray(jrd.getData(), CategoryHome.class);

                            if (categoryHomes != null && categoryHomes.size() > 0) {
                                for (CategoryHome categoryHome : categoryHomes) {
                                    // Known names get a local icon; any other entry keeps its
                                    // default icon.
                                    if (categoryHome.getName().equals("常购商品")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat1);
                                    } else if (categoryHome.getName().equals("特惠商品")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat2);
                                    } else if (categoryHome.getName().equals("热卖商品")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat3);
                                    } else if (categoryHome.getName().equals("积分换购")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat4);
                                    } else if (categoryHome.getName().equals("邀请有奖")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat5);
                                    } else if (categoryHome.getName().equals("积分抽奖")) {
                                        categoryHome.setLocalResourceId(R.drawable.zhuanpanicon);
                                    } else if (categoryHome.getName().equals("领券中心")) {
                                        categoryHome.setLocalResourceId(R.drawable.cat6);
                                    }
                                    homeCategorys.add(categoryHome);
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
                    public void error(Call call, Exception e, int Id) {

                    }
                });
            }
        }
    }

    /**
     * Fetches one flash-sale page for the user (0 for a guest) and the basic company. Success with
     * products sets the countdown end, fills or extends the grid, and shows the more button.
     */
    private void loadMainDiscountActivity(int page, boolean isShowLoading) {
        if (isShowLoading) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        HttpDataRequest.getMainDiscountActivity(app.getUserInfo() != null ? app.getUserInfo().getId() : 0, app.getBasicCompanyID(), page, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int Id) {
                JsonResultData jrd = JSON.parseObject(data, JsonResultData.class);
                if (jrd.getState() == 1) {
                    ActivityData activityData = JSON.parseObject(jrd.getData(), ActivityData.class);
                    if (activityData != null && activityData.getProductallList() != null && activityData.getProductallList().size() > 0) {
                        String endTime = activityData.getEnddate();
                        if (!TextUtils.isEmpty(endTime)) {

                            // The end time comes from the latest successful response. The posted
                            // message starts the one-second countdown loop in the handler, in
                            // place of the loop an earlier response started.
                            msEndTime = endTime;
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessage(handler.obtainMessage());
                        }
                        // Page 1 replaces the flash-sale list, and later pages append to it. The
                        // list object itself is never reassigned, because the adapter built in
                        // initMainDiscountRv was given this same list.
                        if (page == 1) {
                            singleMainDiscountPList.clear();
                            singleMainDiscountPList.addAll(activityData.getProductallList());
                            singleProductRv.getAdapter().notifyDataSetChanged();
                            singleActivityRl.setVisibility(View.VISIBLE);
                        } else {
                            int oldSize = singleMainDiscountPList.size();
                            singleMainDiscountPList.addAll(activityData.getProductallList());
                            singleProductRv.getAdapter().notifyItemRangeInserted(oldSize, activityData.getProductallList().size());
                        }
                        // The more button shows only when this page returned 18 or more products;
                        // for example, 18 shows it and 12 hides it.
                        if (activityData.getProductallList().size() >= 18) {
                            msMoreLy.setVisibility(View.VISIBLE);
                        } else {
                            msMoreLy.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed page lowers the counter so the next tap asks for the same page
                    // again.
                    if (loadMainDiscountPage > 1) {
                        loadMainDiscountPage--;
                        contentSmart.finishLoadMore(true);
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
                // Called on every success, including one with no products, so the refresh spinner
                // always stops.
                homeFragmentSmartRefresh.finishRefresh();
            }

            @Override
            public void error(Call call, Exception e, int Id) {
                if (loadMainDiscountPage > 1) {
                    loadMainDiscountPage--;
                    contentSmart.finishLoadMore(true);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                homeFragmentSmartRefresh.finishRefresh();
            }
        });
    }

    private void setTime() {
        if (TextUtils.isEmpty(msEndTime)) {
            return;
        }
        // The end time is read in the device's default time zone. A parse failure is caught below
        // and leaves the views unchanged.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long  currentTime = System.currentTimeMillis();
            long  endTime = df.parse(msEndTime).getTime();
            long remaining = endTime - currentTime;
            if (remaining > 0) {
                // Example: remaining = 93,784,000 ms gives 1 day, 2 h, 3 min and 4 s. The constant
                // 1000*60*60*24 = 86,400,000 still fits in an int.
                long days = remaining / (1000 * 60 * 60 * 24);
                long hours = (remaining - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (remaining - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (remaining - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                if (days > 0) {
                    detail_discountDayNumber.setVisibility(View.VISIBLE);
                    detail_discountDay.setVisibility(View.VISIBLE);
                    detail_discountDayNumber.setText(days + "");
                } else {
                    detail_discountDayNumber.setVisibility(View.GONE);
                    detail_discountDay.setVisibility(View.GONE);
                }
                // Since remaining > 0, hours, minutes and seconds are never negative, so only the day
                // part is ever hidden. It is hidden when less than one day remains.
                if (hours >= 0) {
                    detail_discountHourNumber.setVisibility(View.VISIBLE);
                    detail_discountHour.setVisibility(View.VISIBLE);
                    detail_discountHourNumber.setText(hours + "");
                } else {
                    detail_discountHourNumber.setVisibility(View.GONE);
                    detail_discountHour.setVisibility(View.GONE);
                }
                if (minutes >= 0) {
                    detail_discountMinuteNumber.setVisibility(View.VISIBLE);
                    detail_discountMinute.setVisibility(View.VISIBLE);
                    detail_discountMinuteNumber.setText(minutes + "");
                } else {
                    detail_discountMinuteNumber.setVisibility(View.GONE);
                    detail_discountMinute.setVisibility(View.GONE);
                }
                if (seconds >= 0) {
                    detail_discountSecondNumber.setVisibility(View.VISIBLE);
                    detail_discountSecond.setVisibility(View.VISIBLE);
                    detail_discountSecondNumber.setText(seconds + "");
                } else {
                    detail_discountSecondNumber.setVisibility(View.GONE);
                    detail_discountSecond.setVisibility(View.GONE);
                }
                timeLy.setVisibility(View.VISIBLE);
            } else {
                // Once the end time has passed, each tick hides the countdown row.
                timeLy.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of recommended products for the user (0 for a guest) and the screen
     * company, passing loadPage and the constant 4. After the first successful response it may
     * also show the popup.
     */
    private void LoadProduct(boolean isShowLoading) {
        if (isShowLoading) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        if (loadPage == 1) {
            // Clears a previous no-more-data state so that load-more works again after a refresh.
            contentSmart.resetNoMoreData();
        }
        HttpDataRequest.getAllActivityProducts(app.getUserInfo() != null ? app.getUserInfo().getId() : 0, app.getScreenCompanyID(), loadPage, 4, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int Id) {
                JsonResultData jrd = JSON.parseObject(data, JsonResultData.class);
                if (jrd.getState() == 1) {
                    List<ProductInfoBean> products = JSON.parseArray(jrd.getData(), ProductInfoBean.class);
                    // Taken before the list changes, so on later pages the inserted range starts
                    // at the old end. Example: 8 items plus 4 new ones insert positions 8 to 11.
                    int oldSize = recommendProductList.size();
                    if (products.size() > 0) {
                        if (loadPage == 1) {
                            recommendProductList.clear();

                            recommendProductList.addAll(products);
                            productShowViewAdapter.notifyDataSetChanged();
                            contentSmart.finishLoadMore(true);
                        } else {
                            recommendProductList.addAll(products);
                            productShowViewAdapter.notifyItemRangeInserted(oldSize, products.size());
                            contentSmart.finishLoadMore(true);
                        }
                    } else {
                        //说明没有更多数据了
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    // Runs only after a successful product response, so the popup waits for the
                    // product grid. showTime is set before showing so that later pages do not show
                    // it again.
                    if (homePopupList.size() > 0) {
                        if (showTime == 0) {
                            final HomePopup hp = getRandomPopup(homePopupList);
                            showTime = 1;
                            AdvertisementFragment advertisementFragment = new AdvertisementFragment();
                            final FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            advertisementFragment.setImagePath(hp.getImageUrl());
                            advertisementFragment.show(ft, "fdw");
                            advertisementFragment.setClickEvent(new AdvertisementFragment.ClickEvent() {
                                @Override
                                public void clickImageView() {
                                    Logger.e("");
                                    // The popup type picks the target. "yaoqing" needs yaoqingCt
                                    // from the home menu, and "coupon" opens login only when the
                                    // popup name contains 注册. Other types just close with no
                                    // action.
                                    switch (hp.getPopupType()) {
                                        case "yaoqing":
                                            if (yaoqingCt != null) {
                                                HomeMenuManageActivity.actionStart(mainActivity, HomeMenuManageActivity.FRAGMENT_YAOQING, app.getBasicCompanyID(), yaoqingCt);
                                            }
                                            break;
                                        case "product":
                                            ProductInfoBean p = hp.getProduct();
                                            ProductManageActivity.actionStartToProductDetail(mainActivity, app.getUserInfo(), 0, p);
                                            break;
                                        case "activity":
                                            mainActivity.showActionFragment(8, hp.getPopupLinkId(), hp.getType());
                                            break;
                                        case "coupon":
                                            if (hp.getPopupName().contains("注册")) {
                                                Intent intent = new Intent(mainActivity, MainLoginActivity.class);
                                                startActivity(intent);
                                                mainActivity.overridePendingTransition(0, 0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                        }

                    }
                } else {
                    // Lowers the page again so the next load-more retries the same page.
                    if (loadPage > 1) {
                        loadPage--;
                        contentSmart.finishLoadMore(true);
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
                homeFragmentSmartRefresh.finishRefresh();
            }

            @Override
            public void error(Call call, Exception e, int Id) {
                if (loadPage > 1) {
                    loadPage--;
                    contentSmart.finishLoadMore(true);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                homeFragmentSmartRefresh.finishRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventofUpdataHome updataHome) {

    }

    /**
     * Updates every list entry whose id matches a product in the event. "all" copies cart number
     * and stock, "cartnum" only the cart number, "stock" only the stock fields, and any other type
     * changes nothing. Each changed entry is redrawn by its index in recommendProductList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductInfo(EventOfUpdateProduct event) {

        for (ProductInfoBean p : event.products) {
            for (int i = 0; i < recommendProductList.size(); i++) {
                if (recommendProductList.get(i).getId()==(p.getId())) {
                    if (event.updateType.equals("all")) {
                        recommendProductList.get(i).setCartNumber(p.getCartNumber());
                        recommendProductList.get(i).setAnguoStock(p.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(p.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(p.getSjzStock());
                        recommendProductList.get(i).setStock(p.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("cartnum")) {
                        recommendProductList.get(i).setCartNumber(p.getCartNumber());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("stock")) {
                        recommendProductList.get(i).setAnguoStock(p.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(p.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(p.getSjzStock());
                        recommendProductList.get(i).setStock(p.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    }

                }
            }

        }

    }
}
