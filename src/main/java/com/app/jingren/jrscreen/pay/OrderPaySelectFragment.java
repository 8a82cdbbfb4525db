/*
 * Shows the amount due and the order codes, then hands the orders to a payment class chosen by the
 * checked radio button. This fragment is passed as the listener, so paySuccess, payCancel and
 * payFailed are called back here. Before each attempt, pay records whether it is a transfer, and
 * paySuccess reads that to add a note. On success, an order-list update event is posted and the
 * result screen is shown for the first order.
 */
package com.app.jingren.jrscreen.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.base.event.EventOfUpdateOrderList;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Payment method selection for the orders in "orderInfoBeans" (List of UserOrderInfoBean) totalling
 * "totalMoney": balance and transfer through BillPay, Alipay through AlipayPay. A payment that goes
 * through opens the result screen; a failed or cancelled one is shown and the orders stay unpaid.
 * Back here is handled by OrderPayManageActivity (it asks before leaving).
 */
public class OrderPaySelectFragment extends BaseFragment implements IPayChangeListener {
    private OrderPayManageActivity payActivity;
    /**
     * Starts empty, so the code list is blank and no lines are collected when no arguments were
     * passed.
     */
    private List<UserOrderInfoBean> orderInfoBeans = new ArrayList<>();
    private float totalMoney;
    private RadioGroup payTypeGroup;
    /**
     * Set on every pay tap and read by paySuccess to tell a transfer request from a completed
     * payment.
     */
    private boolean transfer;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderpayselect_layout;
    }

    @Override
    public void initView(View view) {
        payActivity = (OrderPayManageActivity) getActivity();
        EnjoyshopToolBar toolBar = view.findViewById(R.id.paySelectToolBar);
        toolBar.setTitle("选择支付方式");
        toolBar.setTitleTextColor(Color.BLACK);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        payTypeGroup = view.findViewById(R.id.paySelectGroup);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfoBeans = (List<UserOrderInfoBean>) bundle.getSerializable("orderInfoBeans");
            totalMoney = bundle.getFloat("totalMoney");
        }
        ((TextView) view.findViewById(R.id.paySelectTotal)).setText(String.format(Locale.CHINA, "应付金额：¥%.2f", totalMoney));
        ((TextView) view.findViewById(R.id.paySelectOrders)).setText("订单号：" + orderCodes().replace(",", "\n"));
        view.findViewById(R.id.paySelectBtn).setOnClickListener(v -> pay());
    }

    private String orderCodes() {
        List<String> codes = new ArrayList<>();
        for (UserOrderInfoBean order : orderInfoBeans) {
            codes.add(order.getOrdercode());
        }
        // The same comma-joined string is also sent to the payment classes.
        return TextUtils.join(",", codes);
    }

    private void pay() {
        List<OrderItemBean> items = new ArrayList<>();
        // The lines of all orders are pooled into one list for the payment request, and orders
        // with no item list are skipped.
        for (UserOrderInfoBean order : orderInfoBeans) {
            if (order.getOrderItems() != null) {
                items.addAll(order.getOrderItems());
            }
        }
        // With no option checked, the id is -1, which matches no option and ends in the prompt to
        // choose one.
        int type = payTypeGroup.getCheckedRadioButtonId();
        transfer = type == R.id.paySelectTransfer;
        // Balance and transfer both use BillPay but call different requests; Alipay goes through
        // AlipayPay.
        if (type == R.id.paySelectBill) {
            new BillPay(payActivity, this).requestPay(orderInfoBeans, totalMoney, orderCodes(), items);
        } else if (transfer) {
            new BillPay(payActivity, this).requestTransferPay(orderInfoBeans, totalMoney, orderCodes(), items);
        } else if (type == R.id.paySelectAlipay) {
            new AlipayPay(payActivity, this).alipayPay(orderInfoBeans, totalMoney, orderCodes(), items);
        } else {
            MyToast.show("请选择支付方式");
        }
    }

    @Override
    public void paySuccess(String result) {
        if (transfer) {
            MyToast.show("转账申请已提交，请按订单号转账，到账后发货");
        }
        // Notifies any EventBus subscribers that the orders' state has changed.
        EventBus.getDefault().post(new EventOfUpdateOrderList());
        // The result screen gets only the first order, even when several were paid together.
        payActivity.showPayResultFragment(orderInfoBeans.get(0));
    }

    @Override
    public void payCancel() {
        MyToast.show("支付已取消");
    }

    @Override
    public void payFailed(String result) {
        // An empty result gives the bare failure text; otherwise the reason is appended.
        MyToast.show(TextUtils.isEmpty(result) ? "支付失败" : "支付失败：" + result);
    }
}
