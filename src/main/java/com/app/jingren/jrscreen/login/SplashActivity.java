/*
 * Makes one server request at launch and, on a reply with state 1, stores the company and app
 * settings on the shared app object before opening login. Later screens read those values, such as
 * the company id and the config map. Finishing right after starting login keeps the splash out of
 * the back stack. On an error reply or a network failure, the splash stays open with a message.
 */
package com.app.jingren.jrscreen.login;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.TbAdminBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 启动页：连接服务器取得公司信息，然后进入登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getContentViewResourseId() {
        return R.layout.splash_layout;
    }

    @Override
    protected void init() {
        final TextView splashTip = (TextView) findViewById(R.id.splashTip);
        HttpDataRequest.SplashConnect(new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData result = JSON.parseObject(json, JsonResultData.class);
                // Any state other than 1 leaves the user on the splash with the server's message,
                // and login is not opened.
                if (result.getState() != 1) {
                    splashTip.setText(result.getErrmsg());
                    return;
                }
                JSONObject data = JSON.parseObject(result.getData());
                // fastjson's getIntValue returns 0 for a missing key, so an absent id is stored as
                // 0 rather than failing.
                app.setBasicCompanyID(data.getIntValue("companyID"));
                app.setScreenCompanyID(data.getIntValue("screenCompanyID"));
                app.setAppName(data.getString("appName"));
                app.setCompanyName(data.getString("companyName"));
                app.setAdminBean(data.getObject("admin", TbAdminBean.class));
                // The config arrives as a string-to-string map. Other screens read flags from it;
                // for example, the order screen treats "yijia" as on only when its value is
                // exactly "true".
                app.setAppConfigMapList(data.getObject("config", new TypeReference<HashMap<String, String>>() {}));
                startActivity(new Intent(mContext, MainLoginActivity.class));
                // Finishing here means Back from login leaves the app instead of returning to the
                // splash.
                finish();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // The error is shown both in the tip text, which stays, and as a short toast.
                splashTip.setText("网络连接失败，请检查您的网络配置");
                Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
