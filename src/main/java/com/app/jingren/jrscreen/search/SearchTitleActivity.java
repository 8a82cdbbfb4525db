package com.app.jingren.jrscreen.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * Product search in a company. keyword = initial text, searchType e.g. "search_product",
 * cid / secondCid = category filter (0 = none).
 */
public class SearchTitleActivity extends BaseActivity {
    public static void actionStart(Activity activity, int companyId, String keyword, String searchType, int cid, int secondCid) {
        Intent intent = new Intent(activity, SearchTitleActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType", searchType);
        intent.putExtra("cid", cid);
        intent.putExtra("secondCid", secondCid);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("搜索");
        String keyword = getIntent().getStringExtra("keyword");
        ((TextView) findViewById(R.id.screenContent)).setText(keyword == null ? "" : keyword);
    }
}
