package com.app.jingren.jrscreen.store;

import android.app.Activity;
import android.content.Intent;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Home page of one store (storeId = the store admin's id) for a user.
 */
public class StoreMainActivity extends BaseActivity {
    public static void actionStart(Activity activity, UserBean user, int storeId) {
        Intent intent = new Intent(activity, StoreMainActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("storeId", storeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("店铺首页");
    }
}
