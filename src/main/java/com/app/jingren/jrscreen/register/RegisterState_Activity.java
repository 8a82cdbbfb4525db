/*
 * Shows the review state of the account stored in the app, first from the cached user and then
 * from a single server refresh, which also replaces the cached user. audittype picks the message.
 * Every way out, whether the toolbar, the login button or back, clears the stored user and returns
 * to login, so the account has to log in again.
 */
package com.app.jingren.jrscreen.register;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * Review state of the logged-in account, opened by login when its audittype is not 1. The state
 * is refreshed from the server once; leaving the screen logs out and returns to login.
 */
public class RegisterState_Activity extends BaseActivity {
    TextView registerStateAccount;
    TextView registerStateText;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_registerstate;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.registerStateToolBar);
        toolBar.setTitle("审核状态");
        toolBar.setLeftButtonOnClickListener(v -> backToLogin());
        registerStateAccount = findViewById(R.id.registerStateAccount);
        registerStateText = findViewById(R.id.registerStateText);
        findViewById(R.id.registerStateLoginBtn).setOnClickListener(v -> backToLogin());
        UserBean user = app.getUserInfo();
        // The cached user is drawn at once, so the screen has content before the server answers. A
        // null user shows "未登录" and sends no request.
        showState(user);
        if (user == null) {
            return;
        }
        HttpDataRequest.getUser(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData result = JSON.parseObject(json, JsonResultData.class);
                // The answer is used only when it parses, reports state 1 and carries data.
                // Otherwise the cached state stays on screen.
                if (result != null && result.getState() == 1 && result.getData() != null) {
                    UserBean fresh = JSON.parseObject(result.getData(), UserBean.class);
                    // The fresh user replaces the stored one. It is cleared anyway when the screen
                    // is left.
                    app.setUserInfo(fresh);
                    showState(fresh);
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * audittype 1 = approved, 0 = waiting for review, any other value = not approved.
     */
    private void showState(UserBean user) {
        if (user == null) {
            registerStateAccount.setText("未登录");
            registerStateText.setText("");
            return;
        }
        String name = user.getFullname() == null ? "" : user.getFullname();
        String phone = user.getPhone() == null ? "" : user.getPhone();
        registerStateAccount.setText("账号：" + phone + "\n企业名称：" + name);
        // Only 1 and 0 have their own texts; every other value, including negatives, shows as not
        // approved.
        if (user.getAudittype() == 1) {
            registerStateText.setText("审核已通过，请重新登录");
        } else if (user.getAudittype() == 0) {
            registerStateText.setText("资料审核中，请耐心等待");
        } else {
            registerStateText.setText("审核未通过，请联系商家客服");
        }
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }

    private void backToLogin() {
        // Clearing the stored user before starting login means the next login starts from no
        // account, whatever state was shown.
        app.setUserInfo(null);
        startActivity(new Intent(this, MainLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
