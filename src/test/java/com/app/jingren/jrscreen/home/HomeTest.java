/*
 * Drives the main screen under Robolectric: the standard and qixin home fragments, the promotion
 * screen, simple mode, the category tab and the product cards' cart buttons. Each test edits
 * server.db or the server's lists before logging in, so the app reads the changed data, then waits
 * on the main looper for the answers. The helper home waits for the standard home's first load.
 * card scrolls the content list until a product's row is bound. cartLine reads a cart line back
 * from the server so that assertions check server state, not only views. The no-argument settle
 * advances the looper clock so layouts and animations finish before views are read.
 */
package com.app.jingren.jrscreen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.widget.SharedPreferencesData;
import com.app.jingren.AppTestCase;
import com.app.jingren.jrscreen.activity.ActionActivity;
import com.app.jingren.jrscreen.homemenu.HomeMenuManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.IntFunction;

/** The main screen's home tab: both variants, paging, menu, category tab and the product card cart. */
public class HomeTest extends AppTestCase {

    /** Runs the main looper clock on a little, so layout passes and animations finish. */
    static void settle() {
        // Ten steps of 50 ms move the shadow clock by half a second; unlike the inherited
        // settle(Callable), this waits on no condition and does not sleep in real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs in and waits until the standard home has its first product page and its promotions. */
    private HomeNomalXRecycleview home(MainActivity main) {
        // The standard home is the fragment tagged home0 in the main screen's fragment manager.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home0") != null);
        HomeNomalXRecycleview home = (HomeNomalXRecycleview) main.getSupportFragmentManager().findFragmentByTag("home0");
        // All three conditions are awaited together because the product page and the promotion
        // sections come from separate answers that can arrive in either order.
        waitFor(() -> home.productShowViewAdapter.getItemCount() > 0 && home.homeActionLy1.getVisibility() == View.VISIBLE
                && home.homeCategoryLy2.getVisibility() == View.VISIBLE);
        settle();
        return home;
    }

    /** The card of the product at index of the recommended list, laid out. */
    private static View card(HomeNomalXRecycleview home, int index) {
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; holder == null && i < 5; i++) {
            // The list's products start at adapter position 1, so product index 0 is looked up at
            // position 1, index 1 at position 2, and so on.
            home.contentRecycleview.scrollToPosition(index + 1);
            settle();
            holder = home.contentRecycleview.findViewHolderForAdapterPosition(index + 1);
            if (holder == null) {
                // If the scroll left no holder bound at that position, a 500 px nudge changes the
                // layout before the next of up to five tries.
                home.contentRecycleview.scrollBy(0, 500);
            }
        }
        return holder.itemView;
    }

    /**
     * Linear scan of the server's whole cart list for the line with uid 1001 and the given pid;
     * returns null when there is none.
     */
    private JSONObject cartLine(int pid) {
        for (Object o : server.list("cart")) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("uid") == 1001 && l.getIntValue("pid") == pid) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void standardHomeShowsItsSectionsAndPopup() {
        MainActivity main = login("13800000001", "123456");
        HomeNomalXRecycleview home = home(main);
        assertEquals("五一期间正常发货。满100元包邮。", home.home_gonggaoContent.getText().toString());
        assertEquals(View.VISIBLE, home.home_lunbobanner.getVisibility());
        assertEquals(View.VISIBLE, home.homeCategoryLy.getVisibility());
        // The grandparent of the first tile name inside categoryViewPager2 is the tile grid of the
        // second menu row, so its child count is the number of tiles.
        assertEquals(6, ((ViewGroup) home.homeCategoryLy2.findViewById(R.id.categoryViewPager2).findViewById(R.id.homeCategory_name).getParent().getParent()).getChildCount());
        assertEquals("【春季特价】", home.homeActionTheme.getText().toString());
        assertEquals(View.VISIBLE, home.singleActivityRl.getVisibility());
        assertEquals(View.VISIBLE, home.tejiaChangeLy.getVisibility());
        RecyclerView exchange = home.getView().findViewById(R.id.tejiaChange_rv);
        assertTrue(((TextView) exchange.getChildAt(0).findViewById(R.id.tejiaChangeTv)).getText().toString().contains("19.9"));
        assertEquals(3, home.productShowViewAdapter.getItemCount());
        // The tab count reflects the user's two cart lines in the seed.
        assertEquals("购物车(2)", ((TextView) main.findViewById(R.id.cartBtn)).getText().toString());
        // The activity popup is queued by then; a pull to refresh shows it once.
        home.homeFragmentSmartRefresh.autoRefresh();
        // fdw is the tag of the AdvertisementFragment; settle then lets its dialog lay out before
        // its image is clicked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fdw") != null);
        settle();
        ((AdvertisementFragment) main.getSupportFragmentManager().findFragmentByTag("fdw")).getDialog()
                .findViewById(R.id.advert_image).performClick();
        ActionActivity action = next(main, ActionActivity.class);
        // The title is filled from the server's answer after the activity is created, so it is
        // awaited rather than read at once.
        waitFor(() -> "春季特价".contentEquals(((TextView) action.findViewById(R.id.actionMainTitle1)).getText()));
    }

