/*
 * Shows one store's home page to a user: its name, contact line and avatar, an ad grid, a row of
 * shop-category tabs, its activities, and a three-column product grid with load-more. init builds
 * the views and adapters and calls loadStore. Only once the store info arrives are the tabs
 * created and loadActivities and loadProducts(1) requested; a failed store request closes the
 * activity. loadProducts picks one of three product requests from the search text and mShopcid,
 * and colours the selected tab. On success it hands the page to HomeSimpleFragment.showPage and
 * records it in mPage, which the load-more listener advances.
 */
package com.app.jingren.jrscreen.store;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ActivityData;
import com.app.base.data.CategoryShop;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.Lunbotu;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.jingren.adapter.ItemDetailRecommandAdapter;
import com.app.jingren.adapter.ItemStoreActivityAdapter;
import com.app.jingren.adapter.ItemStoreAdAdapter;
import com.app.jingren.jrscreen.activity.ActionActivity;
import com.app.jingren.jrscreen.home.HomeSimpleFragment;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of one store (storeId = the store admin's id, which is also its company id) for a user: the store's
 * info and ads, its activities, and its products by shop category or keyword.
 */
public class StoreMainActivity extends BaseActivity {
    /**
     * Read from the intent extra; its id goes into every request.
     */
    private UserBean mUser;
    /**
     * 0 when the extra is missing.
     */
    private int mStoreId;
    /**
     * These three lists are given to their adapters in init and are then cleared and refilled in
     * place, never replaced.
     */
    private final List<Lunbotu> mAds = new ArrayList<>();
    private final List<ActivityData> mActivities = new ArrayList<>();
    private final List<ProductInfoBean> mProducts = new ArrayList<>();
    private RecyclerView mAdRv, mActivityRv, mProductRv;
    private LinearLayout mCategoryLy;
    private TextView mEmptyTv;
    private EditText mSearchEt;
    private SmartRefreshLayout mRefresh;
    // The last page of products shown.
    private int mPage = 1;
    // The chosen shop category; 0 = the whole store.
    private int mShopcid;

    public static void actionStart(Activity activity, UserBean user, int storeId) {
        Intent intent = new Intent(activity, StoreMainActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("storeId", storeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.store_main;
    }

    @Override
    protected void init() {
        mUser = (UserBean) getIntent().getSerializableExtra("user");
        mStoreId = getIntent().getIntExtra("storeId", 0);
        EnjoyshopToolBar toolBar = findViewById(R.id.storeMainToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("店铺首页");
        mCategoryLy = findViewById(R.id.storeMainCategoryLy);
        mEmptyTv = findViewById(R.id.storeMainEmpty);
        mSearchEt = findViewById(R.id.storeMainSearchEt);
        mRefresh = findViewById(R.id.storeMainRefresh);
        // Pull-to-refresh is off; only load-more is used. mPage changes only after a successful
        // page, so a failed load-more asks for the same page again.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(layout -> loadProducts(mPage + 1));

        mAdRv = findViewById(R.id.storeMainAdRv);
        mAdRv.setNestedScrollingEnabled(false);
        mAdRv.setLayoutManager(new GridLayoutManager(this, 4));
        ItemStoreAdAdapter adAdapter = new ItemStoreAdAdapter(this, mAds);
        // A tapped ad opens its image in a popup from the bottom. The URL is the app server URL
        // plus "lunbotu/" plus the ad's image path.
        adAdapter.setRecycleViewCliclListener((item, position) -> {
            ImageViewShowPopup popup = new ImageViewShowPopup(this);
            popup.setImageView(app.getAppServerUrl() + "lunbotu/" + ((Lunbotu) item).getImgpath());
            popup.showAtLocation(mAdRv, Gravity.BOTTOM, 0, 0);
        });
        mAdRv.setAdapter(adAdapter);

        mActivityRv = findViewById(R.id.storeMainActivityRv);
        mActivityRv.setNestedScrollingEnabled(false);
        mActivityRv.setLayoutManager(new LinearLayoutManager(this));
        ItemStoreActivityAdapter activityAdapter = new ItemStoreActivityAdapter(this, mActivities);
        // As on the home: a discount activity opens as "tejia", a full-reduction one as "manjian".
        activityAdapter.setClickListener((data, position) -> {
            Intent intent = new Intent(this, ActionActivity.class);
            intent.putExtra("activityId", data.getId());
            // A null or empty discount list counts as a full-reduction activity.
            boolean discount = data.getActivityDiscountList() != null && data.getActivityDiscountList().size() > 0;
            intent.putExtra("actionType", discount ? "tejia" : "manjian");
            startActivity(intent);
        });
        mActivityRv.setAdapter(activityAdapter);

        mProductRv = findViewById(R.id.storeMainProductRv);
        mProductRv.setNestedScrollingEnabled(false);
        mProductRv.setLayoutManager(new GridLayoutManager(this, 3));
        ItemDetailRecommandAdapter productAdapter = new ItemDetailRecommandAdapter(this, mProducts);
        // Store products are always shown with prices in this grid.
        productAdapter.setShowPrice(true);
        productAdapter.setRecycleViewCliclListener((item, position) ->
                ProductManageActivity.actionStartToProductDetail(this, mUser, 0, (ProductInfoBean) item));
        mProductRv.setAdapter(productAdapter);

        // The search button reloads from page 1 using the current text and the currently selected
        // category.
        findViewById(R.id.storeMainSearchBtn).setOnClickListener(v -> loadProducts(1));
        // Loading starts only here; everything else waits for the store info.
        loadStore();
    }

    /** The store's info, ads and shop categories; only an existing store goes on to its activities and products. */
    private void loadStore() {
        HttpDataRequest.getStoreUserInfo(mUser.getId(), mStoreId, new Answer(this) {
            @Override
            public void data(String data) {
                JSONObject info = JSON.parseObject(data);
                TbAdminBean store = info.getObject("store", TbAdminBean.class);
                ((TextView) findViewById(R.id.storeMainName)).setText(store.getFullname());
                // The activity title gets its own first line only when it is non-empty. For
                // example, title "Sale" gives "Sale", a newline, then the phone label and number;
                // an empty title gives just the phone line.
                String title = TextUtils.isEmpty(store.getActivityTitle()) ? "" : store.getActivityTitle() + "\n";
                ((TextView) findViewById(R.id.storeMainInfo)).setText(title + "联系电话：" + store.getPhone());
                // Without an avatar name, the avatar view keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(store.getAvatarName())) {
                    Glide.with(StoreMainActivity.this).load(app.getAppServerUrl() + "avatar/admin/" + store.getAvatarName())
                            .into((ImageView) findViewById(R.id.storeMainAvatar));
                }
                mAds.clear();
                mAds.addAll(info.getJSONArray("ads").toJavaList(Lunbotu.class));
                // The ad grid is hidden when the store has no ads.
                mAdRv.setVisibility(mAds.isEmpty() ? View.GONE : View.VISIBLE);
                mAdRv.getAdapter().notifyDataSetChanged();
                List<CategoryShop> categories = new ArrayList<>();
                // A local "all" entry is put first, carrying only a name. Tapping it sets mShopcid
                // from its id like any other tab.
                CategoryShop all = new CategoryShop();
                all.setName(getString(R.string.store_all));
                categories.add(all);
                categories.addAll(info.getJSONArray("categories").toJavaList(CategoryShop.class));
                // Each tab's tag is its category id; loadProducts compares it with mShopcid to
                // colour the selected tab. Tabs are only ever added, and loadStore runs once from
                // init.
                for (CategoryShop c : categories) {
                    TextView tab = new TextView(StoreMainActivity.this);
                    tab.setText(c.getName());
                    tab.setPadding(24, 16, 24, 16);
                    tab.setTag(c.getId());
                    tab.setOnClickListener(v -> {
                        mShopcid = c.getId();
                        // Clearing the search text makes loadProducts use the category listing
                        // rather than a keyword search.
                        mSearchEt.setText("");
                        loadProducts(1);
                    });
                    mCategoryLy.addView(tab);
                }
                // Activities and the first product page are requested only after the tabs exist,
                // so the first loadProducts can colour them.
                loadActivities();
                loadProducts(1);
            }

            @Override
            protected void failed() {
                // A failed store request closes the page instead of showing a half-filled store.
                finish();
            }
        });
    }

    private void loadActivities() {
        HttpDataRequest.getStoreActivityData(mUser.getId(), mStoreId, new Answer(this) {
            @Override
            public void data(String data) {
                mActivities.clear();
                mActivities.addAll(JSON.parseArray(data, ActivityData.class));
                mActivityRv.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * One page (page 1 replaces): a keyword searches within the chosen category; otherwise the category's or
     * the whole store's products.
     */
    private void loadProducts(final int which) {
        // Tabs are recoloured before each request: a tag equal to mShopcid gets themered, every
        // other tab black2.
        for (int i = 0; i < mCategoryLy.getChildCount(); i++) {
            TextView tab = (TextView) mCategoryLy.getChildAt(i);
            tab.setTextColor(getResources().getColor(tab.getTag().equals(mShopcid) ? R.color.themered : R.color.black2));
        }
        Answer answer = new Answer(this) {
            @Override
            public void data(String data) {
                // The page number which is passed on, so showPage can tell the first page from a
                // later one when it updates mProducts and the refresh layout.
                HomeSimpleFragment.showPage(mRefresh, mProducts, mProductRv, JSON.parseArray(data, ProductInfoBean.class), which);
                // Recorded only after success, so the next load-more asks for which + 1.
                mPage = which;
                mEmptyTv.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void failed() {
                // Ends the load-more animation as failed and leaves mPage unchanged.
                mRefresh.finishLoadMore(false);
            }
        };
        // The text decides the request. For example, "cold" with category 3 searches within
        // category 3; empty text with category 3 lists that category; empty text with category 0
        // lists the whole store with an empty extra argument.
        String keyword = mSearchEt.getText().toString().trim();
        if (!keyword.isEmpty()) {
            HttpDataRequest.searchShopcidProduct(which, keyword, mUser.getId(), mStoreId, mShopcid, answer);
        } else if (mShopcid != 0) {
            HttpDataRequest.getShopCategoryProductList(which, mUser.getId(), mShopcid, answer);
        } else {
            HttpDataRequest.getStoreShopProduct(which, mUser.getId(), mStoreId, "", answer);
        }
    }
}
