// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk), which cannot be had here.
// There is no payment service behind it: every payment answers as failed, never as paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers resultStatus "4000" (payment failed) for any order string. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "没有可用的支付服务 (no payment service is available)");
        return result;
    }
}
