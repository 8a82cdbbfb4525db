/*
 * Robolectric tests of OrderPayManageActivity, reached from the cart through confirmFromCart or
 * from a points exchange or wheel prize claim through pointsOrder. submit creates a waitPay order
 * on the stub server. payWith then picks a pay method and presses pay, and the tests check both
 * the screen's current fragment tag and the stub's orders, users and prizeLogs records. The result
 * screen's two buttons are checked last: one by the activity it starts, and one by the
 * EventOfBackHome it posts, which this test object catches as an EventBus subscriber.
 */
package com.app.jingren.jrscreen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.event.EventOfBackHome;
import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.address.AddressManager_Activity;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.order.OrderManageActivity;
import com.app.stubserver.StubServer;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends AppTestCase {

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject lastOrder() {
        // This relies on a new order being appended to the end of the stub's orders list, so the
        // last element is the order the test just submitted.
        return (JSONObject) server.list("orders").get(server.list("orders").size() - 1);
    }

    private void payWith(OrderPayManageActivity pay, int method) {
        ((RadioButton) pay.findViewById(method)).setChecked(true);
        // The toast is reset before paying, so waitForToast only sees a toast raised by this
        // payment and not one left over from submit.
        ShadowToast.reset();
        pay.findViewById(R.id.paySelectBtn).performClick();
    }

    private static void waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void confirmFromCartShowsTheServersTotals() {
        OrderPayManageActivity pay = confirmFromCart();
        // 2×12.5 + 4×14.8 = 84.2, less 5 off from 80, plus 10 freight below 100 (Hebei).
        assertEquals("张明", text(pay, R.id.receiverName));
        assertTrue(text(pay, R.id.itemsTotalPrice).contains("84.2"));
        assertTrue(text(pay, R.id.discountPrice).contains("5"));
        assertTrue(text(pay, R.id.yunfeiTotalPrice).contains("10"));
        // 84.2 - 5 + 10 = 89.2.
        assertTrue(text(pay, R.id.confirm_totalPrice).contains("89.2"));
        assertEquals(1, ((RecyclerView) pay.findViewById(R.id.list_storeOrderItems)).getAdapter().getItemCount());
    }

    @Test
    public void changingTheAddressReprices() {
        OrderPayManageActivity pay = confirmFromCart();
        ((EditText) pay.findViewById(R.id.beizhuContent)).setText("请尽快发货");
        pay.findViewById(R.id.receiverAddressLy).performClick();
        AddressManager_Activity addresses = next(pay, AddressManager_Activity.class);
        RecyclerView rv = addresses.findViewById(R.id.addressRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        // Picking the second address finishes the address screen, and the pay screen reprices for
        // that address.
        rv.getChildAt(1).findViewById(R.id.itemAddressLy).performClick();
        assertTrue(addresses.isFinishing());
        // The new freight of 30 gives 84.2 - 5 + 30 = 109.2.
        waitFor(() -> "李强".equals(text(pay, R.id.receiverName)) && text(pay, R.id.yunfeiTotalPrice).contains("30"));
        assertTrue(text(pay, R.id.confirm_totalPrice).contains("109.2"));
        // The repriced store order shows its own remark, and the remark typed then is sent.
        RecyclerView stores = pay.findViewById(R.id.list_storeOrderItems);
        // The store list is rebuilt when the order is repriced. settle waits for its layout, so
        // the remark field found next is the new one.
        settle(() -> !stores.isLayoutRequested());
        EditText remark = pay.findViewById(R.id.beizhuContent);
        assertEquals("", remark.getText().toString());
        remark.setText("下午送");
        submit(pay);
        assertEquals("下午送", lastOrder().getString("usermessage"));
    }

    @Test
    public void userWithoutAddressAddsOne() {
        server.list("addresses").clear();
        OrderPayManageActivity pay = confirmFromCart();
        assertTrue(shown(pay, R.id.addReceiverLy));
        pay.findViewById(R.id.addReceiverLy).performClick();
        AddressManager_Activity add = next(pay, AddressManager_Activity.class);
        ((EditText) add.findViewById(R.id.addressName)).setText("王芳");
        ((EditText) add.findViewById(R.id.addressPhone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.addressRegion)).setText("河北省保定市竞秀区");
        add.findViewById(R.id.addressBtn).performClick();
        // The first save lacks the detail field and is refused with a toast on the click. The
        // second save, with all four fields, posts the address and returns to the pay screen.
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.addressDetail)).setText("朝阳北大街8号");
        add.findViewById(R.id.addressBtn).performClick();
        waitFor(() -> shown(pay, R.id.receiverAddressLy) && "王芳".equals(text(pay, R.id.receiverName)));
        assertTrue(add.isFinishing());
        // The only address, saved into an empty book, belongs to user 1001 and has defaul set to
        // 1.
        JSONObject saved = (JSONObject) server.list("addresses").get(0);
        assertEquals(1001, saved.getIntValue("uid"));
        assertEquals(1, saved.getIntValue("defaul"));
    }

    @Test
    public void payByBalance() {
        OrderPayManageActivity pay = confirmFromCart();
        submit(pay);
        // The order object kept here later shows the new status, so the stub changes its records
        // in place.
        JSONObject order = lastOrder();
        assertEquals("waitPay", order.getString("status"));
        assertEquals(89.2f, order.getFloatValue("total"), 0.001);
        // Submitting from the cart empties the user's cart on the stub.
        assertTrue(server.list("cart").isEmpty());
        payWith(pay, R.id.paySelectBill);
        waitFor(() -> OrderPayResultFragment.class.getName().equals(pay.getFragmentTag()));
        assertEquals("waitDelivery", order.getString("status"));
        // 5000 less 89.2 leaves 4910.8; the 0.01 tolerance absorbs float rounding.
        assertEquals(5000 - 89.2f, server.find("users", "id", 1001).getFloatValue("money"), 0.01);
    }

    @Test
    public void submitAfterTheServerWasUnreachableSubmitsAgain() {
        OrderPayManageActivity pay = confirmFromCart();
        // The server stops after the screen has loaded, so only the submit request fails.
        server.stop();
        pay.findViewById(R.id.submitOrderBtn).performClick();
        waitFor(() -> "网络服务器维护中，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        // The restarted stub replaces the field, so lastOrder then reads the new instance's
        // orders.
        server = StubServer.start();
        submit(pay);
        assertEquals("waitPay", lastOrder().getString("status"));
    }

    @Test
    public void balanceTooLowIsRefused() {
        // A balance of 20 is below the order total of 89.2.
        server.find("users", "id", 1001).put("money", 20);
        OrderPayManageActivity pay = confirmFromCart();
        submit(pay);
        payWith(pay, R.id.paySelectBill);
        // Once the latest dialog stops showing, the refusal has been handled. The order, the
        // balance and the select fragment must all be unchanged.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("waitPay", lastOrder().getString("status"));
        assertEquals(20f, server.find("users", "id", 1001).getFloatValue("money"), 0.001);
        assertEquals(OrderPaySelectFragment.class.getName(), pay.getFragmentTag());
    }

    @Test
    public void payByTransferLeavesTheOrderWaiting() {
        OrderPayManageActivity pay = confirmFromCart();
        submit(pay);
        payWith(pay, R.id.paySelectTransfer);
        waitFor(() -> OrderPayResultFragment.class.getName().equals(pay.getFragmentTag()));
        // Transfer only records the pay type: the order stays waitPay and no money is taken.
        assertEquals("transfer", lastOrder().getString("paytype"));
        assertEquals("waitPay", lastOrder().getString("status"));
        assertEquals(5000f, server.find("users", "id", 1001).getFloatValue("money"), 0.001);
    }

    @Test
    public void alipayAnsweringUnpaidKeepsTheOrderAndBackAsks() {
        OrderPayManageActivity pay = confirmFromCart();
        submit(pay);
        payWith(pay, R.id.paySelectAlipay);
        waitForToast();
        assertEquals("支付失败：4000", ShadowToast.getTextOfLatestToast());
        // After the failed Alipay answer the order keeps its waitPay status.
        assertEquals("waitPay", lastOrder().getString("status"));
        // Back on the toolbar asks before leaving. Confirming opens OrderManageActivity and
        // finishes the pay screen.
        pay.findViewById(R.id.paySelectToolBar).findViewById(R.id.etb_leftButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_sure).performClick();
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    private OrderPayManageActivity pointsOrder(MainActivity main) {
        return pointsOrder(main, 0);
    }

    /**
     * A points exchange of one 板蓝根颗粒 (125 points), or the claim of the wheel prize of that draw log,
     * started as the points screen / the prize list start it.
     */
    private OrderPayManageActivity pointsOrder(MainActivity main, int drawLogId) {
        OrderItemBean item = new OrderItemBean();
        // The stub's product record goes through a JSON string into a new ProductInfoBean, so the
        // app holds its own object rather than the stub's record.
        item.setProduct(JSON.parseObject(server.find("products", "id", 1).toJSONString(), ProductInfoBean.class));
        item.setNumber(1);
        List<OrderItemBean> items = new ArrayList<>();
        items.add(item);
        MainApplication app = (MainApplication) main.getApplication();
        // A draw log id of 0 means a plain points exchange priced at 125. Any other id claims that
        // log's wheel prize and passes 0 in that place.
        if (drawLogId == 0) {
            OrderPayManageActivity.actionStartToJifen(main, items, app.getUserInfo(), 125);
        } else {
            OrderPayManageActivity.actionStartToJifenWheel(main, items, drawLogId, app.getUserInfo(), 0);
        }
        OrderPayManageActivity pay = next(main, OrderPayManageActivity.class);
        waitFor(() -> shown(pay, R.id.submitJifenLy));
        // The sure button's label differs between an exchange and a claim, which shows the start
        // method chose the matching mode.
        assertEquals(drawLogId == 0 ? "确认兑换" : "确认领取", text(pay, R.id.jifenOrderSureBtn));
        pay.findViewById(R.id.jifenOrderSureBtn).performClick();
        // Both the result fragment tag and its home button must exist before callers press buttons
        // on the result screen.
        waitFor(() -> OrderPayResultFragment.class.getName().equals(pay.getFragmentTag()) && pay.findViewById(R.id.goBackHome) != null);
        return pay;
    }

    @Test
    public void pointsOrderTakesPoints() {
        MainActivity main = login("13800000001", "123456");
        MainApplication app = (MainApplication) main.getApplication();
        pointsOrder(main);
        // 500 points less 125 leaves 375. The app's own user object catches up later, hence the
        // wait.
        assertEquals(375, server.find("users", "id", 1001).getIntValue("integral"));
        assertEquals("waitDelivery", lastOrder().getString("status"));
        waitFor(() -> app.getUserInfo().getIntegral() == 375);
    }

    @Test
    public void wheelPrizeClaimReachesTheResult() {
        MainActivity main = login("13800000001", "123456");
        JSONObject log = JSON.parseObject("{\"id\":7,\"uid\":1001,\"prizeId\":4,\"prizetype\":3,\"state\":0}");
        server.list("prizeLogs").add(log);
        pointsOrder(main, 7);
        // The log checked is the same object added to the stub, so state 1 shows the claim marked
        // it. The integral stays at 500 because the claim takes no points.
        assertEquals(1, log.getIntValue("state"));
        assertEquals("板蓝根颗粒", lastOrder().getJSONArray("orderItems").getJSONObject(0).getString("productname"));
        assertEquals(500, server.find("users", "id", 1001).getIntValue("integral"));
    }

    /**
     * Set by onBackHome while this object is registered. JUnit makes a new instance for each test,
     * so it starts out null.
     */
    private EventOfBackHome backHome;

    @Subscribe
    public void onBackHome(EventOfBackHome event) {
        backHome = event;
    }

    @Test
    public void resultScreenLeadsToOrdersOrHome() {
        MainActivity main = login("13800000001", "123456");
        OrderPayManageActivity pay = pointsOrder(main);
        pay.findViewById(R.id.goOrderDetail).performClick();
        assertEquals(OrderManageActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());

        OrderPayManageActivity again = pointsOrder(main);
        // The object is registered only around the click and unregistered in finally, so the
        // subscription does not outlive this test even if the click throws.
        EventBus.getDefault().register(this);
        try {
            again.findViewById(R.id.goBackHome).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event names the screen that posted it. Going home finishes that screen without
        // starting another activity.
        assertEquals(again, backHome.currentActivity);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