    @Test
    public void pullingUpLoadsEachPageThenSaysNoMore() {
        // Nine products on sale: three pages of three.
        addCopies("products", 9);
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        // Each pull must be accepted and add exactly one page of 3: page 2 gives 6 items and page
        // 3 gives 9.
        for (int pages = 2; pages <= 3; pages++) {
            final int count = pages * 3;
            assertTrue(pullUp(home.contentSmart));
            waitFor(() -> home.productShowViewAdapter.getItemCount() == count);
        }
        // A fourth pull is still accepted; only after its answer does the footer switch to the
        // no-more text, and from then on autoLoadMore refuses, so pullUp returns false.
        assertTrue(pullUp(home.contentSmart));
        settle(() -> saysNoMore(home.contentSmart));
        assertFalse(pullUp(home.contentSmart));
        assertEquals(9, home.productShowViewAdapter.getItemCount());
        // A pull-to-refresh starts again at page 1, and the next pages load again.
        settle(() -> home.homeFragmentSmartRefresh.autoRefresh());
        // The count drops back to 3, which shows the refresh replaced the pages rather than
        // appending to them.
        waitFor(() -> home.productShowViewAdapter.getItemCount() == 3);
        assertTrue(pullUp(home.contentSmart));
        waitFor(() -> home.productShowViewAdapter.getItemCount() == 6);
    }

