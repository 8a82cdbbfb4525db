/*
 * Registers a business user from phone, password and company name. After local checks the company
 * name is first sent to the server for checking, and the account is created only from that check's
 * answer. Its success tells the user to wait for review and returns to login, which is also where
 * back and the toolbar lead.
 */
package com.app.jingren.jrscreen.register;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;


/**
 * Registration of a business account, opened from login, which closes itself: phone (the login
 * account), password and company name; the company name is checked first. The new account waits
 * for review. Success and leaving both return to login.
 */
public class RegisterMain_Activity extends BaseActivity {
    EditText registerName;
    EditText registerPassword;
    EditText registerCompanyName;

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
        registerCompanyName = findViewById(R.id.registerCompanyName);
        findViewById(R.id.registerBtn).setOnClickListener(v -> register());
    }

    private void register() {
        // The values are read once here, so the company name that was checked is the same one
        // registered.
        final String name = registerName.getText().toString().trim();
        final String password = registerPassword.getText().toString();
        final String companyName = registerCompanyName.getText().toString().trim();
        if (!checkAccount(registerName, registerPassword)) {
            return;
        }
        // This check runs only after the phone and password pass, so at most one field shows an
        // error at a time.
        if (TextUtils.isEmpty(companyName)) {
            registerCompanyName.setError("企业名称不能为空");
            return;
        }
        final int companyId = app.getBasicCompanyID();
        // userRegister is sent only from this check's data callback, one request after the other,
        // never both at once.
        HttpDataRequest.checkUserCompanyName(companyId, companyName, new Answer(mContext) {
            @Override
            public void data(String data) {
                // No salesman chosen: ywyId 0.
                HttpDataRequest.userRegister(name, password, companyName, companyId, 0, new Answer(mContext) {
                    @Override
                    public void data(String data) {
                        Toast.makeText(mContext, "注册成功，请等待审核", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
            }
        });
    }

    /** Checks the account and password fields; an empty one gets an error. */
    static boolean checkAccount(EditText name, EditText password) {
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            name.setError("手机号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError("密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
