/*
 * Checks the main screen's cart tab against the stub server's cart records: listing, totals of
 * checked lines, quantity steps, typed quantities, deletion, discount labels, exchange offers and
 * checkout. openCart logs in as the seed user and calls cartTab, which fills main and rv. row,
 * label and text read views from those fields, and line reads the server's cart record, so the
 * server-side effects of taps can be checked. Tests that need other data change seed records
 * through server before openCart.
 */
package com.app.jingren.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.base.data.OrderItemBean;
import com.app.jingren.AppTestCase;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ShopcartViewTest extends AppTestCase {
    /**
     * Set by openCart or by the tourist test before cartTab, which needs it.
     */
    private MainActivity main;
    private RecyclerView rv;

    /** The seed user's cart tab: 板蓝根颗粒 ×2 (12.5) and 连花清瘟胶囊 ×4 (14.8, min 2, stock 80). */
    private void openCart() {
        main = login("13800000001", "123456");
        cartTab();
    }

    /** The cart tab, once the main screen has shown its first (home) tab. */
    private void cartTab() {
        RadioGroup tabs = main.findViewById(R.id.mainRadioGroup);
        // Switches to the cart only after the main screen has set its home tab as checked.
        settle(() -> tabs.getCheckedRadioButtonId() == R.id.homeBtn);
        main.findViewById(R.id.cartBtn).performClick();
        // The cart list exists only once the cart tab's layout is built, so rv is read after the
        // wait.
        settle(() -> main.findViewById(R.id.shopcart_rv) != null);
        rv = main.findViewById(R.id.shopcart_rv);
    }


    private View row(int position, int count) {
        // Waits for both the total row count and the bound holder, so a position is read from a
        // list of the expected size, e.g. 1 row after a delete instead of 2.
        settle(() -> rv.getAdapter().getItemCount() == count && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private JSONObject line(int id) {
        // Answers null once the line is deleted, as the edit mode test checks.
        return server.find("cart", "id", id);
    }

    @Test
    public void cartListsTheUsersLinesAndTotalsTheCheckedOnes() {
        openCart();
        assertEquals("板蓝根颗粒", text(row(0, 2), R.id.pro_name));
        assertEquals("4.0", text(row(1, 2), R.id.pro_num));
        assertEquals(View.GONE, main.findViewById(R.id.shopcart_empty).getVisibility());
        main.findViewById(R.id.shopcart_allCheck).performClick();
        // Both lines checked: 2 × 12.5 + 4 × 14.8 = 25.0 + 59.2 = 84.2.
        assertEquals("合计：¥84.2", label(R.id.shopcart_total));
        row(0, 2).findViewById(R.id.prochose).performClick();
        // Unchecking the first line leaves 4 × 14.8 = 59.2.
        assertEquals("合计：¥59.2", label(R.id.shopcart_total));
        row(0, 2).findViewById(R.id.productInfoLLy).performClick();
        assertEquals(ProductManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusAndMinusChangeTheNumberByTheMinimumPackage() {
        openCart();
        // The second line's minimum package is 2, so plus moves 4.0 to 6.0, and the server record
        // follows.
        row(1, 2).findViewById(R.id.pro_add).performClick();
        settle(() -> "6.0".equals(text(row(1, 2), R.id.pro_num)));
        assertEquals(6f, line(2).getFloatValue("number"), 0);
        // The first line steps by 1, taking 2 down to 1.
        row(0, 2).findViewById(R.id.pro_sub).performClick();
        settle(() -> "1.0".equals(text(row(0, 2), R.id.pro_num)));
        assertEquals(1f, line(1).getFloatValue("number"), 0);
    }

    @Test
    public void typedNumberPastTheStockKeepsTheLineAndSaysSo() {
        openCart();
        row(1, 2).findViewById(R.id.pro_num).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // Clears the last toast so the next settle waits for a new one instead of passing on this
        // one.
        ShadowToast.reset();
        row(1, 2).findViewById(R.id.pro_num).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        // 100 is over the stock of 80, so the toast names 80.0, and neither the server line nor
        // the row moves from 4.
        assertEquals("库存不足，只剩80.0盒", ShadowToast.getTextOfLatestToast());
        assertEquals(4f, line(2).getFloatValue("number"), 0);
        assertEquals("4.0", text(row(1, 2), R.id.pro_num));
    }

    @Test
    public void editModeDeletesTheCheckedLines() {
        // The first line is off the shelf, so its row has no number editor.
        server.find("products", "id", 1).put("state", 0);
        openCart();
        assertEquals(View.GONE, row(0, 2).findViewById(R.id.cartNumEdit).getVisibility());
        // Edit mode relabels the settle button as delete.
        main.findViewById(R.id.shopcart_edit).performClick();
        assertEquals("删除", label(R.id.shopcart_settle));
        row(0, 2).findViewById(R.id.prochose).performClick();
        // Deletes the checked first line; the list shrinks to one row, where the remaining line
        // still shows its number editor.
        main.findViewById(R.id.shopcart_settle).performClick();
        assertEquals("连花清瘟胶囊", text(row(0, 1), R.id.pro_name));
        assertEquals(View.VISIBLE, row(0, 1).findViewById(R.id.cartNumEdit).getVisibility());
        assertEquals(null, line(1));
    }

    @Test
    public void discountStepsShowTheDeepestDiscountByTheEstimate() {
        // Gives product 1 a full-reduction activity with steps 0.9 and 0.8 and an overall
        // fulldiscount of 0.8.
        server.find("products", "id", 1).fluentPut("activitytype", "fullreduction").fluentPut("activityid", 1)
                .fluentPut("activityFullreduction", JSONObject.parseObject("{\"bytype\": 1, \"fulldiscount\": 0.8,"
                        + " \"fulldesContentList\": [\"满2件9折\", \"满5件8折\"], \"afilist\": [{\"fulldiscount\": 0.9}, {\"fulldiscount\": 0.8}]}"));
        openCart();
        View row = row(0, 2);
        // The step texts are joined with semicolons, and the estimate label shows fulldiscount 0.8
        // as 8.0.
        assertEquals("满2件9折;满5件8折", text(row, R.id.shopcartActivityDes));
        assertEquals("8.0折预估价", text(row, R.id.mzIcon));
    }

    @Test
    public void checkoutOpensTheConfirmationWithTheCheckedLines() {
        openCart();
        // With no line checked, settling gives a select-goods toast.
        main.findViewById(R.id.shopcart_settle).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row(1, 2).findViewById(R.id.prochose).performClick();
        main.findViewById(R.id.shopcart_settle).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPayManageActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(OrderPayManageActivity.BUYTYPE_SHOPCART, bundle.getInt("buyType"));
        assertEquals(59.2f, bundle.getFloat("totalPrice"), 0.001);
        @SuppressWarnings("unchecked")
        List<OrderItemBean> lines = (List<OrderItemBean>) bundle.getSerializable("productList");
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).getId());
    }

    @Test
    public void exchangeOfferJoinsItsLineAndTheTotal() {
        openCart();
        row(0, 2).findViewById(R.id.shopcartPro_exchangeLy).performClick();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first offer in the list dialog, then confirms.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the row's exchange list has an adapter, which shows the line was redrawn
        // with its offer.
        settle(() -> ((RecyclerView) row(0, 2).findViewById(R.id.exchangeOrderitemsRv)).getAdapter() != null);
        // The server line now names product 4 as its exchange item.
        assertEquals(4, server.find("cart", "id", 1).getJSONArray("exchangeItemList").getJSONObject(0).getIntValue("pid"));
        row(0, 2).findViewById(R.id.prochose).performClick();
        assertEquals("合计：¥54.9", label(R.id.shopcart_total));
    }

    @Test
    public void aTouristIsAskedToLogIn() {
        MainLoginActivity login = start();
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(true);
        // touristLoginBtn enters the main screen without logging in; the cart tab then shows a
        // login prompt in shopcart_empty.
        login.findViewById(R.id.touristLoginBtn).performClick();
        main = next(login, MainActivity.class);
        cartTab();
        assertEquals("您还未登录，请先去登录", label(R.id.shopcart_empty));
    }
}
