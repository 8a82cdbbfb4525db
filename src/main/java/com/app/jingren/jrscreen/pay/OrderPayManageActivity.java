/*
 * Hosts the checkout flow in one activity that swaps between a confirm-order fragment, a
 * pay-method fragment and a pay-result fragment. The static start methods put the buyer, the
 * business type and a Bundle of order data into the launch Intent. init reads these extras and
 * posts a message whose what is the fragment index, and handler unpacks the Bundle to show the
 * matching fragment. Fragments move the flow forward through the show methods and read buyUser and
 * bussinessType through the getters. Back on the pay-method screen asks for confirmation, and
 * payBackOrder with detailBack decide whether the order detail is reopened.
 */
package com.app.jingren.jrscreen.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.jrscreen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.List;

public class OrderPayManageActivity extends BaseActivity {

    /**
     * Fragment indexes, also used as message codes in handler. The handler acts only on the first
     * two, so FRAGMENT_PAYRESULT is reached only through showPayResultFragment.
     */
    public static final int FRAGMENT_CONFIRMORDER = 0;
    public static final int FRAGMENT_SELECTPAY = 1;
    public static final int FRAGMENT_PAYRESULT = 2;

    private int fragmentIndex = FRAGMENT_CONFIRMORDER;

    UserBean buyUser;
    private List<OrderItemBean> buyOrderProductList;
    private float orderPrice;
    private int buyType; // 购买类型，购物车，购买，积分，抽奖次数
    /**
     * Values stored in buyType and passed to the confirm fragment: product detail, shopping cart,
     * points exchange and wheel draw.
     */
    public static final int BUYTYPE_PRODUCTDETAIL = 0;
    public static final int BUYTYPE_SHOPCART = 1;
    public static final int BUYTYPE_JIFEN = 2;
    public static final int BUYTYPE_WHEEL = 3;

    public UserBean getBuyUser() {
        return buyUser;
    }

    public int getBussinessType() {
        return bussinessType;
    }

    int bussinessType = 0;  // 业务类型

    OrderPayManageActivity payActivity;
    UserOrderInfoBean payBackOrder;  // 返回时使用的订单

    /**
     * True only after showPayTypeSelectFragment, which makes the leave button reopen the order
     * detail. The select-pay path in handler clears it.
     */
    boolean detailBack = false;

