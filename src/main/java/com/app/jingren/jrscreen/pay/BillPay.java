/*
 * Runs two server-side payment requests for an order, a bill payment and a transfer, with a shared
 * loading dialog shown while the request runs. Both methods take the same path: they post the
 * orders, order code and amount through HttpDataRequest, close the dialog on reply, and report to
 * the optional IPayChangeListener. A reply with state 1 calls paySuccess with an empty string. Any
 * other state only closes the dialog. A network error closes it, calls payFailed with an empty
 * string and shows a toast.
 */
package com.app.jingren.jrscreen.pay;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

public class BillPay {
    private Activity activity;
    private IPayChangeListener payChangeListener;

    public BillPay(Activity activity, IPayChangeListener listener){
        this.activity = activity;
        payChangeListener = listener;
    }

    /**
     * orderChildBeans is not sent, and totalMoney goes as String.valueOf(float), for example
     * "30.0" for 30f.
     */
    public void requestPay(final List<UserOrderInfoBean> orderInfoBeans, float totalMoney, String ordercode, List<OrderItemBean> orderChildBeans){
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        HttpDataRequest.billPay(orderInfoBeans, ordercode, String.valueOf(totalMoney), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int priority) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if(jsonResultData.getState() == 1) {
                    if (payChangeListener != null)
                        payChangeListener.paySuccess("");
                }
                // Closed after the listener runs, so the dialog is still showing if the listener
                // opens a new screen.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int priority) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                if (payChangeListener != null)
                    payChangeListener.payFailed("");
                Toast.makeText(activity,
                        "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //转账请求接口
    public void requestTransferPay(final List<UserOrderInfoBean> orderInfoBeans, float totalMoney, String ordercode, List<OrderItemBean> orderChildBeans){
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        // Same flow as requestPay but through the transfer request. As there, a reply with a state
        // other than 1 reaches no listener callback.
        HttpDataRequest.transferPay(orderInfoBeans, ordercode, String.valueOf(totalMoney), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int priority) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if(jsonResultData.getState() == 1) {
                    if (payChangeListener != null)
                        payChangeListener.paySuccess("");
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int priority) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                if (payChangeListener != null)
                    payChangeListener.payFailed("");
                Toast.makeText(activity,
                        "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
