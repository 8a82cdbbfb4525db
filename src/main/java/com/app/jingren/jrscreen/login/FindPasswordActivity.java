package com.app.jingren.jrscreen.login;

import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.TbAdminBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Password recovery, opened from login (which stays open). Until the recovery flow is added it
 * names the merchant's phone to call for a reset.
 */
public class FindPasswordActivity extends BaseActivity {
    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("找回密码");
        TbAdminBean admin = app.getAdminBean();
        String phone = admin == null || admin.getPhone() == null ? "" : admin.getPhone();
        ((TextView) findViewById(R.id.screenContent)).setText("忘记密码请联系商家重置：" + phone);
    }
}
