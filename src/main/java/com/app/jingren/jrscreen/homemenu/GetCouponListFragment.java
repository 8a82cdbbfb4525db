/*
 * Shows the coupons the current user can claim from the base company, and claims one when its item
 * is tapped. initView stores the user and sets up the list and click listener, and initData then
 * fetches the coupon list into couponList. A tap calls getCoupon with the item's position, and
 * only after the server confirms does it mark that entry as claimed and rebind that row. Both
 * requests use the stored user, so initView must run before initData or a tap.
 */
package com.app.jingren.jrscreen.homemenu;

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
import com.app.base.data.UserBean;
import com.app.jingren.adapter.ItemCoupongetAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GetCouponListFragment extends BaseFragment {
    EnjoyshopToolBar couponToolbar;
    RecyclerView couponListRv;
    /**
     * Read once in initView. Its id identifies the user in both the list and claim requests.
     */
    UserBean user;
    /**
     * Backing data for the adapter. Responses are appended to it in place and the adapter is then
     * notified.
     */
    List<ActivityCoupon> couponList = new ArrayList<>();
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.getcoupon_layout;
    }

    @Override
    public void initView(View view) {
        user = app.getUserInfo();
        couponToolbar = view.findViewById(R.id.couponToolbar);
        couponListRv = view.findViewById(R.id.couponListRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponListRv.setLayoutManager(linearLayoutManager);
        ItemCoupongetAdapter itemAdapter = new ItemCoupongetAdapter(mContext,couponList);
        couponListRv.setAdapter(itemAdapter);
        itemAdapter.setItemClickListener(new ItemCoupongetAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(ActivityCoupon coupon, int position) {
                getCoupon(coupon,position);
            }
        });
        couponToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The request is scoped by the user's id and the app's base company id.
        HttpDataRequest.getCouponCenterList(user.getId(),app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                JsonResultData dataRequest = JSON.parseObject(data, JsonResultData.class);
                if (dataRequest.getState() == 1) {
                    List<ActivityCoupon>coupons = JSON.parseArray(dataRequest.getData(),ActivityCoupon.class);
                    couponList.addAll(coupons);
                    couponListRv.getAdapter().notifyDataSetChanged();
                }else {
                    MyToast.show("暂时没有可领取的优惠券哦");
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("获取优惠券失败");
            }
        });
    }

    /**
     * The position comes from the adapter click and indexes couponList directly. A rejected claim
     * shows the server's errmsg and leaves the item unchanged.
     */
    private void getCoupon(ActivityCoupon coupon,int position){
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getCoupon(user.getId(),coupon.getId(),app.getBasicCompanyID(),new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                if (resultData.getState() == 1) {
                    MyToast.show("领取成功");
                    // The entry is changed in place and only its row is rebound, so the rest of
                    // the list keeps its position.
                    couponList.get(position).setAlreadyGet(true);
                    couponListRv.getAdapter().notifyItemChanged(position);
                }else {
                    MyToast.show(resultData.getErrmsg());
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("领取失败");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