    int touchCount = 0;
    /* 开启订单界面
     *
     * */
    public static void actionStart(Activity activity, int fragmentIndex, List<OrderItemBean> buyOrderProductList, UserBean buyUser,
                                   int businessType, float orderPrice, int buyType) {
        // Can open any fragment index. The order data goes in a nested Bundle because handler
        // reads it from msg.obj. The list must be Serializable at runtime, or the cast throws.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", fragmentIndex);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", businessType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) buyOrderProductList);
        bundle.putFloat("totalPrice", orderPrice);
        bundle.putInt("buyType", buyType);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /* 开启订单界面--兑换
     *
     * */
    public static void actionStartToJifen(Activity activity, List<OrderItemBean> buyOrderProductList, UserBean buyUser,
                                 float orderPrice) {
        // Points-exchange entry: it always opens the confirm screen with business type 0 and
        // BUYTYPE_JIFEN.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", FRAGMENT_CONFIRMORDER);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) buyOrderProductList);
        bundle.putFloat("totalPrice", orderPrice);
        bundle.putInt("buyType", BUYTYPE_JIFEN);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /* 开启订单界面--大转盘兑换
     *
     * */
    public static void actionStartToJifenWheel(Activity activity, List<OrderItemBean> buyOrderProductList, int wheellogId, UserBean buyUser,
                                          float orderPrice) {
        // Wheel-draw entry, like the points entry but with the draw log id added. The confirm
        // handler reads that id with a default of 0 for the other entries.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", FRAGMENT_CONFIRMORDER);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) buyOrderProductList);
        bundle.putFloat("totalPrice", orderPrice);
        bundle.putInt("drawLogId", wheellogId);
        bundle.putInt("buyType", BUYTYPE_WHEEL);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    public static void actionStart_Pay(Activity activity, List<UserOrderInfoBean> orderInfoBeans, UserBean buyUser,
                                       int businessType, float orderPrice, boolean showBargain) {
        // Opens straight on the pay-method screen for orders that already exist. Its Bundle keys
        // are orderInfoBeans, totalMoney and showBargain, not the confirm keys.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", FRAGMENT_SELECTPAY);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", businessType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", orderPrice);
        bundle.putBoolean("showBargain", showBargain);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        payActivity = this;
        SoftHideKeyBoardUtil.assistActivity(this);  // 防止键盘顶起布局
        Intent intent = getIntent();
        // The fragment is shown through handler rather than directly, so it is added after init
        // returns, on a later pass of the main message loop.
        Message message = new Message();
        if(intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", FRAGMENT_CONFIRMORDER);
        }
        if(intent.hasExtra("buyUser")) {
            buyUser = (UserBean)intent.getSerializableExtra("buyUser");
        }
        if(intent.hasExtra("bussinessType")) {
            bussinessType = intent.getIntExtra("bussinessType", 0);
        }
        // Without a fragmentId extra the index stays FRAGMENT_CONFIRMORDER; the launch Bundle
        // travels to handler as msg.obj.
        message.what = fragmentIndex;
        if(intent.hasExtra("bundle")) {
            message.obj = intent.getBundleExtra("bundle");
        }
        handler.sendMessage(message);
    }

    /**
     * Chooses the screen from msg.what and rebuilds its arguments from the Bundle. Each case shows
     * a fragment only when its key, productList or orderInfoBeans, is present.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            switch (msg.what){
                case FRAGMENT_CONFIRMORDER:
                    bundle = (Bundle)msg.obj;
                    if(bundle.containsKey("productList")) {
                        buyOrderProductList = (List<OrderItemBean>) bundle.getSerializable("productList");
                        // The launch price passes through CommonUtil.formatPrice with the app's
                        // scale number before it is stored and handed to the fragment.
                        orderPrice = CommonUtil.formatPrice(bundle.getFloat("totalPrice"), app.getScalenumber());
                        buyType = bundle.getInt("buyType");
                        int wheelLogId = bundle.getInt("drawLogId", 0);
                        showConfirmOrderFragment(buyOrderProductList, orderPrice, buyType, wheelLogId);
                    }
                    break;
                case FRAGMENT_SELECTPAY:
                    // Entering through actionStart_Pay clears the flag, so leaving the pay screen
                    // later only finishes this activity.
                    detailBack = false;
                    bundle = (Bundle)msg.obj;
                    if(bundle.containsKey("orderInfoBeans")) {
                        List<UserOrderInfoBean> orderInfoBeans = (List<UserOrderInfoBean>) bundle.getSerializable("orderInfoBeans");
                        float totalMoney = bundle.getFloat("totalMoney");
                        boolean showBargain = bundle.getBoolean("showBargain");
                        showPayTypeSelectFragmentKeepingDetailBack(orderInfoBeans, totalMoney, showBargain);
                    }

                    break;

            }
        }
    };

    long time = 0;
    @Override
    protected int getContentViewResourseId() {
        return R.layout.orderpay_activity;
    }

    public int getTouchCount() {
        return touchCount;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.orderPayFragmentContainer;
    }

    public void showConfirmOrderFragment(List<OrderItemBean> productList, float price, int buyType, int wheelLogId){
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) productList);
        bundle.putFloat("totalPrice", price);
        bundle.putInt("buyType", buyType);
        bundle.putInt("drawLogId", wheelLogId);
        addToFragment(ConfirmOrderFragment.class, bundle);
    }

    public void showPayTypeSelectFragment(List<UserOrderInfoBean> orderInfoBeans, float totalMoney, boolean showBargain){
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", totalMoney);
        bundle.putBoolean("showBargain", showBargain);
        // Keeps the first order as the one to return to, so orderInfoBeans must be non-empty or
        // get(0) throws.
        payBackOrder = orderInfoBeans.get(0);
        detailBack = true;
        addToFragment(OrderPaySelectFragment.class, bundle);
    }
    /**
     * Same as showPayTypeSelectFragment but leaves detailBack as it is; handler uses it right
     * after clearing the flag.
     */
    public void showPayTypeSelectFragmentKeepingDetailBack(List<UserOrderInfoBean> orderInfoBeans, float totalMoney, boolean showBargain){
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", totalMoney);
        bundle.putBoolean("showBargain", showBargain);
        payBackOrder = orderInfoBeans.get(0);
        addToFragment(OrderPaySelectFragment.class, bundle);
    }
    /**
     * The result fragment reads this order under the key "order".
     */
    public void showPayResultFragment(UserOrderInfoBean orders){
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orders);
        addToFragment(OrderPayResultFragment.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // The pay screen is recognized by comparing the current fragment tag with the
        // OrderPaySelectFragment class name.
        if(getFragmentTag().equals(OrderPaySelectFragment.class.getName())) {  // 支付界面
            showPayBackDialog(payBackOrder); // 询问是否要取消支付
        }else {  // 其他界面,直接返回
            finish();
        }
    }
    /**
     * The leave button dismisses the dialog, opens the order detail only when detailBack is set
     * and order is non-null, and then finishes this activity in every case. The continue button
     * only dismisses the dialog.
     */
    public void showPayBackDialog(final UserOrderInfoBean order){
        AlertDialog.Builder builder = new AlertDialog.Builder(payActivity);
        View view = View.inflate(payActivity, R.layout.dialogframe_layout, null);
        builder.setView(view);
        final AlertDialog dialog=builder.create();
        TextView leaveBtn = (TextView) view.findViewById(R.id.dialog_sure);
        TextView continueBtn = (TextView) view.findViewById(R.id.dialog_continue);
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(detailBack) {  // 返回订单详情
                    if(order != null) {
                        OrderManageActivity.actionStartOrderDetail(payActivity, order, buyUser, bussinessType, "订单选择界面点击返回dialog确定，返回订单详情");
                    }

                }

                payActivity.finish();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both transitions turns off the exit animation on every finish.
        overridePendingTransition(0,0);
    }
}
