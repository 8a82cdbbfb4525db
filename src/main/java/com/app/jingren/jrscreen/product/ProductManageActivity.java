/*
 * Shows one product's detail for a user and business type, and lets the user collect it, add it to
 * the cart or buy it at once. init wires the two side lists and the buttons from the intent, then
 * loadDetail fetches the server's product. Its answer replaces the field product, draws it through
 * showProduct and starts the recommendation load, plus the exchange load when the product has
 * offers. Each list answer refills its own shared list through ListAnswer. Collect, add cart and
 * buy now all need product set and a logged-in user. Buy now leads to order confirmation with one
 * order line.
 */
package com.app.jingren.jrscreen.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.AddCartData;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.adapter.ItemDetailExchangeProductAdapter;
import com.app.jingren.adapter.ItemDetailRecommandAdapter;
import com.app.jingren.callback.CartCallBack;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.popup.ProductConfirmPopup;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Product detail of one product for a user (bussinessType 0 = normal sale): the server's product
 * (app/getProductDetailDataByBussinessType), its exchange offers, recommended products of its
 * category, collecting, and add to cart / buy now through ProductConfirmPopup.
 */
public class ProductManageActivity extends BaseActivity {
    private UserBean user;
    private int bussinessType;
    private ProductInfoBean product;
    /**
     * Collect state from the detail answer, then from each collect answer. It drives only
     * collectTv's text.
     */
    private boolean collected;
    /**
     * Handed to the adapters and refilled in place by ListAnswer, never reassigned, so the
     * adapters keep seeing the current rows.
     */
    private final List<ProductInfoBean> recommList = new ArrayList<>();
    private final List<ProductInfoBean> exchangeList = new ArrayList<>();
    private ItemDetailRecommandAdapter recommAdapter;
    private ItemDetailExchangeProductAdapter exchangeAdapter;
    private TextView collectTv;

    /**
     * init falls back to the app's user when the "user" extra is missing, and to business type 0
     * when "bussinessType" is missing.
     */
    public static void actionStartToProductDetail(Activity activity, UserBean user, int bussinessType, ProductInfoBean product) {
        Intent intent = new Intent(activity, ProductManageActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_productmanage;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.detail_toolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("商品详情");
        user = (UserBean) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = app.getUserInfo();
        }
        bussinessType = getIntent().getIntExtra("bussinessType", 0);
        product = (ProductInfoBean) getIntent().getSerializableExtra("product");
        collectTv = findViewById(R.id.detail_collect);

        // Tapping a recommended or exchange product opens another detail screen on top of this
        // one, with the same user and business type.
        BaseRecyclerViewAdapter.onRecycleViewCliclListener openDetail = (data, position) ->
                actionStartToProductDetail(this, user, bussinessType, (ProductInfoBean) data);
        RecyclerView recommRv = findViewById(R.id.detail_recommRv);
        recommRv.setLayoutManager(new GridLayoutManager(this, 3));
        recommAdapter = new ItemDetailRecommandAdapter(this, recommList);
        // Both lists show prices only for audittype 1, the same rule showProduct uses for the main
        // price.
        recommAdapter.setShowPrice(user.getAudittype() == 1);
        recommAdapter.setRecycleViewCliclListener(openDetail);
        recommRv.setAdapter(recommAdapter);
        RecyclerView exchangeRv = findViewById(R.id.detail_exchangeRv);
        exchangeRv.setLayoutManager(new LinearLayoutManager(this));
        exchangeAdapter = new ItemDetailExchangeProductAdapter(this, exchangeList);
        exchangeAdapter.setShowPrice(user.getAudittype() == 1);
        exchangeAdapter.setRecycleViewCliclListener(openDetail);
        exchangeRv.setAdapter(exchangeAdapter);

        collectTv.setOnClickListener(v -> collect());
        findViewById(R.id.detail_addCart).setOnClickListener(v -> showPopup(0));
        findViewById(R.id.detail_buyNow).setOnClickListener(v -> showPopup(1));
        // Buy now shows only when the app supports buying and the user's audittype is 1. Add to
        // cart stays visible either way.
        boolean canBuy = app.isSupportBuy() && user.getAudittype() == 1;
        findViewById(R.id.detail_buyNow).setVisibility(canBuy ? View.VISIBLE : View.GONE);
        // Both lists are still empty here, so both titles start hidden until their answers arrive.
        showList(R.id.detail_exchangeTitle, exchangeList, exchangeAdapter);
        showList(R.id.detail_recommTitle, recommList, recommAdapter);
        // Without a product extra nothing is loaded, and collect, add cart and buy now all return
        // at once.
        if (product != null) {
            // The caller's copy until the server's answer replaces it.
            ((TextView) findViewById(R.id.detail_name)).setText(product.getName());
            loadDetail();
        }
    }

