package com.app.jingren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.pay.OrderPaySelectFragment;
import com.app.jingren.jrscreen.login.SplashActivity;
import com.app.stubserver.StubServer;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs the app under Robolectric against the stand-in server, reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Lets the requests still under way answer within this test: an answer delivered in the next
     * test would reach views whose activity is gone.
     */
    @After
    public void finishRequests() throws Exception {
        Field client = HttpRequestManage.class.getDeclaredField("sClient");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copies of the list's record 1 under the next ids up to lastId: more rows than the seed has. */
    protected void addCopies(String list, int lastId) {
        for (int id = server.nextId(list); id <= lastId; id++) {
            server.list(list).add(((JSONObject) server.find(list, "id", 1).clone()).fluentPut("id", id));
        }
    }

    /** Runs the main looper until the condition holds; server answers arrive on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Like waitFor, but lets time pass too (frames, animations, timers). */
    protected static void settle(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A pull-up through the layout's own load-more (as after a drag past its footer); answers whether it took it. */
    protected static boolean pullUp(SmartRefreshLayout layout) {
        settle(() -> layout.getState() == RefreshState.None);
        return layout.autoLoadMore();
    }

    /** The footer's line once the layout says there is no more. */
    protected static boolean saysNoMore(SmartRefreshLayout layout) {
        TextView title = layout.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title);
        return layout.getContext().getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)
                .contentEquals(title.getText());
    }

    /** Waits until {@code from} starts an activity, checks its class and creates it from that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The start: the launcher connects to the server and opens the login screen. */
    protected static MainLoginActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainLoginActivity login = next(splash, MainLoginActivity.class);
        assertNotNull(login);
        return login;
    }

    /** The start, then an account login; answers the main screen it opens. */
    protected static MainActivity login(String phone, String password) {
        MainLoginActivity login = start();
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(true);
        ((EditText) login.findViewById(R.id.userphone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return next(login, MainActivity.class);
    }

    /** Login, cart tab, check all, settle: the confirm screen priced by the server. */
    protected static OrderPayManageActivity confirmFromCart() {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.cartBtn).performClick();
        waitFor(() -> main.findViewById(R.id.shopcart_allCheck) != null
                && main.findViewById(R.id.shopcart_empty).getVisibility() == View.GONE);
        main.findViewById(R.id.shopcart_allCheck).performClick();
        main.findViewById(R.id.shopcart_settle).performClick();
        OrderPayManageActivity pay = next(main, OrderPayManageActivity.class);
        waitFor(() -> pay.findViewById(R.id.submitOrderLy) != null
                && pay.findViewById(R.id.submitOrderLy).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** Submits the confirmed cash order and waits for the payment chooser. */
    protected static void submit(OrderPayManageActivity pay) {
        pay.findViewById(R.id.submitOrderBtn).performClick();
        waitFor(() -> OrderPaySelectFragment.class.getName().equals(pay.getFragmentTag()) && pay.findViewById(R.id.paySelectBtn) != null);
    }
}
