package com.app.jingren.jrscreen.agreement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * User agreement ("viewIndex" 1) or privacy policy (0), opened from the login agreement text; both
 * are pages of the app server, shown in a WebView.
 */
public class WebAgreementActivity extends BaseActivity {
    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_webagreement;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.agreementToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        boolean user = getIntent().getIntExtra("viewIndex", 1) == 1;
        toolBar.setTitle(user ? "用户协议" : "隐私协议");
        WebView webView = findViewById(R.id.agreementWebView);
        // Links open inside the view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(app.getAppServerUrl() + (user ? "agreement/user.html" : "agreement/privacy.html"));
    }
}
