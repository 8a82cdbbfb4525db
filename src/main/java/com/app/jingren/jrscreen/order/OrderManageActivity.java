package com.app.jingren.jrscreen.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Orders of a user: the list (optionally filtered by status), one order's detail, or the
 * refund (after-sale) list; "page" tells which.
 */
public class OrderManageActivity extends BaseActivity {
    private static final int PAGE_ORDERLIST = 0;
    private static final int PAGE_ORDERDETAIL = 1;
    private static final int PAGE_REFUNDLIST = 2;

    /** status "" = all orders. */
    public static void actionStartOrderList(Activity activity, String status, UserBean user, int bussinessType) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_ORDERLIST);
        intent.putExtra("status", status);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        activity.startActivity(intent);
    }

    /** note: why the detail is opened (free text, not shown). */
    public static void actionStartOrderDetail(Activity activity, UserOrderInfoBean order, UserBean user, int bussinessType, String note) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_ORDERDETAIL);
        intent.putExtra("order", order);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("note", note);
        activity.startActivity(intent);
    }

    public static void actionStartRefundOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_REFUNDLIST);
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
        int page = getIntent().getIntExtra("page", PAGE_ORDERLIST);
        toolBar.setTitle(page == PAGE_ORDERDETAIL ? "订单详情" : page == PAGE_REFUNDLIST ? "售后列表" : "我的订单");
        UserOrderInfoBean order = (UserOrderInfoBean) getIntent().getSerializableExtra("order");
        if (order != null) {
            ((TextView) findViewById(R.id.screenContent)).setText("订单号：" + order.getOrdercode());
        }
    }
}
