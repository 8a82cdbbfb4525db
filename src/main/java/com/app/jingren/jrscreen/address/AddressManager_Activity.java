package com.app.jingren.jrscreen.address;

import android.app.Activity;
import android.content.Intent;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Shipping addresses of a user. mode 0 = the user has no address yet (add one), 1 = list;
 * select = pick an address for an order; addressId = the address chosen now (0 = none).
 */
public class AddressManager_Activity extends BaseActivity {
    public static void actionStart(Activity activity, int mode, boolean select, int addressId, UserBean user) {
        Intent intent = new Intent(activity, AddressManager_Activity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("select", select);
        intent.putExtra("addressId", addressId);
        intent.putExtra("user", user);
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
        toolBar.setTitle(getIntent().getIntExtra("mode", 1) == 0 ? "新增收货地址" : "收货地址");
    }
}
