package com.app.jingren.jrscreen.homemenu;

import android.os.Bundle;
import android.view.View;

import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.CategoryHome;
import com.dsyl.ylyt.drugshop.R;

/**
 * Invitation (邀请有奖) page of a home menu entry ("homecategory" argument, CategoryHome).
 */
public class YaoqingFragment extends BaseFragment {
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
        toolBar.setTitle(category == null || category.getName() == null ? "邀请有奖" : category.getName());
    }
}
