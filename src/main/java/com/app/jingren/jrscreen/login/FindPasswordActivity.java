/*
 * Runs two independent two-step server chains, one to mail a code and one to set the new password.
 * In each chain, the second request is sent only from inside the first request's data callback, so
 * it runs only after the first step is answered. The inputs are checked in screen order, and the
 * first empty one is marked and stops the chain. Both chains send the base company id that was
 * stored on the app object at launch.
 */
package com.app.jingren.jrscreen.login;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.dsyl.ylyt.drugshop.R;

/**
 * Password recovery, opened from login (which stays open): the account and its registered mailbox
 * are checked and a code is mailed; the code is verified, then the new password is set and the
 * screen returns to login.
 */
public class FindPasswordActivity extends BaseActivity {
    EditText findPwName;
    EditText findPwEmail;
    EditText findPwCode;
    EditText findPwNewPassword;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_findpassword;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.findPwToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("找回密码");
        findPwName = findViewById(R.id.findPwName);
        findPwEmail = findViewById(R.id.findPwEmail);
        findPwCode = findViewById(R.id.findPwCode);
        findPwNewPassword = findViewById(R.id.findPwNewPassword);
        findViewById(R.id.findPwSendCode).setOnClickListener(v -> sendCode());
        findViewById(R.id.findPwBtn).setOnClickListener(v -> reset());
    }

    private void sendCode() {
        // The null checks chain: an empty account makes email null without reading the mailbox
        // field. Only the first empty field gets an error, and the single email check below covers
        // both cases.
        final String name = text(findPwName, "账号不能为空");
        final String email = name == null ? null : text(findPwEmail, "邮箱不能为空");
        if (email == null) {
            return;
        }
        final int companyId = app.getBasicCompanyID();
        // The account and mailbox are verified as a pair first, and the code is mailed only from
        // that request's success callback.
        HttpDataRequest.verificationAccountAndEmail(name, email, companyId, new Answer(mContext) {
            @Override
            public void data(String data) {
                HttpDataRequest.sendCodeToEmailBox(name, email, companyId, new Answer(mContext) {
                    @Override
                    public void data(String data) {
                        Toast.makeText(mContext, "验证码已发送至邮箱", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void reset() {
        final String name = text(findPwName, "账号不能为空");
        // The checks short-circuit in the same way: account, then code, then new password. The
        // final null test stands for any of the three being empty.
        final String code = name == null ? null : text(findPwCode, "验证码不能为空");
        final String password = code == null ? null : text(findPwNewPassword, "新密码不能为空");
        if (password == null) {
            return;
        }
        final int companyId = app.getBasicCompanyID();
        // The code is checked first. The reset request that follows carries only the account, the
        // new password and the company id, so it relies on that check having passed just before.
        HttpDataRequest.verificationCode(name, code, companyId, new Answer(mContext) {
            @Override
            public void data(String data) {
                HttpDataRequest.resetPassword(name, password, companyId, new Answer(mContext) {
                    @Override
                    public void data(String data) {
                        Toast.makeText(mContext, "密码已重置，请重新登录", Toast.LENGTH_SHORT).show();
                        // Finishing returns to the login screen underneath, where the user signs
                        // in with the new password.
                        finish();
                    }
                });
            }
        });
    }

    /** The field's trimmed text, or null after setting the error when it is empty. */
    private static String text(EditText field, String error) {
        // Trimming makes input of only spaces count as empty; for example, "  abc " becomes "abc".
        String value = field.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            field.setError(error);
            return null;
        }
        return value;
    }
}
