/*
 * Robolectric tests drive the login screen that start() yields and check where each attempt leads:
 * a started activity through next(), a toast, a field error, or the user stored on
 * MainApplication. fill() sets the agreement box, phone and password and then clicks login, and
 * most tests begin with it. The server field comes from AppTestCase and is the stub the app talks
 * to. The one test that stops it restarts it in a finally block, so later tests still find a
 * server.
 */
package com.app.jingren.jrscreen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.register.RegisterState_Activity;
import com.app.stubserver.StubServer;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /**
     * All three inputs are set before the click, so the login handler sees only this call's
     * values. The checkbox is set even when agree is false, which undoes a tick left by an earlier
     * fill on the same screen.
     */
    private static void fill(MainLoginActivity login, String phone, String password, boolean agree) {
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(agree);
        ((AutoCompleteTextView) login.findViewById(R.id.userphone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void startReachesLoginWithTheCompanysNames() {
        MainLoginActivity login = start();
        MainApplication app = (MainApplication) login.getApplication();
        // These values are read right after start(), before anyone logs in, so they must already
        // be loaded on the way to the login screen.
        assertEquals(2, app.getBasicCompanyID());
        assertEquals("示范医药店", app.getAdminBean().getFullname());
        assertEquals("欢迎登录" + login.getString(R.string.app_name), ((TextView) login.findViewById(R.id.title1)).getText().toString());
        assertEquals(login.getString(R.string.companyName), ((TextView) login.findViewById(R.id.login_companyName)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.touristLoginBtn).getVisibility());
    }

    @Test
    public void startWithoutServerSaysSoAndStays() {
        // Stopping the server before the splash is built makes the splash's first request fail.
        // The splash must then show the connection message and start no activity.
        server.stop();
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The toast signals that the failed request has been handled; the tip text is checked
            // only after it appears.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络连接失败，请检查您的网络配置", ((TextView) splash.findViewById(R.id.splashTip)).getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void approvedUserReachesMainAndIsRemembered() {
        MainLoginActivity login = start();
        fill(login, "13800000001", "123456", true);
        next(login, MainActivity.class);
        assertEquals(1001, ((MainApplication) login.getApplication()).getUserInfo().getId());
        // A second start() builds a fresh login screen. The phone number just used must be the
        // first item of its autocomplete adapter, which is how remembering is checked.
        AutoCompleteTextView phone = (AutoCompleteTextView) start().findViewById(R.id.userphone);
        assertEquals("13800000001", phone.getAdapter().getItem(0));
    }

    @Test
    public void userUnderReviewReachesReviewState() {
        MainLoginActivity login = start();
        fill(login, "13800000002", "123456", true);
        // For this second account the login must end on the registration state screen rather than
        // on MainActivity.
        next(login, RegisterState_Activity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final MainLoginActivity login = start();
        fill(login, "13800000001", "bad", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void formChecksComeBeforeTheServer() {
        MainLoginActivity login = start();
        // None of these cases waits before asserting, so the agreement, empty-phone and
        // empty-password checks run on the click itself. Each fill resets all fields, so only one
        // rule fails per call.
        fill(login, "13800000001", "123456", false);
        assertEquals("请勾选同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        fill(login, "", "123456", true);
        assertEquals("手机号不能为空", ((EditText) login.findViewById(R.id.userphone)).getError().toString());
        fill(login, "13800000001", "", true);
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void touristReachesMainAsTourist() {
        MainLoginActivity login = start();
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(true);
        login.findViewById(R.id.touristLoginBtn).performClick();
        next(login, MainActivity.class);
        // Tourist login needs only the agreement tick. The stored user then carries audittype -5
        // and a positive id.
        assertEquals(-5, ((MainApplication) login.getApplication()).getUserInfo().getAudittype());
        assertTrue(((MainApplication) login.getApplication()).getUserInfo().getId() > 0);
    }
}
