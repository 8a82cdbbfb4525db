/*
 * Robolectric tests for the order list, order detail, refund form, refund list and return-shipment
 * screens, fed by the stub server. The helpers chain the navigation: orderList logs in and opens
 * the list, detail narrows it by a tab and opens the one order left, refundForm goes on from a
 * detail to OrderRefundManageActivity, and refundList and shipmentForm open the refund list. Each
 * test presses buttons and then checks the screen, the latest toast and the server's record read
 * through server.find, which reflects what the app's requests changed.
 */
package com.app.jingren.jrscreen.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.data.UserOrderInfoBean;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.pay.OrderPayResultFragment;
import com.app.jingren.jrscreen.refund.OrderRefundManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderManageTest extends AppTestCase {

    /** Login, then "my orders" as the pay result screen opens it, with its first page of count orders. */
    private OrderManageActivity orderList(int count) {
        MainActivity main = login("13800000001", "123456");
        // This is the same call the pay result screen makes: an empty first argument, the
        // logged-in user and 0. The count passed to orderList is how many orders the first page
        // must then hold; it is 4 for this user's seeded orders.
        OrderManageActivity.actionStartOrderList(main, "", ((MainApplication) main.getApplication()).getUserInfo(), 0);
        OrderManageActivity list = next(main, OrderManageActivity.class);
        waitFor(() -> orders(list).size() == count);
        return list;
    }

    /** Login, cart → 结算 → submit → pay by balance → the result screen's order-list button. */
    private OrderManageActivity orderListAfterPaying() {
        OrderPayManageActivity pay = confirmFromCart();
        submit(pay);
        ((RadioButton) pay.findViewById(R.id.paySelectBill)).setChecked(true);
        pay.findViewById(R.id.paySelectBtn).performClick();
        // The tag alone is not enough before clicking; the button must also be in the view tree,
        // or findViewById would return null.
        waitFor(() -> OrderPayResultFragment.class.getName().equals(pay.getFragmentTag()) && pay.findViewById(R.id.goOrderDetail) != null);
        pay.findViewById(R.id.goOrderDetail).performClick();
        OrderManageActivity list = next(pay, OrderManageActivity.class);
        // Five orders: the four seeded ones plus the one just paid.
        waitFor(() -> orders(list).size() == 5);
        return list;
    }

    private static List<?> orders(Activity a) {
        // Counts come from the adapter's data list rather than the RecyclerView's children, so
        // they are right even before any layout.
        return ((BaseRecyclerViewAdapter<?>) ((RecyclerView) a.findViewById(R.id.orderRv)).getAdapter()).getmDatas();
    }

    /** Lays a list out (nothing draws under Robolectric) and answers one row. */
    private static View row(ViewGroup list, int row) {
        // An exact width of 1000 and a height of at most 4000 let the RecyclerView bind its first
        // rows. Layout then uses the measured height, so getChildAt finds only rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.getChildAt(row);
    }

    private static void tapRow(ViewGroup list, int row) {
        row(list, row).performClick();
    }

    /** The list's tab, then its first order's detail. */
    private OrderManageActivity detail(int tab, String ordercode) {
        OrderManageActivity list = orderList(4);
        ((LinearLayout) list.findViewById(R.id.orderTabs)).getChildAt(tab).performClick();
        waitFor(() -> orders(list).size() == 1);
        assertEquals(ordercode, ((UserOrderInfoBean) orders(list).get(0)).getOrdercode());
        // Tapping the row starts another OrderManageActivity for the detail, so the list and the
        // detail share a class but not an instance.
        tapRow((RecyclerView) list.findViewById(R.id.orderRv), 0);
        OrderManageActivity detail = next(list, OrderManageActivity.class);
        // The order code appearing in the info text shows that the detail's request has come back.
        waitFor(() -> text(detail, R.id.orderInfoTv).contains(ordercode));
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private String orderStatus(int id) {
        // Reads the stub's record directly, so a test can see what the app's request changed on
        // the server.
        return server.find("orders", "id", id).getString("status");
    }

    @Test
    public void listShowsOrdersByStatus() {
        OrderManageActivity list = orderListAfterPaying();
        ((LinearLayout) list.findViewById(R.id.orderTabs)).getChildAt(2).performClick();
        // The seeded order waiting for delivery and the one just paid (newest first).
        waitFor(() -> orders(list).size() == 2);
        // Index 0 is the order just paid, now waitDelivery; index 1 is the seeded one, checked by
        // its code.
        assertEquals("waitDelivery", ((UserOrderInfoBean) orders(list).get(0)).getStatus());
        assertEquals("DD20240502001", ((UserOrderInfoBean) orders(list).get(1)).getOrdercode());
        View row = row((RecyclerView) list.findViewById(R.id.orderRv), 0);
        assertEquals("示范医药店", ((TextView) row.findViewById(R.id.confirmOrder_storeName)).getText().toString());
    }

    @Test
    public void pullingUpAddsTheNextPageThenSaysNoMore() {
        // Eleven orders: a page of ten and one.
        addCopies("orders", 11);
        OrderManageActivity list = orderList(10);
        SmartRefreshLayout refresh = list.findViewById(R.id.orderRefresh);
        // pullUp reports whether the refresh layout took the pull. After the first pull, the one
        // order left is appended, giving 11.
        assertTrue(pullUp(refresh));
        waitFor(() -> orders(list).size() == 11);
        assertTrue(pullUp(refresh));
        // The second pull finds nothing more: settle waits for the no-more state, and the count
        // stays at 11, so no page was appended twice.
        settle(() -> saysNoMore(refresh));
        assertEquals(11, orders(list).size());
    }

    @Test
    public void cancelPendingOrder() {
        OrderManageActivity detail = detail(1, "DD20240501001");
        // Cancelling updates the detail in place. The info text, the toast and the server status
        // must all agree, and the pay button disappears with it.
        detail.findViewById(R.id.orderCancelBtn).performClick();
        waitFor(() -> text(detail, R.id.orderInfoTv).contains("已取消"));
        assertEquals("订单已取消", toast());
        assertEquals("cancel", orderStatus(1));
        assertEquals(View.GONE, detail.findViewById(R.id.orderPayBtn).getVisibility());
    }

    @Test
    public void payPendingOrderOpensThePayChooser() {
        OrderManageActivity detail = detail(1, "DD20240501001");
        detail.findViewById(R.id.orderPayBtn).performClick();
        // The pay button starts OrderPayManageActivity, and the test reads that intent instead of
        // building the new screen.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayManageActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is started with fragmentId 1 and a bundle holding orderInfoBeans and
        // totalMoney. The 25 is the total of order 1.
        assertEquals(1, pay.getIntExtra("fragmentId", 0));
        List<?> payOrders = (List<?>) pay.getBundleExtra("bundle").getSerializable("orderInfoBeans");
        assertEquals(1, ((UserOrderInfoBean) payOrders.get(0)).getId());
        assertEquals(25f, pay.getBundleExtra("bundle").getFloat("totalMoney"), 0.001f);
    }

    @Test
    public void detailShowsLinesAndLogistics() {
        OrderManageActivity detail = detail(3, "DD20240503001");
        assertTrue(text(detail, R.id.orderInfoTv).contains("待收货"));
        // This order has one line row. The express text arrives after the info text, hence the
        // separate wait.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.orderLinesLy)).getChildCount());
        waitFor(() -> text(detail, R.id.orderExpressTv).contains("顺丰速运  SF1002003001"));
        assertTrue(text(detail, R.id.orderExpressTv).contains("快件已从石家庄转运中心发出"));
    }

    @Test
    public void confirmReceipt() {
        OrderManageActivity detail = detail(3, "DD20240503001");
        // Confirming receipt moves the order to finish on the server and changes the detail's info
        // text in place.
        detail.findViewById(R.id.orderConfirmBtn).performClick();
        waitFor(() -> text(detail, R.id.orderInfoTv).contains("已完成"));
        assertEquals("已确认收货", toast());
        assertEquals("finish", orderStatus(3));
    }

    @Test
    public void buyAgainPutsTheLinesIntoTheCart() {
        OrderManageActivity detail = detail(4, "DD20240504001");
        detail.findViewById(R.id.orderBuyAgainBtn).performClick();
        waitFor(() -> "商品已加入购物车".equals(toast()));
        JSONObject line = null;
        // The loop keeps the last cart record that matches user 1001 and product 4.
        for (Object o : server.list("cart")) {
            JSONObject rec = (JSONObject) o;
            if (rec.getIntValue("uid") == 1001 && rec.getIntValue("pid") == 4) {
                line = rec;
            }
        }
        assertEquals(1f, line.getFloatValue("number"), 0.001f);
    }

    /** Detail of the order waiting for delivery, "申请售后" on its first line, both lines chosen. */
    private OrderRefundManageActivity refundForm() {
        OrderManageActivity detail = detail(2, "DD20240502001");
        // The after-sale button on the first line row opens a popup listing the order's lines. The
        // all-check selects every line before next is pressed.
        View firstLine = ((LinearLayout) detail.findViewById(R.id.orderLinesLy)).getChildAt(0);
        firstLine.findViewById(R.id.orderRow_btn1).performClick();
        popupView(R.id.refundAllCheck).performClick();
        popupView(R.id.nextBtn).performClick();
        // The form is a separate activity; waiting for its confirm button covers the time its
        // views take to appear.
        OrderRefundManageActivity form = next(detail, OrderRefundManageActivity.class);
        waitFor(() -> form.findViewById(R.id.refund_confirm_btn) != null);
        return form;
    }

    @Test
    public void applyForRefundOfChosenLines() {
        OrderRefundManageActivity form = refundForm();
        // Both lines reached the form because refundForm ticks the all-check.
        assertEquals(2, form.getOrderItemBean().size());
        assertEquals("仅退款", text(form, R.id.reConfirm_type));
        form.findViewById(R.id.refund_reasonLy).performClick();
        // The thirteen reasons take at most half the screen; the rest scroll.
        View reasons = popupView(R.id.charList_rv);
        // The popup's list has height 0 until it is laid out, so settle waits for a real height
        // before comparing it with half the screen height from DensityUtil.
        settle(() -> reasons.getHeight() > 0);
        assertTrue(reasons.getHeight() <= DensityUtil.getScreenHeight(form) / 2);
        // Row 1 is the second reason, and its text must land in the form's reason field.
        tapRow((ViewGroup) reasons, 1);
        assertEquals("多拍、拍错、不想要", text(form, R.id.refund_reason_Content));
        // Submitting returns to an OrderManageActivity that lists refunds newest first. Its first
        // row must name the refunded product, the refund type shown on the form and the review
        // state.
        form.findViewById(R.id.refund_confirm_btn).performClick();
        OrderManageActivity refunds = next(form, OrderManageActivity.class);
        assertEquals("申请退款提交成功", toast());
        LinearLayout rows = refunds.findViewById(R.id.orderRefundsLy);
        waitFor(() -> rows.getChildCount() == 3);
        String newest = ((TextView) rows.getChildAt(0).findViewById(R.id.orderRow_text)).getText().toString();
        assertTrue(newest, newest.contains("阿莫西林胶囊") && newest.contains("仅退款") && newest.contains("审核中"));
    }

    @Test
    public void partOfAnEarlierLineRefundsNoFreight() {
        // The server record is changed before the form opens, so the form reads the new values: a
        // freight of 10, and a first line of 4 units totalling 59.2, which is 14.8 each.
        JSONObject order = server.find("orders", "id", 2);
        order.put("yunfei", 10);
        order.getJSONArray("orderItems").getJSONObject(0).fluentPut("number", 4).fluentPut("total", 59.2);
        OrderRefundManageActivity form = refundForm();
        // With every line chosen in full, the refund includes the freight.
        assertEquals("（包含运费￥10.0)", text(form, R.id.refundYunfeiTv));
        // Two of the four 连花清瘟胶囊, the 阿莫西林胶囊 in full.
        row(form.findViewById(R.id.refunditemsRv), 0).findViewById(R.id.refundItem_reduce).performClick();
        assertEquals("", text(form, R.id.refundYunfeiTv));
    }

    @Test
    public void refundWithoutReasonIsRefused() {
        OrderRefundManageActivity form = refundForm();
        // With no reason chosen, the submit is refused with a toast, and the refunds table keeps
        // only its seeded record.
        form.findViewById(R.id.refund_confirm_btn).performClick();
        assertEquals("请选择退款原因", toast());
        assertEquals(1, server.list("refunds").size());
    }

    /** Login, then the refund list (one seeded refund waiting for the returned goods). */
    private OrderManageActivity refundList() {
        MainActivity main = login("13800000001", "123456");
        OrderManageActivity.actionStartRefundOrderList(main);
        OrderManageActivity refunds = next(main, OrderManageActivity.class);
        // Refunds are rows in a LinearLayout rather than a RecyclerView, so the child count equals
        // the number of refunds shown.
        waitFor(() -> ((LinearLayout) refunds.findViewById(R.id.orderRefundsLy)).getChildCount() == 1);
        return refunds;
    }

    private static View refundButton(Activity refunds, int id) {
        // Every caller works on row 0, the only seeded refund.
        return ((LinearLayout) refunds.findViewById(R.id.orderRefundsLy)).getChildAt(0).findViewById(id);
    }

    @Test
    public void cancelRefund() {
        OrderManageActivity refunds = refundList();
        // btn1 of the refund row withdraws the after-sale request. With the only refund gone, the
        // empty view shows and the server marks it cancel.
        refundButton(refunds, R.id.orderRow_btn1).performClick();
        waitFor(() -> refunds.findViewById(R.id.orderEmpty).getVisibility() == View.VISIBLE);
        assertEquals("已撤销售后申请", toast());
        assertEquals("cancel", server.find("refunds", "id", 1).getString("status"));
    }

    /** Opens the shipment form of the seeded refund and picks the first courier of express.json. */
    private OrderManageActivity shipmentForm() {
        OrderManageActivity refunds = refundList();
        // btn2 opens the shipment entry for the refund, and the courier field opens the popup held
        // in the activity's expressPopup field.
        refundButton(refunds, R.id.orderRow_btn2).performClick();
        refunds.findViewById(R.id.refundExpressCompany).performClick();
        // The popup is captured before the tap, so the same window can be checked as dismissed
        // after the pick.
        PopupWindow popup = refunds.expressPopup;
        tapRow((ViewGroup) popupView(R.id.express_rv), 0);
        assertEquals("顺丰速运", text(refunds, R.id.refundExpressCompany));
        assertTrue(!popup.isShowing());
        return refunds;
    }

    @Test
    public void enterReturnShipment() {
        OrderManageActivity refunds = shipmentForm();
        ((EditText) refunds.findViewById(R.id.refundExpressCode)).setText("SF900800700");
        // A submit with a number must add the courier and number to the row text and hide btn2.
        refunds.findViewById(R.id.refundExpressSubmit).performClick();
        waitFor(() -> "退货物流已提交".equals(toast()));
        waitFor(() -> ((TextView) refundButton(refunds, R.id.orderRow_text)).getText().toString().contains("顺丰速运 SF900800700"));
        assertEquals(View.GONE, refundButton(refunds, R.id.orderRow_btn2).getVisibility());
    }

    @Test
    public void shipmentWithoutNumberIsRefused() {
        OrderManageActivity refunds = shipmentForm();
        refunds.findViewById(R.id.refundExpressSubmit).performClick();
        assertEquals("请输入快递单号", toast());
        // The server's expressordercode stays empty, so the refusal happens before any request.
        assertEquals("", server.find("refunds", "id", 1).getString("expressordercode"));
    }
}
