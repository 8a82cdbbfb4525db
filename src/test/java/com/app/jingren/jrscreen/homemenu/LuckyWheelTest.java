/*
 * Exercises the points lucky wheel: loading its prizes, drawing against the server, the result
 * dialog with its claim step, and the user's prize list. onlyPrize rigs the server's prize stock
 * so that the outcome of a draw is fixed. wheel opens the page and waits for the six prizes and
 * the seeded state line. draw taps start and returns the next dialog that shows. Assertions check
 * the screen and also the server rows for users, prizes and prizeLogs.
 */
package com.app.jingren.jrscreen.homemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.widget.LuckyWheelView2;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class LuckyWheelTest extends MenuTestCase {

    /** Leaves stock only on the given prize, so the server's draw must pick it. */
    private void onlyPrize(int prizeId) {
        for (Object o : server.list("prizes")) {
            JSONObject p = (JSONObject) o;
            // Every prize but the given one drops to zero stock, and the given one gets three.
            p.put("stock", p.getIntValue("prizeId") == prizeId ? 3 : 0);
        }
        server.find("prizes", "prizeId", 1).put("stock", 1); // the wheel refuses when nothing has stock
        // Probability 0 keeps prize 1 from being drawn, so its one unit of stock only keeps the
        // wheel from refusing.
        server.find("prizes", "prizeId", 1).put("probability", 0);
    }

    private HomeMenuManageActivity wheel() {
        HomeMenuManageActivity menu = tile("积分抽奖");
        LuckyWheelView2 wheel = menu.findViewById(R.id.wheel);
        settle(() -> wheel.getPrizeCount() == 6);
        // The state line reads 100 points per draw and five draws left for the seeded 500 points.
        assertEquals("抽奖：100积分/次  还可抽取5次", text(menu.getWindow().getDecorView(), R.id.cjState));
        return menu;
    }

    private Dialog draw(HomeMenuManageActivity menu) {
        // Remembering the dialog shown before the tap lets the wait pick out a new dialog instead
        // of a stale one.
        Dialog before = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.startWheel).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void productPrizeSpendsPointsAndLeadsToItsClaim() {
        onlyPrize(4);
        HomeMenuManageActivity menu = wheel();
        Dialog result = draw(menu);
        assertEquals("板蓝根颗粒", text(result.getWindow().getDecorView(), R.id.drawPrize_name));
        // One draw costs 100 points, taking 500 to 400, and it takes one of the prize's three
        // units.
        assertEquals(400, server.find("users", "id", 1001).getIntValue("integral"));
        assertEquals(2, server.find("prizes", "prizeId", 4).getIntValue("stock"));
        // The screen's points line is awaited, since it updates only after the server has charged
        // the draw.
        settle(() -> text(menu.getWindow().getDecorView(), R.id.myIntegralTv).equals("我的积分：400"));
        result.findViewById(R.id.drawPrize_sure).performClick();
        Intent claim = started(menu);
        assertEquals(OrderPayManageActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals(OrderPayManageActivity.BUYTYPE_WHEEL, claim.getBundleExtra("bundle").getInt("buyType"));
        // The claim carries the id of the prize log the draw wrote, here 1.
        assertEquals(1, claim.getBundleExtra("bundle").getInt("drawLogId"));

        // My prizes lists the win and claims it the same way.
        menu.findViewById(R.id.userPrizeBtn).performClick();
        View row = row(menu, R.id.prizeListRv, 0, 1);
        assertEquals("板蓝根颗粒", text(row, R.id.userPrize_name));
        row.findViewById(R.id.userPrize_claim).performClick();
        // My prizes passes the same log id as the result dialog did.
        assertEquals(1, started(menu).getBundleExtra("bundle").getInt("drawLogId"));
    }

    @Test
    public void claimedPrizeShowsItAndBackReturnsToTheWheel() {
        server.list("prizeLogs").add(JSON.parseObject("{\"id\":7,\"uid\":1001,\"companyid\":2,\"prizeId\":4,"
                + "\"prizename\":\"板蓝根颗粒\",\"prizetype\":3,\"state\":1}"));
        HomeMenuManageActivity menu = wheel();
        menu.findViewById(R.id.userPrizeBtn).performClick();
        View row = row(menu, R.id.prizeListRv, 0, 1);
        assertEquals("我的奖品", text(menu.getWindow().getDecorView(), R.id.etb_title));
        // The seeded log's state 1 shows as already claimed, and tapping the row starts nothing.
        assertEquals("已领取", text(row, R.id.userPrize_claim));
        row.performClick();
        assertNull(shadowOf(menu).peekNextStartedActivity());
        // The toolbar back button returns to the wheel inside the same activity instead of
        // finishing it.
        menu.findViewById(R.id.prizeListToolbar).findViewById(R.id.etb_leftButton).performClick();
        settle(() -> menu.findViewById(R.id.startWheel) != null);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void couponPrizeIsGivenAndLeadsToMyCoupons() {
        onlyPrize(3);
        HomeMenuManageActivity menu = wheel();
        draw(menu).findViewById(R.id.drawPrize_sure).performClick();
        Intent intent = started(menu);
        // Prize 3 is a coupon; confirming targets the my coupons page, built here from the intent
        // because Robolectric does not start it.
        assertEquals(HomeMenuManageActivity.FRAGMENT_MYYOUHUIQUAN, intent.getIntExtra("fragmentId", 0));
        HomeMenuManageActivity mine = Robolectric.buildActivity(HomeMenuManageActivity.class, intent).setup().get();
        assertEquals("满200减20", text(row(mine, R.id.couponListRv, 0, 1), R.id.couponDes));
    }

    @Test
    public void wheelWithOnePrizeLoadsAndDraws() {
        // Only prize 4 is left on the server.
        server.list("prizes").removeIf(o -> ((JSONObject) o).getIntValue("prizeId") != 4);
        HomeMenuManageActivity menu = tile("积分抽奖");
        LuckyWheelView2 wheel = menu.findViewById(R.id.wheel);
        settle(() -> wheel.getPrizeCount() == 1);
        assertEquals("板蓝根颗粒", text(draw(menu).getWindow().getDecorView(), R.id.drawPrize_name));
    }

    @Test
    public void secondTapWhileTheWheelTurnsDrawsNothingMore() {
        onlyPrize(4);
        HomeMenuManageActivity menu = wheel();
        // This first tap starts the wheel, and the tap inside draw lands while it still turns.
        menu.findViewById(R.id.startWheel).performClick();
        draw(menu);
        // One log and a single 100-point charge show that the second tap drew nothing.
        assertEquals(1, server.list("prizeLogs").size());
        assertEquals(400, server.find("users", "id", 1001).getIntValue("integral"));
    }

    @Test
    public void prizeAddedAfterTheWheelLoadedEndsTheDrawWithAMessage() {
        HomeMenuManageActivity menu = wheel();
        // Prize 7 is on the server but not on the wheel that has already loaded.
        server.list("prizes").add(JSON.parseObject("{\"prizeId\":7,\"companyid\":2,\"prizeName\":\"20积分\",\"prizeType\":1,"
                + "\"integralValue\":20,\"probability\":5,\"stock\":10,\"picpath\":\"zp_jifen.png\"}"));
        onlyPrize(7);
        menu.findViewById(R.id.startWheel).performClick();
        settle(() -> "抽取奖品出错，请重新抽取".equals(ShadowToast.getTextOfLatestToast()));
        // The points read 420, which is 500 minus 100 for the draw plus 20 from the 20-point
        // prize, so the server still charged and paid out the draw.
        settle(() -> text(menu.getWindow().getDecorView(), R.id.myIntegralTv).equals("我的积分：420"));
    }

    @Test
    public void failedLaterPageKeepsMyPrizes() {
        server.list("prizeLogs").add(JSON.parseObject("{\"id\":1,\"uid\":1001,\"companyid\":2,\"prizeId\":2,"
                + "\"prizename\":\"50积分\",\"prizetype\":1,\"state\":1}"));
        addCopies("prizeLogs", 21);
        HomeMenuManageActivity menu = wheel();
        menu.findViewById(R.id.userPrizeBtn).performClick();
        // The first page shows 20 prize logs.
        row(menu, R.id.prizeListRv, 0, 20);
        // With the server stopped, the request for the next page fails.
        server.stop();
        SmartRefreshLayout refresh = menu.findViewById(R.id.prizeList_smartRefresh);
        assertTrue(pullUp(refresh));
        settle(() -> refresh.getState() == RefreshState.None);
        // The twenty rows stay visible and the no-prize notice stays hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.prizeListRv).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.noPrizeData).getVisibility());
    }

    @Test
    public void drawWithTooFewPointsIsRefused() {
        // 50 points is below the 100-point cost of a draw.
        server.find("users", "id", 1001).put("integral", 50);
        HomeMenuManageActivity menu = tile("积分抽奖");
        LuckyWheelView2 wheel = menu.findViewById(R.id.wheel);
        settle(() -> wheel.getPrizeCount() == 6);
        menu.findViewById(R.id.startWheel).performClick();
        settle(() -> "积分不足，无法抽奖".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is charged, and no prize log is written.
        assertEquals(50, server.find("users", "id", 1001).getIntValue("integral"));
        settle(() -> text(menu.getWindow().getDecorView(), R.id.myIntegralTv).equals("我的积分：50"));
        assertTrue(server.list("prizeLogs").isEmpty());
    }
}