    private void loadDetail() {
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        HttpDataRequest.getProductDetailInfo(product.getId(), user.getId(), bussinessType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // On a state other than 1 the server's message is shown and neither list is
                // requested.
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                    return;
                }
                product = JSON.parseObject(result.getData(), ProductInfoBean.class);
                // The same data is parsed a second time as raw JSON to read "collect" and "cid".
                // fastjson's getBooleanValue and getIntValue give false and 0 when a key is
                // absent, so a missing cid requests recommendations for category 0.
                JSONObject raw = JSON.parseObject(result.getData());
                collected = raw.getBooleanValue("collect");
                showProduct();
                loadRecommend(raw.getIntValue("cid"));
                // Exchange offers are requested only when the product reports having them;
                // otherwise that list stays empty and its title hidden.
                if (product.isHasExchange()) {
                    loadExchange();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("网络连接失败，请稍后再试");
            }
        });
    }

    private void showProduct() {
        if (product == null) {
            return;
        }
        // One price type is applied to both the shown price and the struck-through original, so
        // the two stay comparable.
        int priceType = app.getSalePriceType();
        ProductInfoBean.glideProductImage(this, app.getAppServerUrl(), product.getFirstProductImageName(), (ImageView) findViewById(R.id.detail_img));
        ((TextView) findViewById(R.id.detail_name)).setText(product.getSyntheticalName(app.getPackshowName(), true, app.isShowCommonName()));
        boolean showPrice = user.getAudittype() == 1;
        findViewById(R.id.detail_priceLy).setVisibility(showPrice ? View.VISIBLE : View.GONE);
        findViewById(R.id.detail_priceGone).setVisibility(showPrice ? View.GONE : View.VISIBLE);
        float price = product.getDiscountPrice(priceType, app.getScalenumber());
        ((PriceTextView) findViewById(R.id.detail_price)).setPriceTextWithCompany(price, product.getCompany(), priceType == 0 && app.isPricecompany());
        TextView originalTv = findViewById(R.id.detail_originalPrice);
        float original = product.getOriginalprice(priceType, app.getScalenumber());
        // The original price shows only when it is higher. For example, original 12.5 against
        // price 10 gives "¥12.5", while 10 against 10 leaves the text empty.
        originalTv.setText(original > price ? "¥" + original : "");
        originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        String activity = product.getActivityTitleDes();
        // The activity title falls back to a text built from the activity only when it is empty
        // and the product has an activity id and type. A discount becomes "限时特价", and a full
        // reduction uses its own description when present. Any other case stays empty, and the
        // view is hidden.
        if (TextUtils.isEmpty(activity) && product.getActivityid() != 0 && product.getActivitytype() != null) {
            if (product.getActivitytype().equals(ActivityData.DISCOUNT)) {
                activity = "限时特价";
            } else if (product.getActivitytype().equals(ActivityData.FULLREDUCTION) && product.getActivityFullreduction() != null) {
                activity = product.getActivityFullreduction().getFulldesContent();
            }
        }
        TextView activityTv = findViewById(R.id.detail_activity);
        activityTv.setText(activity);
        activityTv.setVisibility(TextUtils.isEmpty(activity) ? View.GONE : View.VISIBLE);

        StringBuilder info = new StringBuilder("规格：" + product.getGuige(app.isShowCommonName()));
        if (!TextUtils.isEmpty(product.getVisPacknorms(app.getPackshowName()))) {
            info.append("\n").append(product.getVisPacknorms(app.getPackshowName()));
        }
        // The manufacturer line appears when the merge-company option is on even if the value is
        // absent, in which case it shows as blank.
        if (app.isMergeCompany() || !TextUtils.isEmpty(product.getProductioncompany())) {
            info.append("\n生产企业：").append(product.getProductioncompany() == null ? "" : product.getProductioncompany());
        }
        ((TextView) findViewById(R.id.detail_info)).setText(info);

        TextView stockTv = findViewById(R.id.detail_stock);
        float stock = product.showStock(app.getBasicCompanyID(), app.isCheckStock(), limitStock(), user.getUseStockRegion(), priceType);
        // Off sale (state 0) wins over stock. Otherwise a positive amount shows with the unit, for
        // example 25 boxes as "库存25.0盒" since stock is a float, and zero or less shows "暂时缺货".
        stockTv.setText(product.getState() == 0 ? "商品已下架" : (stock > 0 ? "库存" + stock + product.getCompany() : "暂时缺货"));
        // The black color is used only above 10 units while on sale. For example, 8 in stock or an
        // off-sale product shows in the price color.
        stockTv.setTextColor(getResources().getColor(stock > 10 && product.getState() != 0 ? R.color.black3 : R.color.pricecolor));
        // The hide-stock option never hides the off-sale notice.
        stockTv.setVisibility(app.isHideStock() && product.getState() != 0 ? View.GONE : View.VISIBLE);
        collectTv.setText(collected ? "已收藏" : "收藏");
    }

    private boolean limitStock() {
        // The config value is turned into text first, so a null value becomes "null" and reads as
        // false, and only "true" in any case reads as true.
        return Boolean.parseBoolean(String.valueOf(app.getAppConfigMapList().get("limitStock")));
    }

    private void loadRecommend(int cid) {
        // The callback captures the recommendation title, list and adapter, so the answer refills
        // that list only.
        HttpDataRequest.getProductRecommData(cid, user.getId(), new ListAnswer(R.id.detail_recommTitle, recommList, recommAdapter));
    }

    private void loadExchange() {
        HttpDataRequest.getExchangeProductListData(product.getId(), user.getId(), app.getBasicCompanyID(),
                new ListAnswer(R.id.detail_exchangeTitle, exchangeList, exchangeAdapter));
    }

    /**
     * Refreshes the adapter and shows the title only while its list has rows.
     */
    private void showList(int titleId, List<ProductInfoBean> list, RecyclerView.Adapter<?> adapter) {
        adapter.notifyDataSetChanged();
        findViewById(titleId).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Fills one of the product lists (without this product); the list hides while empty. */
    private class ListAnswer implements HttpRequestManage.httpCallback {
        private final int titleId;
        private final List<ProductInfoBean> list;
        private final RecyclerView.Adapter<?> adapter;

        ListAnswer(int titleId, List<ProductInfoBean> list, RecyclerView.Adapter<?> adapter) {
            this.titleId = titleId;
            this.list = list;
            this.adapter = adapter;
        }

        @Override
        public void success(String body, int id) {
            JsonResultData result = JSON.parseObject(body, JsonResultData.class);
            // The list is cleared before the state check, so a failed answer empties it and hides
            // its title. A network error leaves the earlier rows in place.
            list.clear();
            if (result.getState() == 1) {
                for (ProductInfoBean p : JSON.parseArray(result.getData(), ProductInfoBean.class)) {
                    // The product on this page is left out by id, using the product held when the
                    // answer arrives.
                    if (p.getId() != product.getId()) {
                        list.add(p);
                    }
                }
            }
            showList(titleId, list, adapter);
        }

        @Override
        public void error(Call call, Exception e, int id) {
        }
    }

    /** Collecting toggles; the server answers the new state. */
    private void collect() {
        if (product == null) {
            return;
        }
        // audittype -5 marks a user who is not logged in. Collecting is refused for that user, and
        // so is opening the buy popup.
        if (user.getAudittype() == -5) {
            MyToast.show("您还未登录，请先去登录");
            return;
        }
        HttpDataRequest.collectProduct(product.getId(), user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                    return;
                }
                // The shown state follows the server's answer rather than flipping locally, so a
                // repeated tap cannot drift from the server.
                collected = JSON.parseObject(result.getData()).getBooleanValue("collect");
                collectTv.setText(collected ? "已收藏" : "收藏");
                MyToast.show(collected ? "收藏成功" : "已取消收藏");
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败，请稍后再试");
            }
        });
    }

    /**
     * buyType 0 sets the cart quantity (the popup starts from it); 1 buys now, starting from the
     * minimum package, and opens the order confirmation with that one line.
     */
    private void showPopup(final int buyType) {
        if (product == null) {
            return;
        }
        if (user.getAudittype() == -5) {
            MyToast.show("您还未登录，请先去登录");
            return;
        }
        ProductInfoBean shown = product;
        // For buy now the product is copied by a JSON round trip, and the copy starts at the
        // minimum package. The page's product keeps its cart quantity, which the add-cart popup
        // starts from.
        if (buyType == 1) {
            shown = JSON.parseObject(JSON.toJSONString(product), ProductInfoBean.class);
            shown.setCartNumber(product.getMinnumber());
        }
        final ProductConfirmPopup popup = new ProductConfirmPopup(this, shown, user, buyType);
        // Buy now closes the popup before leaving. Add cart closes it only after the cart accepts,
        // so a failure keeps the popup open for another try.
        popup.setPopupClickListener((productInfo, number) -> {
            if (buyType == 1) {
                popup.dismiss();
                buyNow(number);
            } else {
                addCart(popup, number);
            }
        });
        // The popup is lifted by the navigation bar height so it sits above the bar rather than
        // behind it.
        popup.showAtLocation((View) findViewById(R.id.detail_addCart), Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(this));
    }

    private void addCart(final ProductConfirmPopup popup, float number) {
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, product, number, bussinessType, 0, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // The cart's new quantity is stored on the product, so the next add-cart popup
                // starts from it.
                product.setCartNumber(data.itemNumber());
                popup.dismiss();
                MyToast.show("加入购物车成功");
            }

            @Override
            public void failed(String msg, String detail) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show(msg);
            }

            @Override
            public void error(String msg) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show(msg);
            }
        });
    }

    private void buyNow(float number) {
        OrderItemBean item = new OrderItemBean();
        item.setUid(user.getId());
        item.setPid(product.getId());
        item.setProduct(product);
        item.setProductname(product.getName());
        item.setMinnumber(product.getMinnumber());
        item.setPacknorms(product.getCompany());
        item.setNumber(number);
        // The line price is always taken with price type 0. The total is price times quantity,
        // formatted to the app's scale; for example, 10.5 × 3 gives 31.5.
        float price = product.getDiscountPrice(0, app.getScalenumber());
        item.setPromoteprice(price);
        item.setTotal(CommonUtil.formatPrice(price * number, app.getScalenumber()));
        // The only line is marked chosen and its total is also passed as the order amount.
        item.setChosed(true);
        List<OrderItemBean> items = new ArrayList<>();
        items.add(item);
        OrderPayManageActivity.actionStart(this, OrderPayManageActivity.FRAGMENT_CONFIRMORDER, items, user, bussinessType,
                item.getTotal(), OrderPayManageActivity.BUYTYPE_PRODUCTDETAIL);
    }
}
