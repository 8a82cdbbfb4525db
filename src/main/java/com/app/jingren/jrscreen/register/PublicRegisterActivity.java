package com.app.jingren.jrscreen.register;

import android.content.Intent;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.jingren.jrscreen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

/**
 * Registration of the public mall (company id 1), opened from login, which closes itself.
 * Leaving returns to login.
 */
public class PublicRegisterActivity extends BaseActivity {
    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setTitle("用户注册");
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
