package com.app.jingren.jrscreen.homemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.CategoryHome;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Points exchange (积分换购) of a home menu entry ("homecategory" argument, CategoryHome), with the
 * user's points.
 */
public class JifenChangeFragment extends BaseFragment {
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        Bundle bundle = getArguments();
        CategoryHome category = bundle == null ? null : (CategoryHome) bundle.getSerializable("homecategory");
        toolBar.setTitle(category == null || category.getName() == null ? "积分换购" : category.getName());
        UserBean user = app.getUserInfo();
        if (user != null) {
            ((TextView) view.findViewById(R.id.screenContent)).setText("我的积分：" + user.getIntegral());
        }
    }
}
