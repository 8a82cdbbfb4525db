/*
 * Drives the home menu screen through its product, exchange, coupon, invitation and points pages,
 * checking both what each list shows and what the server records afterwards. Each test opens a
 * page in one of two ways: by tapping its home tile, or, for pages with no tile, by its fragment
 * id. It then waits through row for a list of an exact size before it reads or taps a row. Server
 * rows are edited through server.find and server.list, before or during a test, to force extra
 * pages, refusals or failures. Started screens are read back as intents through started instead of
 * being launched.
 */
package com.app.jingren.jrscreen.homemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.base.data.OrderItemBean;
import com.app.jingren.jrscreen.activity.JifenListActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.search.SearchTitleActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class HomeMenuTest extends MenuTestCase {

    @Test
    public void oftenBoughtListsTheProductsOfTheUsersOrders() {
        HomeMenuManageActivity menu = tile("常购商品");
        // row waits for exactly four rows, so an extra or missing ordered product fails here
        // rather than at a later assertion.
        row(menu, R.id.productListShow_rv, 0, 4);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.searchProductListView).getVisibility());
    }

    @Test
    public void menuCategoryListsItsProductsAndSearchOpensSearch() {
        HomeMenuManageActivity menu = tile("特惠商品");
        row(menu, R.id.productListShow_rv, 2, 3);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.searchProductListView).getVisibility());
        menu.findViewById(R.id.search_Ly).performClick();
        // started consumes the captured intent, so a later started call in the same test would
        // wait for a new one.
        assertEquals(SearchTitleActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void plusOnAListedProductInTheCartAddsAPackageToItsLine() {
        HomeMenuManageActivity menu = tile("特惠商品");
        View row = row(menu, R.id.productListShow_rv, 1, 3);
        // The cart already holds 4 of product 2, and the row's quantity field shows it.
        assertEquals("4.0", text(row, R.id.cartnumberEt));
        row.findViewById(R.id.cart_add).performClick();
        // One tap takes the cart line from 4 to 6, so plus adds 2 units; settle polls the server's
        // cart row, since the field alone would not prove the request landed.
        settle(() -> server.find("cart", "pid", 2).getFloatValue("number") == 6f);
    }

    @Test
    public void quantityDialogOfAListedProductTakesALoneDecimalPointAsNoEntry() {
        HomeMenuManageActivity menu = tile("特惠商品");
        row(menu, R.id.productListShow_rv, 1, 3).findViewById(R.id.cartnumberEt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(".");
        // Confirming a lone "." brings the quantity toast and leaves the cart at 4, so the entry
        // is treated as empty rather than as zero.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请输入数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4f, server.find("cart", "pid", 2).getFloatValue("number"), 0);
    }

    @Test
    public void failedLaterPageKeepsTheCategorysProductsAndIsAskedAgain() throws Exception {
        // Eleven products in the category: a page of ten and one.
        Runnable eleven = () -> {
            addCopies("products", 12);
            // The category starts with three products; the eight ids 5 to 12 bring it to eleven.
            server.find("menuProducts", "categoryId", 6).getJSONArray("pids").addAll(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12));
        };
        // Runs before the page opens so the first page request already sees ten products.
        eleven.run();
        HomeMenuManageActivity menu = tile("特惠商品");
        row(menu, R.id.productListShow_rv, 0, 10);
        // With the server stopped, the next page request fails.
        server.stop();
        SmartRefreshLayout refresh = menu.findViewById(R.id.productListShow_refresh);
        assertTrue(pullUp(refresh));
        // Lets the failed request finish before the footer state is checked.
        finishRequests();
        settle(() -> refresh.getState() == RefreshState.None);
        // The ten rows already shown stay, and the empty view stays hidden despite the failed
        // page.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.searchProductListView).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.product_emptyLy).getVisibility());
        startServer();
        // Runs again after the restart so the category once more holds eleven products when page
        // two is asked.
        eleven.run();
        assertTrue(pullUp(refresh));
        // The retried pull fetches page two, whose single product becomes row 10 of 11.
        row(menu, R.id.productListShow_rv, 10, 11);
    }

    // No home view starts pages 2, 3 or 20 (20 only after a wheel coupon win, see LuckyWheelTest): opened directly.
    @Test
    public void exchangeShowsActivitiesAsTabsAndTheirProducts() {
        HomeMenuManageActivity menu = open(2);
        // The first activity shows two main products and one item in the lower list.
        row(menu, R.id.exchangeMainRv, 1, 2);
        assertEquals(1, ((RecyclerView) menu.findViewById(R.id.exchangeItemRv)).getAdapter().getItemCount());
        RadioGroup tabs = menu.findViewById(R.id.exchangeRadioGroup);
        assertEquals(2, tabs.getChildCount());
        assertEquals("超值换购", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The second tab reloads the main list with that activity's one product and leaves the
        // item list empty.
        tabs.getChildAt(1).performClick();
        assertTrue(text(row(menu, R.id.exchangeMainRv, 0, 1), R.id.mainExchange_name).contains("黄芪片"));
        assertEquals(0, ((RecyclerView) menu.findViewById(R.id.exchangeItemRv)).getAdapter().getItemCount());
    }

    @Test
    public void exchangePagesAgainAfterAFailedPageAndOnEachTab() {
        // Eleven main products in each activity: a page of ten and one.
        addCopies("products", 14);
        // Exchange 1 has two main products and gains nine, and exchange 2 has one and gains ten,
        // so each reaches eleven.
        server.find("exchanges", "id", 1).getJSONArray("mainPids").addAll(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13));
        server.find("exchanges", "id", 2).getJSONArray("mainPids").addAll(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14));
        HomeMenuManageActivity menu = open(2);
        row(menu, R.id.exchangeMainRv, 0, 10);
        SmartRefreshLayout refresh = menu.findViewById(R.id.exchange_refresh);
        // The activity is away for a moment: its second page fails and the footer stops.
        JSONObject first = server.find("exchanges", "id", 1);
        server.list("exchanges").remove(first);
        assertTrue(pullUp(refresh));
        settle(() -> refresh.getState() == RefreshState.None);
        // Putting it back at index 0 keeps it first, matching the tab that is still selected.
        server.list("exchanges").add(0, first);
        // The retry asks again for page two, so its one product becomes row 10 of 11.
        assertTrue(pullUp(refresh));
        assertTrue(text(row(menu, R.id.exchangeMainRv, 10, 11), R.id.mainExchange_name).contains("板蓝根颗粒"));
        assertTrue(pullUp(refresh));
        // A third pull finds nothing further, so the footer ends in its no-more state.
        settle(() -> saysNoMore(refresh));
        // The other tab pages from its own first page.
        ((RadioGroup) menu.findViewById(R.id.exchangeRadioGroup)).getChildAt(1).performClick();
        // After the tab switch the list restarts at ten rows instead of carrying on from the first
        // tab's eleven.
        row(menu, R.id.exchangeMainRv, 0, 10);
        assertTrue(pullUp(refresh));
        row(menu, R.id.exchangeMainRv, 10, 11);
    }

    @Test
    public void couponsPageTakesAnOfferThatMyCouponsThenLists() {
        HomeMenuManageActivity menu = open(3);
        // Page 3 offers two coupons; row 0 is the 100-minus-10 offer.
        View first = row(menu, R.id.couponListRv, 0, 2);
        assertEquals("满100减10", text(first, R.id.couponDes));
        first.findViewById(R.id.couponGetTv).performClick();
        settle(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", text(row(menu, R.id.couponListRv, 0, 2), R.id.couponGetTv));
        // The second take redraws its row in the holder the first row left; its taken button takes nothing.
        RecyclerView list = menu.findViewById(R.id.couponListRv);
        settle(() -> !list.isAnimating());
        // Clearing the toast makes the next wait need the second take's own success toast, not the
        // one left by the first take.
        ShadowToast.reset();
        row(menu, R.id.couponListRv, 1, 2).findViewById(R.id.couponGetTv).performClick();
        settle(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && !list.isAnimating());
        row(menu, R.id.couponListRv, 1, 2).findViewById(R.id.couponGetTv).performClick();
        // Tapping a button already marked taken leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Page 20 lists the user's coupons, and the offer taken above appears there marked as
        // taken.
        HomeMenuManageActivity mine = open(20);
        View own = row(mine, R.id.couponListRv, 0, 2);
        assertEquals("满100减10", text(own, R.id.couponDes));
        assertEquals("已领取", text(own, R.id.couponGetTv));
    }

    @Test
    public void couponCentreRefusesTakingACouponTwice() {
        HomeMenuManageActivity first = tile("领券中心");
        // Two screens over the same offers: the second takes row 1 while the first still shows it
        // as available.
        HomeMenuManageActivity second = tile("领券中心");
        row(second, R.id.couponListRv, 1, 2).findViewById(R.id.couponGetTv).performClick();
        settle(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first screen still offers it: the server refuses the second take.
        row(first, R.id.couponListRv, 1, 2).findViewById(R.id.couponGetTv).performClick();
        settle(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The refused take leaves the first screen's button unchanged and the server with a single
        // user coupon.
        assertEquals("立即领取", text(row(first, R.id.couponListRv, 1, 2), R.id.couponGetTv));
        assertEquals(1, server.list("userCoupons").size());
    }

    @Test
    public void invitationShowsCodeAndRewardAndShares() {
        HomeMenuManageActivity menu = tile("邀请有奖");
        View page = menu.getWindow().getDecorView();
        // The reward text is awaited, since it is filled in after the page opens.
        settle(() -> text(page, R.id.yaoqingReward).contains("券号3"));
        assertEquals("我的邀请码：1001", text(page, R.id.yaoqingCode));
        menu.findViewById(R.id.yaoqingShare).performClick();
        // Sharing starts a chooser that wraps the send intent carrying the code.
        Intent chooser = started(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码1001"));
    }

    @Test
    public void pointsExchangeGoesThroughThePopupToTheConfirmScreen() {
        HomeMenuManageActivity menu = tile("积分商城");
        // The seeded user holds 500 points.
        assertEquals("我的积分：500", text(menu.getWindow().getDecorView(), R.id.jifenChangeMine));
        // 黄芪片 at 390 points: two of them are more than the user's 500 points.
        row(menu, R.id.jifenChangeRv, 3, 4).findViewById(R.id.jifenProduct_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Plus raises the quantity to two, which is 780 points, so confirming is refused.
        popup.findViewById(R.id.productbuy_add).performClick();
        popup.findViewById(R.id.productConfirm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("积分不足"));

        // Tapping row 0 itself rather than its button opens the same popup, here for a 125-point
        // product at quantity one.
        row(menu, R.id.jifenChangeRv, 0, 4).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("125积分", text(popup, R.id.buy_productJifen));
        popup.findViewById(R.id.productConfirm).performClick();
        Intent intent = started(menu);
        assertEquals(OrderPayManageActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        // The pay screen reads buy type, total and items from the "bundle" extra: a points
        // purchase of 125 for one item.
        assertEquals(OrderPayManageActivity.BUYTYPE_JIFEN, bundle.getInt("buyType"));
        assertEquals(125f, bundle.getFloat("totalPrice"), 0.001);
        List<OrderItemBean> items = (List<OrderItemBean>) bundle.getSerializable("productList");
        assertEquals("板蓝根颗粒", items.get(0).getProduct().getName());
        assertEquals(1f, items.get(0).getNumber(), 0.001);
    }

    @Test
    public void pointsLogListsTheEntriesAndTheTotal() {
        HomeMenuManageActivity menu = tile("积分商城");
        menu.findViewById(R.id.jifenChangeLog).performClick();
        Intent intent = started(menu);
        // Robolectric does not launch started activities, so the log screen is built from the
        // captured intent.
        JifenListActivity log = Robolectric.buildActivity(JifenListActivity.class, intent).setup().get();
        // Two log entries; row 0 holds the newest.
        View newest = row(log, R.id.jifenListRv, 0, 2);
        assertEquals("订单满额赠送", text(newest, R.id.jifenMingxi_remarks));
        assertEquals("+200", text(newest, R.id.jifenMingxi_value));
        // The total on the log screen matches the 500 points shown on the mall page.
        assertEquals("500", text(log.getWindow().getDecorView(), R.id.jifenValue));
        assertEquals(View.VISIBLE, log.findViewById(R.id.jifenLy).getVisibility());
    }
}
