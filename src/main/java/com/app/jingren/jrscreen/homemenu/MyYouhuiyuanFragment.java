package com.app.jingren.jrscreen.homemenu;

import android.view.View;

import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * The user's own coupons (我的优惠券) in the company of the "companyID" argument.
 */
public class MyYouhuiyuanFragment extends BaseFragment {
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        toolBar.setTitle("我的优惠券");
    }
}
