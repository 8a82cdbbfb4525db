package com.app.jingren.jrscreen.admin;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.TbAdminBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Merchant pages; index 0 = the merchant (app.getAdminBean()) presentation.
 */
public class AdminManageActivity extends BaseActivity {
    public static void actionStart(Activity activity, int index) {
        Intent intent = new Intent(activity, AdminManageActivity.class);
        intent.putExtra("index", index);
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
        toolBar.setTitle("商家信息");
        TbAdminBean admin = app.getAdminBean();
        if (admin != null) {
            String name = admin.getFullname() == null ? "" : admin.getFullname();
            String phone = admin.getPhone() == null ? "" : admin.getPhone();
            ((TextView) findViewById(R.id.screenContent)).setText(name + "\n联系电话：" + phone);
        }
    }
}
