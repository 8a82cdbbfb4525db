package com.app.jingren.jrscreen.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts OrderRefundSubmitFragment. Extras: "orderInfo" (UserOrderInfoBean), "orderItems"
 * (Serializable List of the chosen OrderItemBean lines) and "refundType" (0 = 退货退款,
 * otherwise 仅退款); missing ones stay null / 0.
 */
public class OrderRefundManageActivity extends BaseActivity {
    private UserOrderInfoBean orderInfoBean;
    private List<OrderItemBean> orderItemBean;
    private int refundType;

    /** The order, its lines chosen for after-sale and the refund type (0 = 退货退款, 1 = 仅退款). */
    public static void actionStart(Activity activity, UserOrderInfoBean order, List<OrderItemBean> items, int refundType) {
        Intent intent = new Intent(activity, OrderRefundManageActivity.class);
        intent.putExtra("orderInfo", order);
        intent.putExtra("orderItems", new ArrayList<>(items));
        intent.putExtra("refundType", refundType);
        activity.startActivity(intent);
    }

    public int getRefundType() {
        return refundType;
    }

    public UserOrderInfoBean getOrderInfoBean() {
        return orderInfoBean;
    }

    public List<OrderItemBean> getOrderItemBean() {
        return orderItemBean;
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.screenFragmentContainer;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setTitle("申请售后");
        toolBar.setLeftButtonOnClickListener(v -> finish());
        Intent intent = getIntent();
        orderInfoBean = (UserOrderInfoBean) intent.getSerializableExtra("orderInfo");
        orderItemBean = (List<OrderItemBean>) intent.getSerializableExtra("orderItems");
        refundType = intent.getIntExtra("refundType", 0);
        // Added on a later pass of the looper, after init() returns, like the other fragment hosts.
        new Handler(Looper.getMainLooper()).post(() -> addToFragment(OrderRefundSubmitFragment.class));
    }
}
