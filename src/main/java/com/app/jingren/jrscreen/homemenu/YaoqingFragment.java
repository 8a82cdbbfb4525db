/*
 * Shows the signed-in user's invitation code, lets the user share it as text, and loads the reward
 * coupon for the menu entry passed in the arguments. initView reads the entry and sets up the
 * views, including rewardTv. initData reads category and rewardTv from there, so it depends on
 * initView having run first. The share button and the code label use the same user id, captured
 * once when the views are set up.
 */
package com.app.jingren.jrscreen.homemenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.CategoryHome;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * Invitation (邀请有奖) page of a home menu entry ("homecategory" argument, CategoryHome): the
 * user's invitation code (the user id that registration carries as the referrer), the reward
 * coupon of the entry (getActivityCouponId) and sharing the invitation.
 */
public class YaoqingFragment extends BaseFragment {
    private TextView rewardTv;
    private CategoryHome category;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.yaoqing_layout;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.yaoqingToolbar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        Bundle bundle = getArguments();
        // With no arguments or no "homecategory" entry, category stays null. The title then falls
        // back to the fixed text, and initData sends no coupon request.
        category = bundle == null ? null : (CategoryHome) bundle.getSerializable("homecategory");
        toolBar.setTitle(category == null || category.getName() == null ? "邀请有奖" : category.getName());
        // The id is read once and captured by the share listener, so the shared text always
        // matches the code shown, even if the user info changes later.
        final int code = app.getUserInfo().getId();
        ((TextView) view.findViewById(R.id.yaoqingCode)).setText("我的邀请码：" + code);
        rewardTv = view.findViewById(R.id.yaoqingReward);
        view.findViewById(R.id.yaoqingShare).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The message embeds the app name stored at launch and the same code, so a friend can
            // type it in when registering.
            send.putExtra(Intent.EXTRA_TEXT, "我在用“" + app.getAppName() + "”采购药品，下载注册时填写我的邀请码" + code + "，一起享受优惠！");
            // Wrapping the intent in a chooser makes the system list every app that accepts plain
            // text each time, instead of using a remembered default.
            startActivity(Intent.createChooser(send, "分享给好友"));
        });
    }

    @Override
    public void initData() {
        // Without an entry there is no id to ask about, so the reward line keeps whatever the
        // layout shows.
        if (category == null) {
            return;
        }
        HttpDataRequest.getActivityCouponId(category.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // A state of 1 means success, and data is then shown as the coupon number. Any
                // other state shows the server's errmsg instead.
                rewardTv.setText(result.getState() == 1 ? "邀请奖励：每成功邀请一位好友，得优惠券一张（券号" + result.getData() + "）"
                        : result.getErrmsg());
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // On a network failure, the reward line gets a retry hint in place of the coupon.
                rewardTv.setText("网络连接失败，请稍后再试");
            }
        });
    }
}
