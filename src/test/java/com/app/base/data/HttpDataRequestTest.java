package com.app.base.data;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.jingren.AppTestCase;

import org.junit.Test;

import okhttp3.Call;

public class HttpDataRequestTest extends AppTestCase {

    private static JsonResultData getUser(int uid) {
        final JsonResultData[] answer = new JsonResultData[1];
        HttpDataRequest.getUser(uid, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                answer[0] = JSON.parseObject(result, JsonResultData.class);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void getUserAnswersTheUser() {
        JsonResultData result = getUser(1001);
        assertEquals(1, result.getState());
        UserBean user = JSON.parseObject(result.getData(), UserBean.class);
        assertEquals(1001, user.getId());
        assertEquals(1, user.getAudittype());
    }

    @Test
    public void getUserOfUnknownIdAnswersAnErrorState() {
        JsonResultData result = getUser(999);
        assertEquals(0, result.getState());
        assertEquals("用户不存在", result.getErrmsg());
    }
}
