package com.app.jingren.jrscreen.activity;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * Store list (商家推店), opened from the home store advert with no extras.
 */
public class StoreListShowActivity extends BaseActivity {
    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("商家推店");
    }
}
