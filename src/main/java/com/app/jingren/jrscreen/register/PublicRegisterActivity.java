/*
 * Registers a public-mall user with phone and password against the app's basic company id, reusing
 * the business registration layout with its company-name field hidden. The fields are checked by
 * RegisterMain_Activity.checkAccount before anything is sent. Leaving by the toolbar, by back, or
 * after a successful answer always starts the login screen and finishes this one.
 */
package com.app.jingren.jrscreen.register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

/**
 * Registration of the public mall (company id 1), opened from login, which closes itself: phone
 * (the login account) and password. Success and leaving both return to login.
 */
public class PublicRegisterActivity extends BaseActivity {
    EditText registerName;
    EditText registerPassword;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_register;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.registerToolBar);
        toolBar.setTitle("用户注册");
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        registerName = findViewById(R.id.registerName);
        registerPassword = findViewById(R.id.registerPassword);
        // The shared layout's company-name field is hidden because this registration does not send
        // one.
        findViewById(R.id.registerCompanyName).setVisibility(View.GONE);
        findViewById(R.id.registerBtn).setOnClickListener(v -> register());
    }

    /**
     * An empty phone or password stops here with an error on that field. The phone is trimmed
     * before sending, but the password is sent as typed.
     */
    private void register() {
        if (!RegisterMain_Activity.checkAccount(registerName, registerPassword)) {
            return;
        }
        // No inviting user: uid 0.
        HttpDataRequest.publicUserRegister(registerName.getText().toString().trim(), registerPassword.getText().toString(),
                app.getBasicCompanyID(), 0, new Answer(mContext) {
                    @Override
                    public void data(String data) {
                        Toast.makeText(mContext, "注册成功，请等待审核", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
    }

    /**
     * Login is restarted with no transition animation before finishing, so leaving never lands on
     * whatever screen was under this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
