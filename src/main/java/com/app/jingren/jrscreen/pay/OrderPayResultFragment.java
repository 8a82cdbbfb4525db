/*
 * Shows the payment-success screen inside OrderPayManageActivity. initView binds the toolbar and
 * two buttons and wires their listeners. Each button finishes the host activity, after opening the
 * order list or after posting an EventOfBackHome on the default EventBus. initData takes the order
 * from the fragment arguments and requests the current user from the server. When the reply has
 * state 1, it replaces the app's cached UserBean with the returned one.
 */
package com.app.jingren.jrscreen.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.base.event.EventOfBackHome;
import com.app.jingren.jrscreen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OrderPayResultFragment extends BaseFragment {

    EnjoyshopToolBar payResultToolBar;  // 标题栏
    TextView goOrderDetail; // 进入订单列表
    TextView goBackHome; // 返回首页

    /**
     * Set by casting getActivity() in initView, so this fragment works only when
     * OrderPayManageActivity hosts it.
     */
    OrderPayManageActivity payManageActivity;

    UserOrderInfoBean orderInfoBean;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.paysussess_layout;
    }

    @Override
    public void initView(View inflaterView) {
        payManageActivity = (OrderPayManageActivity)getActivity();
        payResultToolBar = (EnjoyshopToolBar)inflaterView.findViewById(R.id.payResultToolBar);
        payResultToolBar.setTitleTextColor(Color.BLACK);
        payResultToolBar.setTitle("支付成功");
        goOrderDetail = (TextView)inflaterView.findViewById(R.id.goOrderDetail);
        goBackHome = (TextView)inflaterView.findViewById(R.id.goBackHome);

        initBtnListener();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // The user refresh runs only when arguments exist. A failed request or a state other
            // than 1 leaves the cached user as it was.
            orderInfoBean = (UserOrderInfoBean) bundle.getSerializable("order");
            HttpDataRequest.getUser(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String result, int id) {
                    JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                    if(jsonResultData.getState() == 1) {
                        UserBean user = JSON.parseObject(jsonResultData.getData(), UserBean.class);
                        //更新本地缓存Userbean
                        app.setUserInfo(user);
                    }
                }

                @Override
                public void error(Call call, Exception e, int id) {

                }
            });
        }
    }

    private void initBtnListener(){
        payResultToolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payManageActivity.finish();
            }
        });
        goOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order list with an empty first argument and the buyer and business
                // type the host received at launch.
                OrderManageActivity.actionStartOrderList(payManageActivity,"",
                        payManageActivity.getBuyUser(),payManageActivity.getBussinessType());
                payManageActivity.finish();
            }
        });
        goBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the host activity in currentActivity, and the host is finished
                // right after the event is posted.
                EventOfBackHome eventOfBackHome = new EventOfBackHome();
                eventOfBackHome.currentActivity = payManageActivity;
                EventBus.getDefault().post(eventOfBackHome);
                payManageActivity.finish();
            }
        });
    }

    /**
     * Back on this screen closes the whole checkout activity rather than returning to an earlier
     * fragment.
     */
    @Override
    public void onBackPressed() {
        payManageActivity.finish();
    }
}
