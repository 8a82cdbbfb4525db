package com.app.jingren.jrscreen.customer;

import android.app.Activity;
import android.content.Intent;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Chat with the merchant admin. product / order (may be null) are cards to send into the chat.
 */
public class CustomerActivity extends BaseActivity {
    public static void actionStart(Activity activity, TbAdminBean admin, ProductInfoBean product, UserOrderInfoBean order) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra("admin", admin);
        intent.putExtra("product", product);
        intent.putExtra("order", order);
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
        TbAdminBean admin = (TbAdminBean) getIntent().getSerializableExtra("admin");
        toolBar.setTitle(admin == null || admin.getFullname() == null ? "在线客服" : admin.getFullname());
    }
}
