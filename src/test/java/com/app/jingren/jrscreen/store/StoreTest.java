/*
 * Opens store pages, the store list, the customer chat and the company page from a logged-in home
 * screen, and checks what they show against the stub server's seed data. home logs in and waits
 * for the home fragment tagged home0, storing the main activity in main. app, openChat and
 * openStore then use main, so home or login must run first. The chat tests go through openChat and
 * say, which poll until the chat list has the expected row count or the input clears. rv, row and
 * text are small lookups shared by all tests, and row waits until the wanted position is laid out.
 */
package com.app.jingren.jrscreen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.data.ProductInfoBean;
import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.activity.ActionActivity;
import com.app.jingren.jrscreen.activity.StoreListShowActivity;
import com.app.jingren.jrscreen.admin.AdminManageActivity;
import com.app.jingren.jrscreen.customer.CustomerActivity;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.stubserver.StubServer;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Stores, the customer service chat and the company page, opened the way the home opens them. */
public class StoreTest extends AppTestCase {

    /**
     * Set by home or login in each test; app and next(main, ...) read it, so a test must log in
     * before using them.
     */
    private MainActivity main;

    private MainApplication app() {
        return (MainApplication) main.getApplication();
    }

    /** Logs in and answers the view of the home tab (see HomeTest), whose entries the tests tap. */
    private View home() {
        main = login("13800000001", "123456");
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        // Both the fragment and its view must exist; the fragment can be found before its layout
        // is built.
        waitFor(() -> fm.findFragmentByTag("home0") != null && fm.findFragmentByTag("home0").getView() != null);
        return fm.findFragmentByTag("home0").getView();
    }

    private CustomerActivity openChat() {
        // 2 is the number of rows in the seed chat log.
        return openChat(home(), 2);
    }

    /** Taps the home's service entry and waits for the chat log's rows. */
    private CustomerActivity openChat(View home, int rows) {
        home.findViewById(R.id.home_serviceIcon).performClick();
        CustomerActivity chat = next(main, CustomerActivity.class);
        // The chat counts as ready only when the log holds the rows the caller expects, e.g. 2
        // from the seed or 4 after two sends.
        waitFor(() -> rv(chat, R.id.customerChatRv).getAdapter().getItemCount() == rows);
        return chat;
    }

    /** Types the text and taps send until the chat takes it (the field clears once the socket is open). */
    private static void say(CustomerActivity chat, String text) {
        EditText input = chat.findViewById(R.id.customerInputEt);
        input.setText(text);
        // The click repeats inside the wait: a send before the socket opens leaves the field
        // filled, and only an emptied field ends the loop.
        waitFor(() -> {
            chat.findViewById(R.id.customerSendBtn).performClick();
            return input.length() == 0;
        });
    }

    private static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The laid-out row of the list at the position. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition is null until the row is bound and laid out, so the
        // lookup waits first.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The store page as the home's banner opens it. */
    private StoreMainActivity openStore() {
        // The fourth banner is the advert of store 2 (page 0 of the looping banner repeats the last).
        Banner<?, ?> banner = home().findViewById(R.id.home_lunbobanner);
        // Waits for all four adverts, so index 4 exists.
        waitFor(() -> banner.getRealCount() == 4);
        // Jumps without animation. Since page 0 of the looping banner repeats the last advert,
        // page 4 is the fourth real one.
        banner.setCurrentItem(4, false);
        // Position 4 of the ViewPager2's inner RecyclerView is the page just selected; clicking it
        // opens the advert's store.
        row((RecyclerView) banner.getViewPager2().getChildAt(0), 4).performClick();
        return next(main, StoreMainActivity.class);
    }