    /** Logs in with the qixin home and waits until it shows its flash sale, countdown and first products. */
    private HomeNomalXRecycleviewQixin qixin() {
        // The config is changed before login so that the app picks the qixin home; the same home0
        // tag then holds HomeNomalXRecycleviewQixin.
        server.db.getJSONObject("config").put("homeStyle", "qixin");
        MainActivity main = login("13800000001", "123456");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home0") instanceof HomeNomalXRecycleviewQixin);
        HomeNomalXRecycleviewQixin home = (HomeNomalXRecycleviewQixin) main.getSupportFragmentManager().findFragmentByTag("home0");
        // Two flash-sale products, a first page of four and a visible countdown layout together
        // mark the qixin home as fully loaded.
        waitFor(() -> home.singleMainDiscountPList.size() == 2 && home.productShowViewAdapter.getItemCount() == 4
                && home.timeLy.getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void qixinHomeShowsFlashSaleAndProductsByFour() throws Exception {
        // Only the notice's second text is set.
        server.db.getJSONObject("notice").remove("notice1");
        HomeNomalXRecycleviewQixin home = qixin();
        assertEquals(View.VISIBLE, home.singleActivityRl.getVisibility());
        assertEquals(View.VISIBLE, home.homeCategoryLy2.getVisibility());
        // Only the second half of the text that the standard home shows with the full seed
        // appears.
        assertEquals("满100元包邮。", home.home_gonggaoContent.getText().toString());
    }

    /** Live java.util.Timer threads. */
    private static long timerThreads() {
        // The count covers every live thread in the JVM, including timers left by earlier tests,
        // so callers compare it with a baseline rather than an absolute value.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Countdown messages of the qixin home waiting in the main looper. */
    private static int countdownMessages() {
        StringBuilder dump = new StringBuilder();
        // Looper.dump writes one line per queued message; each message whose target is a nested
        // class of HomeNomalXRecycleviewQixin contains target=<class>$, so splitting on that and
        // subtracting one gives the count, and the -1 limit keeps trailing empty pieces so a match
        // at the very end still counts.
        Looper.getMainLooper().dump(line -> dump.append(line).append('\n'), "");
        return dump.toString().split("target=" + HomeNomalXRecycleviewQixin.class.getName() + "\\$", -1).length - 1;
    }

    @Test
    public void homeTimersRunOnceAndStopWithTheHome() {
        // A refresh rebuilds the promotion pager; the ordinary promotion gets a new name.
        MainActivity main = login("13800000001", "123456");
        HomeNomalXRecycleview home = home(main);
        // This is the baseline: the refresh must leave the count unchanged, and removing the home
        // must lower it by one.
        long timers = timerThreads();
        server.find("activities", "id", 1).put("activityname", "夏季特价");
        home.homeFragmentSmartRefresh.autoRefresh();
        waitFor(() -> "【夏季特价】".contentEquals(home.homeActionTheme.getText()));
        // Waiting for fdw as well means the refresh's answers have been handled before the thread
        // count is compared.
        waitFor(() -> timerThreads() == timers && main.getSupportFragmentManager().findFragmentByTag("fdw") != null);
        // commitNow runs the removal and the fragment's teardown synchronously, so the polling
        // that follows sees the effect of the removal alone.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        waitFor(() -> timerThreads() == timers - 1);
    }

    @Test
    public void qixinCountdownRunsOnceAndStopsWithTheHome() {
        HomeNomalXRecycleviewQixin home = qixin();
        // A refresh loads the flash sale again, now with a third product.
        JSONObject flash = server.find("activities", "id", 2).getJSONArray("activityDiscountList").getJSONObject(0);
        flash.getJSONArray("products").add(new JSONObject().fluentPut("pid", 1).fluentPut("discountprice", 10));
        home.homeFragmentSmartRefresh.autoRefresh();
        waitFor(() -> home.singleMainDiscountPList.size() == 3);
        // One queued countdown message after the reload means the refresh did not start a second
        // countdown next to the first.
        assertEquals(1, countdownMessages());
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();
        // With commitNow the queue is read right after teardown, so any countdown message still
        // pending would be counted here.
        assertEquals(0, countdownMessages());
    }

    @Test
    public void menuTileOpensHomeMenuWithItsFragment() {
        MainActivity main = login("13800000001", "123456");
        HomeNomalXRecycleview home = home(main);
        // The grandparent of the first tile name is the first menu row's tile grid, so child 0 is
        // its first tile.
        ViewGroup grid = (ViewGroup) home.homeCategoryLy2.findViewById(R.id.homeCategory_name).getParent().getParent();
        grid.getChildAt(0).performClick();
        // The started activity is read once without waiting, so the click must start it
        // synchronously.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeMenuManageActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 means a missing extra fails the check against 1.
        assertEquals(1, intent.getIntExtra("fragmentId", 0));
    }

    /** The home's promotion tile opens the promotion screen; answers it once both its lists show. */
    private ActionActivity promotion(MainActivity main) {
        // home(main) has already waited for homeActionLy1 to be visible, so the click reaches a
        // laid-out tile.
        home(main).homeActionLy1.performClick();
        ActionActivity action = next(main, ActionActivity.class);
        // The full-reduction list turning visible marks the promotion's answer as handled; settle
        // then lays out the rows so getChildAt finds them.
        waitFor(() -> action.findViewById(R.id.mainActionManjianRv).getVisibility() == View.VISIBLE);
        settle();
        return action;
    }

    @Test
    public void promotionShowsGroupsAndAddsToCart() {
        MainActivity main = login("13800000001", "123456");
        ActionActivity action = promotion(main);
        RecyclerView tejia = action.findViewById(R.id.mainActionTejiaRv);
        RecyclerView manjian = action.findViewById(R.id.mainActionManjianRv);
        // The seed promotion has one special-price group and one full-reduction rule, each holding
        // three products.
        assertEquals(1, tejia.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) tejia.getChildAt(0).findViewById(R.id.towway_productRv)).getAdapter().getItemCount());
        RecyclerView grid = manjian.getChildAt(0).findViewById(R.id.actionGrid_rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Product 4 (second of the rule) goes into the cart; the cart tab count follows.
        grid.getChildAt(1).findViewById(R.id.itemmanjian_addcart).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Product 4's line is created with a quantity of 1, so it was not in the cart before; that
        // new line moves the tab count from 2 to 3.
        assertEquals(1f, cartLine(4).getFloatValue("number"), 0);
        waitFor(() -> "购物车(3)".contentEquals(((TextView) main.findViewById(R.id.cartBtn)).getText()));
    }

    @Test
    public void promotionLaysOutEveryRowOfLongGroups() {
        // The special-price group and the full-reduction rule get 25 products each.
        JSONObject spring = server.find("activities", "id", 1);
        JSONArray entries = spring.getJSONArray("activityDiscountList").getJSONObject(0).getJSONArray("products");
        JSONArray pids = spring.getJSONArray("activityFullList").getJSONObject(0).getJSONArray("pids");
        // A second special-price group gets 30, so its page 2 holds 5.
        JSONArray second = new JSONArray();
        addCopies("products", 34);
        // Ids 5 to 26, which is 22 products, join the first group and the rule, taking each from 3
        // to 25 products; ids 5 to 34, which is 30 products, form the second group.
        for (int id = 5; id <= 34; id++) {
            if (id <= 26) {
                entries.add(new JSONObject().fluentPut("pid", id).fluentPut("discountprice", 10));
                pids.add(id);
            }
            second.add(new JSONObject().fluentPut("pid", id).fluentPut("discountprice", 10));
        }
        // Group id 12 is appended after the seed group, so it becomes row 1 of mainActionTejiaRv.
        spring.getJSONArray("activityDiscountList").add(new JSONObject().fluentPut("id", 12).fluentPut("activityname", "特价二").fluentPut("products", second));
        ActionActivity action = promotion(login("13800000001", "123456"));
        RecyclerView tejia = action.findViewById(R.id.mainActionTejiaRv);
        RecyclerView manjian = action.findViewById(R.id.mainActionManjianRv);
        // getChildCount on the inner grid counts the children it has laid out, so 25 shows that
        // every product of the first page was laid out, not only those on screen.
        assertEquals(25, ((RecyclerView) tejia.getChildAt(0).findViewById(R.id.towway_productRv)).getChildCount());
        assertEquals(1, manjian.getChildCount());
        assertEquals(25, ((RecyclerView) manjian.getChildAt(0).findViewById(R.id.actionGrid_rv)).getChildCount());
        // Each group's "more" loads that group's own page 2.
        for (int i = 0; i < 2; i++) {
            tejia.getChildAt(i).findViewById(R.id.towway_more).performClick();
            // Each "more" click shows a loading dialog; the next row is clicked only after that
            // dialog has closed and the rows have been laid out again.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            settle();
        }
        // Row 1 ends with 25 + 5 = 30 products, so the page it loaded belonged to its own group
        // and not to row 0's.
        assertEquals(30, ((RecyclerView) tejia.getChildAt(1).findViewById(R.id.towway_productRv)).getAdapter().getItemCount());
    }

    @Test
    public void flashSaleGroupsLoadTheirOwnNextPages() {
        // After the short seed group, two groups of 30 products: a full first page of 25, then 5.
        addCopies("products", 34);
        JSONArray groups = server.find("activities", "id", 2).getJSONArray("activityDiscountList");
        // Groups 22 and 23 each get the 30 products 5 to 34: a first page of 25 leaves 5 for page
        // 2, so both start with a visible "more".
        for (int g = 22; g <= 23; g++) {
            JSONArray entries = new JSONArray();
            for (int id = 5; id <= 34; id++) {
                entries.add(new JSONObject().fluentPut("pid", id).fluentPut("discountprice", 10));
            }
            groups.add(new JSONObject().fluentPut("id", g).fluentPut("activityname", "秒杀" + g).fluentPut("products", entries));
        }
        MainActivity main = login("13800000001", "123456");
        HomeNomalXRecycleview home = home(main);
        waitFor(() -> home.singleProductRv.getChildCount() > 0);
        // The first row of singleProductRv belongs to the flash-sale promotion, and clicking it
        // opens ActionActivity for that promotion.
        home.singleProductRv.getChildAt(0).performClick();
        ActionActivity action = next(main, ActionActivity.class);
        RecyclerView rows = action.findViewById(R.id.mainActionTejiaRv);
        // The three rows are the seed's short flash group followed by the two added groups.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        settle();
        IntFunction<View> more = i -> rows.getChildAt(i).findViewById(R.id.tejiaMoreLy);
        IntFunction<Integer> shown = i -> ((RecyclerView) rows.getChildAt(i).findViewById(R.id.productRv)).getAdapter().getItemCount();
        // The seed group fits in a single page, so its "more" is hidden from the start.
        assertEquals(View.GONE, more.apply(0).getVisibility());
        assertEquals(View.VISIBLE, more.apply(1).getVisibility());
        assertEquals(View.VISIBLE, more.apply(2).getVisibility());
        // The second group's short page 2 hides only its own "more"; the third then loads its own page 2.
        for (int i = 1; i <= 2; i++) {
            more.apply(i).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            settle();
            assertEquals(30, (int) shown.apply(i));
            assertEquals(View.GONE, more.apply(i).getVisibility());
            // After row 1 loads, row 2 still offers "more"; after row 2 loads, both are hidden,
            // which shows that each row keeps its own paging state.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, more.apply(2).getVisibility());
        }
    }

    @Test
    public void flashSalePromotionWithFullReductionRulesOpens() {
        // The flash sale also has a full-reduction rule; its home row opens it as the main discount.
        server.find("activities", "id", 2).getJSONArray("activityFullList").add(new JSONObject()
                .fluentPut("aftype", "byamount").fluentPut("fulldesContent", "满100减10").fluentPut("pids", new JSONArray().fluentAdd(3)));
        MainActivity main = login("13800000001", "123456");
        home(main).singleProductRv.getChildAt(0).performClick();
        ActionActivity action = next(main, ActionActivity.class);
        // Waiting for the special-price list shows that the screen opened with the flash sale as
        // its main discount despite the added rule.
        waitFor(() -> action.findViewById(R.id.mainActionTejiaRv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, action.findViewById(R.id.mainActionManjianRv).getVisibility());
    }

    @Test
    public void noticeWithOnlyItsSecondTextShowsIt() {
        // The same notice edit as in the qixin test, checked here on the standard home.
        server.db.getJSONObject("notice").remove("notice1");
        assertEquals("满100元包邮。", home(login("13800000001", "123456")).home_gonggaoContent.getText().toString());
    }

    @Test
    public void simpleModeListsProductsAndAddsThroughThePopup() {
        MainActivity main = login("13800000001", "123456");
        // modelChangeLy switches the main screen to the simple home, which is attached under the
        // tag home1.
        home(main).modelChangeLy.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home1") != null);
        HomeSimpleFragment simple = (HomeSimpleFragment) main.getSupportFragmentManager().findFragmentByTag("home1");
        RecyclerView list = simple.getView().findViewById(R.id.simpleProductRv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();
        list.getChildAt(0).findViewById(R.id.pList_addCart).performClick();
        settle();
        // The quantity chooser is a PopupWindow rather than a dialog, so it is found through the
        // application's shadow.
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.productbuy_add).performClick();
        popup.findViewById(R.id.productConfirm).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Product 1's line holds 2 in the seed, so after the popup's plus and confirm it holds 3.
        assertEquals(3f, cartLine(1).getFloatValue("number"), 0);
    }

    @Test
    public void categoryTileOpensTheCategoryTab() {
        MainActivity main = login("13800000001", "123456");
        HomeNomalXRecycleview home = home(main);
        ViewGroup grid = (ViewGroup) home.homeCategoryLy.findViewById(R.id.homeCategory_name).getParent().getParent();
        // Child 2 of the first menu row is a category tile; its click switches the bottom tab to
        // the fragment tagged tab plus the categoryBtn id.
        grid.getChildAt(2).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.categoryBtn) != null);
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.categoryBtn);
        RecyclerView products = category.getView().findViewById(R.id.categoryProductRv);
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        ((ViewGroup) category.getView().findViewById(R.id.categoryNameLy)).getChildAt(0).performClick();
        // The list goes from one product to two once the first category name is chosen, so the
        // click reloads the products for that category.
        waitFor(() -> products.getAdapter().getItemCount() == 2);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.app.base.event.EventOfBackHome());
        // The back-home event must move the radio group back to the home tab.
        assertEquals(R.id.homeBtn, ((android.widget.RadioGroup) main.findViewById(R.id.mainRadioGroup)).getCheckedRadioButtonId());
        // RadioGroup.check() calls the tab listener twice; each tab is still created once.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeNomalXRecycleview).count());
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).count());
    }

    @Test
    public void popupShowsWhenEveryPopupLinksToTheOneShownLast() {
        // Both seed popups link to id 1, stored as shown last by an earlier start.
        SharedPreferencesData.getInstance(RuntimeEnvironment.getApplication()).saveData("homePopup", "1");
        MainActivity main = login("13800000001", "123456");
        home(main).homeFragmentSmartRefresh.autoRefresh();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fdw") != null);
    }

    @Test
    public void cardPlusAndMinusChangeTheServerCart() {
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        card(home, 0).findViewById(R.id.cart_add).performClick();
        // Product 1's seed line is 2, so one plus makes 3, shown as the float text 3.0.
        waitFor(() -> "3.0".equals(((TextView) card(home, 0).findViewById(R.id.cartnumberEt)).getText().toString()));
        assertEquals(3f, cartLine(1).getFloatValue("number"), 0);
        card(home, 1).findViewById(R.id.cart_reduce).performClick();
        // Product 2's seed line is 3, so one minus shows 2.0.
        waitFor(() -> "2.0".equals(((TextView) card(home, 1).findViewById(R.id.cartnumberEt)).getText().toString()));
        // The minus shows its count before the server answers.
        waitFor(() -> cartLine(2).getFloatValue("number") == 2f);
    }

    @Test
    public void cardPlusOnAProductNotInTheCartCountsOnTheCartTab() {
        // With product 1's line removed, the user has one cart line left, so the tab must read 2
        // once the plus creates a new line.
        server.list("cart").remove(cartLine(1));
        MainActivity main = login("13800000001", "123456");
        card(home(main), 0).findViewById(R.id.cart_add).performClick();
        waitFor(() -> "购物车(2)".contentEquals(((TextView) main.findViewById(R.id.cartBtn)).getText()));
        // Two lines in the whole server cart after the add mean the plus created exactly one new
        // line.
        assertEquals(2, server.list("cart").size());
    }

    @Test
    public void cardShowsStockAndLimitRefusals() {
        // With product 2's stock at 4 and its seed line at 3, the plus answers with the stock
        // toast and the line ends at the stock, 4.
        server.find("products", "id", 2).put("stock", 4);
        // Raising product 1's line to 3 puts it at its promotion limit, so the next plus must be
        // refused and leave the line at 3.
        cartLine(1).put("number", 3);
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        card(home, 1).findViewById(R.id.cart_add).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("库存不足，只剩4.0盒", ShadowToast.getTextOfLatestToast());
        assertEquals(4f, cartLine(2).getFloatValue("number"), 0);
        // Product 1 is limited to 3 in its promotion.
        card(home, 0).findViewById(R.id.cart_add).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("该商品限购"));
        assertEquals(3f, cartLine(1).getFloatValue("number"), 0);
    }

    @Test
    public void cardQuantityDialogTakesALoneDecimalPointAsNoEntry() {
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        card(home, 0).findViewById(R.id.cartnumberEt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请输入数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2f, cartLine(1).getFloatValue("number"), 0);
    }

    @Test
    public void cardOfAFullReductionWithStepsShowsTheDeepestStepAsEstimate() {
        // The rule has two steps, 0.9 and 0.85; the card must show the estimate for the deeper
        // step, 0.85, as 8.5折预估价.
        JSONObject rule = new JSONObject().fluentPut("aftype", "bynumber").fluentPut("bytype", 1).fluentPut("fulldiscount", 0.85)
                .fluentPut("fulldesContentList", new JSONArray().fluentAdd("满2盒9折").fluentAdd("满3盒8.5折"))
                .fluentPut("afilist", new JSONArray().fluentAdd(new JSONObject().fluentPut("fulldiscount", 0.9))
                        .fluentAdd(new JSONObject().fluentPut("fulldiscount", 0.85)));
        // Product 3 is card index 2, the third product of the first page.
        server.find("products", "id", 3).fluentPut("activitytype", "fullreduction").fluentPut("activityid", 1)
                .fluentPut("activityFullreduction", rule);
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        assertEquals("8.5折预估价", ((TextView) card(home, 2).findViewById(R.id.mzIcon)).getText().toString());
    }

    @Test
    public void saleBarsOfTheSingleActivityFollowTheirTrackNotAStoredWidth() {
        // A bar width stored by an earlier start on a wider screen.
        SharedPreferencesData.getInstance(RuntimeEnvironment.getApplication()).saveData("barWidthName", "2000");
        HomeNomalXRecycleview home = home(login("13800000001", "123456"));
        // Product 2 of the flash sale: 5 of 20 sold.
        View bar = home.singleProductRv.getChildAt(0).findViewById(R.id.saleLy);
        // The parent is the bar's track, and its laid-out width is the reference: 5 of 20 sold
        // gives 0.25 × track, so a 400 px track gives a 100 px bar, where the stored 2000 would
        // give 500.
        int track = ((View) bar.getParent()).getWidth();
        assertTrue(track > 0);
        assertEquals((int) (0.25f * track), bar.getLayoutParams().width);
    }

    @Test
    public void simpleModeRefreshShowsACostPriceThatCameBack() {
        // showPriceArrow turns on the cost-price line, and product 1 starts with a cost price of
        // 0, so its row begins with that line hidden.
        server.db.getJSONObject("config").put("showPriceArrow", "true");
        server.find("products", "id", 1).put("costprice", 0);
        MainActivity main = login("13800000001", "123456");
        home(main).modelChangeLy.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home1") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("home1").getView();
        RecyclerView list = page.findViewById(R.id.simpleProductRv);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.pList_costPrice).getVisibility());
        server.find("products", "id", 1).put("costprice", 9.0);
        settle(() -> ((SmartRefreshLayout) page.findViewById(R.id.simpleSmart)).autoRefresh());
        // After the server's cost price becomes 9.0, the refresh must rebind the first row so that
        // both the cost price and its icon become visible again.
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.pList_costPrice)).getText().toString().contains("9"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pList_costPrice).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pList_priceIcon).getVisibility());
    }
}
