/*
 * Drives the login screen's register, public register, password recovery and agreement links
 * through Robolectric, against the stub server held by the AppTestCase base. Each test starts at
 * the login screen. It uses open to tick xieyiCb and follow a link, fill to type into fields and
 * press a button, and next to take the activity that was started. Registration ends back at login,
 * where loginUnderReview checks that the new account reaches the review state rather than the home
 * screen.
 */
package com.app.jingren.jrscreen.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.agreement.WebAgreementActivity;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.login.FindPasswordActivity;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestCase {

    /** Puts the texts into the fields (id, text, id, text ...), then taps the button. */
    private static void fill(Activity a, int button, Object... idsAndTexts) {
        // Steps by two, so the arguments must come in id and text pairs. An odd count ends with an
        // index out of bounds on the last id, and a wrong type fails the cast. Fields not named
        // keep what was typed before, which later calls in a test rely on.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // The click comes after every field is set, so the button sees all the new texts.
        a.findViewById(button).performClick();
    }

    /**
     * Ticks xieyiCb before tapping the link, then answers the activity of the given type that the
     * login screen starts.
     */
    private static <T extends Activity> T open(MainLoginActivity login, int link, Class<T> type) {
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(true);
        login.findViewById(link).performClick();
        return next(login, type);
    }

    private static void waitForToast(String text) {
        // Compares the text to the latest toast rather than the reverse, so a null toast just
        // keeps the wait going.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login of a user under review leads to the review state, which leads back to login. */
    private static void loginUnderReview(MainLoginActivity login, String phone) {
        ((CheckBox) login.findViewById(R.id.xieyiCb)).setChecked(true);
        fill(login, R.id.loginBtn, R.id.userphone, phone, R.id.password, "abc123");
        RegisterState_Activity state = next(login, RegisterState_Activity.class);
        assertEquals("资料审核中，请耐心等待", ((TextView) state.findViewById(R.id.registerStateText)).getText().toString());
        // The review screen's login button must reopen the login screen, which next checks.
        state.findViewById(R.id.registerStateLoginBtn).performClick();
        next(state, MainLoginActivity.class);
    }

    @Test
    public void newUserRegistersAndLogsInUnderReview() {
        RegisterMain_Activity reg = open(start(), R.id.register, RegisterMain_Activity.class);
        fill(reg, R.id.registerBtn, R.id.registerName, "13900000009", R.id.registerPassword, "abc123",
                R.id.registerCompanyName, "新星药房");
        MainLoginActivity login = next(reg, MainLoginActivity.class);
        // Read right after next, since the toast comes from the same successful register step.
        assertEquals("注册成功，请等待审核", ShadowToast.getTextOfLatestToast());
        loginUnderReview(login, "13900000009");
    }

    @Test
    public void registerRefusesEmptyAndTakenNames() {
        RegisterMain_Activity reg = open(start(), R.id.register, RegisterMain_Activity.class);
        fill(reg, R.id.registerBtn, R.id.registerName, "", R.id.registerPassword, "abc123", R.id.registerCompanyName, "新星药房");
        assertEquals("手机号不能为空", ((EditText) reg.findViewById(R.id.registerName)).getError().toString());
        // Only the name changes; password and company name stay as typed in the call above, so the
        // taken number is the only reason left to refuse.
        fill(reg, R.id.registerBtn, R.id.registerName, "13800000001");
        waitForToast("该账号已注册");
        // A fresh number paired with a company name the server already holds, so this time the
        // company check refuses.
        fill(reg, R.id.registerBtn, R.id.registerName, "13900000009", R.id.registerCompanyName, "康宁大药房");
        waitForToast("该企业名称已注册");
        // None of the three refusals may have moved on to another screen.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void publicMallUserRegistersAndLogsInUnderReview() {
        MainLoginActivity login = start();
        ((MainApplication) login.getApplication()).setBasicCompanyID(1);
        PublicRegisterActivity reg = open(login, R.id.register, PublicRegisterActivity.class);
        fill(reg, R.id.registerBtn, R.id.registerName, "13900000008", R.id.registerPassword, "abc123");
        loginUnderReview(next(reg, MainLoginActivity.class), "13900000008");
    }

    private FindPasswordActivity sendCode(MainLoginActivity login) {
        FindPasswordActivity find = open(login, R.id.forgotPass, FindPasswordActivity.class);
        fill(find, R.id.findPwSendCode, R.id.findPwName, "13800000001", R.id.findPwEmail, "kangning@example.com");
        // The code is read only after this toast, so the server has stored it by then.
        waitForToast("验证码已发送至邮箱");
        return find;
    }

    @Test
    public void recoveredPasswordLogsIn() {
        MainLoginActivity login = start();
        FindPasswordActivity find = sendCode(login);
        // Reads the code from the stub server's resetCodes record for the account, the one
        // sendCode made it create.
        String code = server.find("resetCodes", "userName", "13800000001").getString("code");
        fill(find, R.id.findPwBtn, R.id.findPwCode, code, R.id.findPwNewPassword, "654321");
        // The recovery screen closes once the reset is done; the login screen under it is then
        // reused with the new password.
        waitFor(find::isFinishing);
        fill(login, R.id.loginBtn, R.id.userphone, "13800000001", R.id.password, "654321");
        next(login, MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheServersPages() {
        MainLoginActivity login = start();
        TextView text = login.findViewById(R.id.agreenTv);
        String[] pages = {"agreement/user.html", "agreement/privacy.html"};
        // Character offsets into agreenTv's text, one inside each clickable span. getSpans over
        // [at, at+1) picks the span covering that character, so changing the text means moving
        // these.
        int[] at = {7, 12};
        for (int i = 0; i < 2; i++) {
            ((Spanned) text.getText()).getSpans(at[i], at[i] + 1, ClickableSpan.class)[0].onClick(text);
            WebAgreementActivity page = next(login, WebAgreementActivity.class);
            WebView web = page.findViewById(R.id.agreementWebView);
            // The page must load the app server URL with the page path appended, e.g. the base URL
            // followed by agreement/user.html for the first span.
            assertEquals(((MainApplication) login.getApplication()).getAppServerUrl() + pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
