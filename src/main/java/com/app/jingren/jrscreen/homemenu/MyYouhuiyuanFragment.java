/*
 * Lists the user's coupons for one company. initView sets the toolbar and binds
 * ItemCoupongetAdapter to an empty list. initData reads the "companyID" argument and uses the
 * app's basic company when it is 0 or absent. It then fetches the coupons, and on state 1 replaces
 * the list and refreshes the adapter.
 */
package com.app.jingren.jrscreen.homemenu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.ActivityCoupon;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.jingren.adapter.ItemCoupongetAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's own coupons (我的优惠券) in the company of the "companyID" argument (0 = the app's
 * company). The rows come back as already taken, so their button shows 已领取.
 */
public class MyYouhuiyuanFragment extends BaseFragment {
    private RecyclerView couponRv;
    /**
     * Held by the adapter; it is cleared and refilled in place.
     */
    private final List<ActivityCoupon> couponList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.getcoupon_layout;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.couponToolbar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        toolBar.setTitle("我的优惠券");
        couponRv = view.findViewById(R.id.couponListRv);
        couponRv.setLayoutManager(new LinearLayoutManager(mContext));
        couponRv.setAdapter(new ItemCoupongetAdapter(mContext, couponList));
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // A missing bundle or a missing key both give 0, which selects the app's basic company
        // below.
        int companyID = bundle == null ? 0 : bundle.getInt("companyID");
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // Example: no argument gives companyID 0, so the request uses getBasicCompanyID();
        // companyID 7 uses 7.
        HttpDataRequest.getUserCoupons(app.getUserInfo().getId(), companyID == 0 ? app.getBasicCompanyID() : companyID,
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String body, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                        // On a bad state the old rows stay, and the server's errmsg is shown after
                        // the loading dialog has closed.
                        if (result.getState() != 1) {
                            MyToast.show(result.getErrmsg());
                            return;
                        }
                        couponList.clear();
                        couponList.addAll(JSON.parseArray(result.getData(), ActivityCoupon.class));
                        couponRv.getAdapter().notifyDataSetChanged();
                        // An empty result still clears the list, then tells the user there are no
                        // coupons yet.
                        if (couponList.isEmpty()) {
                            MyToast.show("您还没有优惠券，去领券中心看看吧");
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // The loading dialog is closed on the error path too, so it never stays on
                        // screen after the request ends.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show("网络连接失败，请稍后再试");
                    }
                });
    }
}
