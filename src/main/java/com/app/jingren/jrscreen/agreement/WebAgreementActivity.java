package com.app.jingren.jrscreen.agreement;

import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * User agreement ("viewIndex" 1) or privacy policy (0), opened from the login agreement text.
 */
public class WebAgreementActivity extends BaseActivity {
    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        boolean user = getIntent().getIntExtra("viewIndex", 1) == 1;
        toolBar.setTitle(user ? "用户协议" : "隐私协议");
        ((TextView) findViewById(R.id.screenContent)).setText(user ? R.string.screen_agreement_user : R.string.screen_agreement_privacy);
    }
}
