/*
 * Chains login, the home search bar, the search screen and the product detail through next() and
 * settle(). The tests then check the detail's texts, the add-to-cart and buy-now popup, and the
 * stub server's cart and favorites records. popup() reads the latest popup window Robolectric
 * recorded, so each lookup sees the popup opened last. Stock, config and product records are
 * changed on the stub where a test needs a refusal or another sale mode.
 */
package com.app.jingren.jrscreen.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.base.data.OrderItemBean;
import com.app.jingren.AppTestCase;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.search.SearchTitleActivity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search from the home screen, the product detail it opens, and buying from the detail. */
public class ProductManageActivityTest extends AppTestCase {


    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logged in, the home search bar opens the search, which searches the typed keyword. */
    private static SearchTitleActivity search(String keyword) {
        MainActivity main = login("13800000001", "123456");
        // The home search bar may appear only after login returns, so settle waits for it before
        // clicking.
        settle(() -> main.findViewById(R.id.homeSearchLy) != null);
        main.findViewById(R.id.homeSearchLy).performClick();
        SearchTitleActivity search = next(main, SearchTitleActivity.class);
        ((EditText) search.findViewById(R.id.searchTitle_edit)).setText(keyword);
        search.findViewById(R.id.searchTitle_btn).performClick();
        return search;
    }

    /** Searches the keyword and opens the detail of the first (only) product found. */
    private static ProductManageActivity detail(String keyword) {
        SearchTitleActivity search = search(keyword);
        RecyclerView rv = search.findViewById(R.id.productListShow_rv);
        // The test needs both a single result and a bound view holder at position 0, because the
        // holder is null until the list has laid that row out.
        settle(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProductManageActivity detail = next(search, ProductManageActivity.class);
        // Detail views are found through the window's decor view. Stock text that starts with 库存
        // shows the product data has been bound.
        settle(() -> text(detail.getWindow().getDecorView(), R.id.detail_stock).startsWith("库存"));
        return detail;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void searchFindsByNameAndOpensTheDetail() {
        ProductManageActivity detail = detail("黄芪");
        View root = detail.getWindow().getDecorView();
        assertEquals("黄芪片", text(root, R.id.detail_name));
        // Stock is shown as a float followed by the unit, so 50 reads as 50.0.
        assertEquals("库存50.0袋", text(root, R.id.detail_stock));
        assertTrue(text(root, R.id.detail_price).contains("39"));
        assertTrue(text(root, R.id.detail_info).contains("安国药材饮片厂"));
        detail.findViewById(R.id.detail_collect).performClick();
        settle(() -> "已收藏".equals(text(root, R.id.detail_collect)));
        // Collecting stores a favorite for product 4 on the stub.
        assertNotNull(server.find("favorites", "pid", 4));
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        SearchTitleActivity search = search("不存在的药");
        settle(() -> search.findViewById(R.id.searchTitle_empty).getVisibility() == View.VISIBLE);
        // With no match, the empty view shows and the result list is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.searchTitle_listView).getVisibility());
    }

    @Test
    public void detailShowsRecommendationsAndExchangeOffers() {
        ProductManageActivity detail = detail("板蓝根");
        RecyclerView recomm = detail.findViewById(R.id.detail_recommRv);
        // The two lists fill after separate requests, so each is awaited on its own. The exchange
        // title must then be visible.
        settle(() -> recomm.getAdapter().getItemCount() == 1);
        RecyclerView exchange = detail.findViewById(R.id.detail_exchangeRv);
        settle(() -> exchange.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_exchangeTitle).getVisibility());
    }

    @Test
    public void addToCartFromThePopupPutsTheProductInTheCart() {
        ProductManageActivity detail = detail("黄芪");
        detail.findViewById(R.id.detail_addCart).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productConfirm).performClick();
        settle(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject line = server.find("cart", "pid", 4);
        assertEquals(1001, line.getIntValue("uid"));
        // Two add clicks and a confirm must leave a cart line of number 2 for user 1001.
        assertEquals(2f, line.getFloatValue("number"), 0);
    }

    @Test
    public void addToCartPastTheStockKeepsTheCart() {
        ProductManageActivity detail = detail("黄芪");
        // Stock is cut on the stub after the detail has loaded, so only the add request meets the
        // lower stock. The add is refused with a stock-short toast, and no cart line is made.
        server.find("products", "id", 4).put("stock", 1);
        detail.findViewById(R.id.detail_addCart).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productConfirm).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("库存不足"));
        assertEquals(null, server.find("cart", "pid", 4));
    }

    @Test
    public void quantityOfOnlyAPointIsAskedAgain() {
        ProductManageActivity detail = detail("黄芪");
        detail.findViewById(R.id.detail_addCart).performClick();
        popup().findViewById(R.id.productbuy_num).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the toast and
        // the count are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(popup(), R.id.productbuy_num));
    }

    @Test
    public void piecesSetToTheCartsBaseNumberAreSaved() {
        // The config is changed before the search, so the detail and its popup open with it
        // already in place.
        server.db.getJSONObject("config").put("salePriceType", "1");
        ProductManageActivity detail = detail("连花");
        detail.findViewById(R.id.detail_addCart).performClick();
        // Four in the cart in packs of two: two pieces; four pieces are eight.
        assertEquals("2", text(popup(), R.id.productbuy_num));
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productConfirm).performClick();
        settle(() -> server.find("cart", "pid", 2).getFloatValue("number") == 8f);
    }

    /** The detail of 黄芪片, after buying two of it now through the popup. */
    private static ProductManageActivity buyNowTwo() {
        ProductManageActivity detail = detail("黄芪");
        detail.findViewById(R.id.detail_buyNow).performClick();
        popup().findViewById(R.id.productbuy_add).performClick();
        popup().findViewById(R.id.productConfirm).performClick();
        return detail;
    }

    @Test
    public void buyNowOpensTheConfirmationWithTheProduct() {
        ProductManageActivity detail = buyNowTwo();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayManageActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(OrderPayManageActivity.BUYTYPE_PRODUCTDETAIL, bundle.getInt("buyType"));
        // Two units at the detail price of 39 give 78.
        assertEquals(78f, bundle.getFloat("totalPrice"), 0.001);
        @SuppressWarnings("unchecked")
        List<OrderItemBean> lines = (List<OrderItemBean>) bundle.getSerializable("productList");
        assertEquals(4, lines.get(0).getProduct().getId());
        assertEquals(2f, lines.get(0).getNumber(), 0);
    }

    @Test
    public void buyNowExchangeAddedThenRemovedReprices() {
        ProductManageActivity detail = buyNowTwo();
        OrderPayManageActivity pay = next(detail, OrderPayManageActivity.class);
        // The exchange list sits inside the pay screen and fills later; the test needs its one row
        // bound.
        settle(() -> pay.findViewById(R.id.tejiaChange_rv) != null && ((RecyclerView) pay.findViewById(R.id.tejiaChange_rv)).getChildCount() == 1);
        View exchange = ((RecyclerView) pay.findViewById(R.id.tejiaChange_rv)).getChildAt(0);
        // The total before any exchange is kept as text. Adding the exchange must change it, and
        // removing it must bring back exactly the same text.
        String total = text(pay.getWindow().getDecorView(), R.id.confirm_totalPrice);
        exchange.findViewById(R.id.change_add).performClick();
        settle(() -> !total.equals(text(pay.getWindow().getDecorView(), R.id.confirm_totalPrice)));
        exchange.findViewById(R.id.change_reduce).performClick();
        settle(() -> total.equals(text(pay.getWindow().getDecorView(), R.id.confirm_totalPrice)));
    }
}
