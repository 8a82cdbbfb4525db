/*
 * Starts an Alipay app payment for an order. It builds a short product text from up to five order
 * items, asks the server to sign the order, and runs the Alipay SDK pay call on a new thread. The
 * SDK result comes back through mHandler, which maps the result status onto the IPayChangeListener
 * callbacks. The constructor casts the activity's application to MainApplication and reads
 * "alipay_APPID" from its config map, so a missing key leaves appid null for every sign request.
 */
package com.app.jingren.jrscreen.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.app.base.alipay.AuthResult;
import com.app.base.alipay.PayResult;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.MainApplication;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AlipayPay {
    /**
     * Message codes that tell mHandler which kind of SDK result map msg.obj carries.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    private OrderPayManageActivity activity;
    private IPayChangeListener payChangeListener;

    /**
     * App id sent with the sign request; the constructor always replaces this initial value with
     * the configured one.
     */
    private String appid = "YOUR_ALIPAY_APP_ID";
    public AlipayPay(OrderPayManageActivity activity, IPayChangeListener listener){
        this.activity = activity;
        payChangeListener = listener;
        //从应用配置中取得appid
        appid = ((MainApplication) activity.getApplication()).getAppConfigMapList().get("alipay_APPID");
    }

    /**
     *  产品总数量，最多拼接5个
     *
     * @param orderInfoBeans
     * @param totalMoney
     * @param ordercode
     */
    public void alipayPay(List<UserOrderInfoBean> orderInfoBeans, float totalMoney , String ordercode, List<OrderItemBean> orderChildBeans){
        // Joins name, "x" and quantity of at most the first five items with no separator, so items
        // A with quantity 2 and B with quantity 1 give "Ax2Bx1". Later items add nothing, though
        // the loop still visits them.
        int productcount = 0;
        String productname = "";
        for (OrderItemBean orderItemBean : orderChildBeans){
            if (productcount < 5){
                productcount += 1;
                productname +=  orderItemBean.getProductname() + "x" + orderItemBean.getNumber();
            }
        }

        // totalMoney is sent as String.valueOf(float), so 12.5f goes as "12.5". A fixed category
        // label and the built product text go with it.
        HttpDataRequest.getAlipaySignInfo(orderInfoBeans, appid, ordercode, String.valueOf(totalMoney), "中药饮片", productname, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int priority) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                // Only state 1 starts payment, with the data field used as the whole signed order
                // string for the SDK; any other state ends with no listener call.
                if(jsonResultData.getState() == 1) {
                    final String orderInfo   = jsonResultData.getData();   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Runs on the worker thread started below. The SDK's result map is
                            // wrapped in a message tagged SDK_PAY_FLAG, so the listener is called
                            // from mHandler and not from this thread.
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            // A network failure on the sign request reaches no listener callback.
            @Override
            public void error(Call call, Exception e, int priority) {

            }
        });
    }

    /**
     * For payments, status "9000" gives paySuccess with an empty string, "6001" gives payCancel,
     * and any other status, null included, gives payFailed with that status. Each call is made
     * only when a listener was supplied.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (payChangeListener != null){
                            payChangeListener.paySuccess("");
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (payChangeListener != null){
                            payChangeListener.payCancel();
                        }
                    }else {
                        if (payChangeListener != null){
                            payChangeListener.payFailed(resultStatus);
                        }
                    }
                    break;
                }
                // Authorization outcomes only produce a toast that includes the AuthResult text
                // and never reach the listener.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(activity,
                                "授权成功" + authResult,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,
                                "授权失败" + authResult, Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
