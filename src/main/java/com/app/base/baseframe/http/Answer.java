package com.app.base.baseframe.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.base.data.JsonResultData;

import okhttp3.Call;

/**
 * Answer of a request: the envelope's data on success, else its message (or the network failure) as a toast.
 */
public abstract class Answer implements HttpRequestManage.httpCallback {
    private final Context mContext;

    public Answer(Context context) {
        mContext = context;
    }

    public abstract void data(String data);

    /** Called after a failure was shown. */
    protected void failed() {
    }

    @Override
    public void success(String body, int code) {
        JsonResultData result = JSON.parseObject(body, JsonResultData.class);
        if (result.getState() == 1) {
            data(result.getData());
        } else {
            Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
            failed();
        }
    }

    @Override
    public void error(Call call, Exception e, int code) {
        Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
        failed();
    }
}