    @Test
    public void storePageShowsItsInfoActivitiesAdsAndProducts() {
        StoreMainActivity store = openStore();
        RecyclerView products = rv(store, R.id.storeMainProductRv);
        // The store has four seed products.
        waitFor(() -> products.getAdapter().getItemCount() == 4);
        assertEquals("示范医药店", text(store.getWindow().getDecorView(), R.id.storeMainName));
        assertEquals("示范医药店", text(row(rv(store, R.id.storeMainAdRv), 0), R.id.storename));
        View activity = row(rv(store, R.id.storeMainActivityRv), 0);
        assertEquals("限时特价专区", text(activity, R.id.storeActivityName));

        // The second entry of the activity's own product list; the started intent must carry
        // activity 21 and type tejia.
        row((RecyclerView) activity.findViewById(R.id.storeActivitrRv), 1).performClick();
        Intent action = shadowOf(store).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(21, action.getIntExtra("activityId", 0));
        assertEquals("tejia", action.getStringExtra("actionType"));

        row(products, 2).performClick();
        // The product page receives the product bean as a Serializable extra.
        ProductInfoBean product = (ProductInfoBean) next(store, ProductManageActivity.class).getIntent().getSerializableExtra("product");
        assertEquals("阿莫西林胶囊", product.getName());

        // A shop category, then a keyword within the whole store.
        LinearLayout tabs = store.findViewById(R.id.storeMainCategoryLy);
        assertEquals("感冒用药", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Category tab 1 narrows the list to 2 products. Tab 0 widens it back before the keyword
        // search, so the search runs over the whole store.
        tabs.getChildAt(1).performClick();
        waitFor(() -> products.getAdapter().getItemCount() == 2);
        tabs.getChildAt(0).performClick();
        ((EditText) store.findViewById(R.id.storeMainSearchEt)).setText("黄芪");
        store.findViewById(R.id.storeMainSearchBtn).performClick();
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("黄芪片", text(row(products, 0), R.id.recomm_product_name));
    }

    @Test
    public void pullingUpAddsTheNextPageOfProductsThenSaysNoMore() {
        // 21 products of the store: a page of 20 and one.
        addCopies("products", 21);
        StoreMainActivity store = openStore();
        RecyclerView products = rv(store, R.id.storeMainProductRv);
        // The first load shows one page of 20.
        waitFor(() -> products.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = store.findViewById(R.id.storeMainRefresh);
        // pullUp must start a load; the second page holds the remaining 1, so the list grows to
        // 21.
        assertTrue(pullUp(refresh));
        waitFor(() -> products.getAdapter().getItemCount() == 21);
        assertTrue(pullUp(refresh));
        // The second pull finds nothing more. settle waits for the refresh layout to show its
        // no-more state, and the count stays 21.
        settle(() -> saysNoMore(refresh));
        assertEquals(21, products.getAdapter().getItemCount());
    }

    @Test
    public void unknownStoreSaysSoAndCloses() {
        main = login("13800000001", "123456");
        // 99 is a store id the seed lacks; the page is expected to toast and finish on its own.
        StoreMainActivity.actionStart(main, app().getUserInfo(), 99);
        StoreMainActivity store = next(main, StoreMainActivity.class);
        waitFor(store::isFinishing);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeListOpensAStore() {
        // The home's store list entry (storeAdLy) shows for company 1 only; the seed company is 2.
        main = login("13800000001", "123456");
        // Opened directly with an Intent, since the home's entry is hidden for the seed company.
        main.startActivity(new Intent(main, StoreListShowActivity.class));
        StoreListShowActivity list = next(main, StoreListShowActivity.class);
        RecyclerView stores = rv(list, R.id.storeListRv);
        waitFor(() -> stores.getAdapter().getItemCount() == 2);
        View first = row(stores, 0);
        assertEquals("每满100元送5积分", text(first, R.id.storeActivityTitle));
        // The first store's card lists its 3 products in a nested list.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.storeProductRv)).getAdapter().getItemCount());
        assertEquals("仁和大药房", text(row(stores, 1), R.id.storeNameTv));
        first.findViewById(R.id.storeTitleLy).performClick();
        // Tapping the card title opens that store, id 2.
        assertEquals(2, next(list, StoreMainActivity.class).getIntent().getIntExtra("storeId", 0));
    }

    @Test
    public void chatShowsTheLog() {
        CustomerActivity chat = openChat();
        RecyclerView log = rv(chat, R.id.customerChatRv);
        assertEquals("你好，板蓝根颗粒有货吗？", text(row(log, 0), R.id.tv_mine_content));
        View received = row(log, 1);
        assertEquals("您好，有货的，欢迎下单。", text(received, R.id.tv_receive_content));
        assertEquals("示范医药店", text(received, R.id.tv_company_name));
    }

    @Test
    public void sentTextsAppearInTheLogAndAfterReopening() {
        View home = home();
        CustomerActivity chat = openChat(home, 2);
        say(chat, "请问阿莫西林胶囊有货吗？");
        say(chat, "今天能发货吗？");
        RecyclerView log = rv(chat, R.id.customerChatRv);
        // 2 seed rows plus the 2 sent texts.
        waitFor(() -> log.getAdapter().getItemCount() == 4);
        assertEquals("请问阿莫西林胶囊有货吗？", text(row(log, 2), R.id.tv_mine_content));
        assertEquals("今天能发货吗？", text(row(log, 3), R.id.tv_mine_content));

        // etb_leftButton closes the chat. The reopened chat must reach 4 rows, so the sent texts
        // come back from the server and not from the old adapter.
        chat.findViewById(R.id.etb_leftButton).performClick();
        assertTrue(chat.isFinishing());
        RecyclerView reopened = rv(openChat(home, 4), R.id.customerChatRv);
        assertEquals("请问阿莫西林胶囊有货吗？", text(row(reopened, 2), R.id.tv_mine_content));
        assertEquals("今天能发货吗？", text(row(reopened, 3), R.id.tv_mine_content));
    }

    @Test
    public void emptyFieldSendsNothing() {
        CustomerActivity chat = openChat();
        say(chat, "在吗？");
        // Send is tapped with the field already emptied by say, and must add no row.
        chat.findViewById(R.id.customerSendBtn).performClick();
        say(chat, "请回复");
        RecyclerView log = rv(chat, R.id.customerChatRv);
        waitFor(() -> log.getAdapter().getItemCount() == 4);
        assertEquals("请回复", text(row(log, 3), R.id.tv_mine_content));
        // The server log holds the 2 seed entries and the 2 texts, with nothing for the empty tap.
        assertEquals(4, server.list("chatLogs").size());
    }

    @Test
    public void textWithoutTheChatSocketSaysSoAndStays() {
        // Points the chat's socket URL one port past the stub's socket port, where nothing
        // listens, before the chat opens and reads it.
        server.db.getJSONObject("chat").put("socketUrl", "ws://127.0.0.1:" + (StubServer.SOCKET_PORT + 1) + "/PCwebsite/chatSocket");
        CustomerActivity chat = openChat();
        EditText input = chat.findViewById(R.id.customerInputEt);
        input.setText("在吗？");
        chat.findViewById(R.id.customerSendBtn).performClick();
        // Without an open socket the send shows store_text_offline and, unlike in say's loop, the
        // typed text stays in the field.
        assertEquals(chat.getString(R.string.store_text_offline), ShadowToast.getTextOfLatestToast());
        assertEquals("在吗？", input.getText().toString());
    }

    @Test
    public void sentPictureAppearsInTheLogAndOpensFullSize() throws Exception {
        CustomerActivity chat = openChat();
        File picture = new File(chat.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4 by 4 PNG written to the cache gives the picker a real file to return.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPicture(chat, picture);
        RecyclerView log = rv(chat, R.id.customerChatRv);
        // 2 seed rows plus the picture row.
        waitFor(() -> log.getAdapter().getItemCount() == 3);

        View image = row(log, 2).findViewById(R.id.sendPicture);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        // The full-size view opens as an ImageViewShowPopup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ImageViewShowPopup);
    }

    /** Taps the picture button and answers the picker with the file. */
    private static void pickPicture(CustomerActivity chat, File picture) {
        chat.findViewById(R.id.customerPictureBtn).performClick();
        // The picture button must start a GET_CONTENT request for a result; receiveResult then
        // hands back the file's Uri as if it had been picked.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void companyPageShowsDetailsAndHonors() {
        // Set before home logs in, so the flag is already on the server when the home loads; the
        // test then taps adminInfoLy.
        server.db.getJSONObject("config").put("showHomeStore", "true");
        home().findViewById(R.id.adminInfoLy).performClick();
        AdminManageActivity page = next(main, AdminManageActivity.class);
        LinearLayout honors = page.findViewById(R.id.adminHonorLy);
        // Waits for both the four honor rows and a filled name, since the test does not assume
        // they arrive together.
        waitFor(() -> honors.getChildCount() == 4 && !text(page.getWindow().getDecorView(), R.id.adminName).isEmpty());
        assertEquals("示范医药店", text(page.getWindow().getDecorView(), R.id.adminName));
        assertTrue(text(page.getWindow().getDecorView(), R.id.adminInfo).contains("建设北大街1号"));
        // Index 3 is the fourth and last honor row.
        assertEquals("GSP认证证书", ((TextView) honors.getChildAt(3)).getText().toString());
    }
}
