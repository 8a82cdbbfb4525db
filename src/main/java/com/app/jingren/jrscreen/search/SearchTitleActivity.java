/*
 * Searches one company's products by keyword and optional category, shows the results as a paged
 * list, and opens a product's detail when it is tapped. init reads the extras, wires the back
 * button, the search button and the keyboard search action, and hands productList to a
 * ProductListShowView. That view calls back into search with the next page number when the user
 * loads more. startSearch resets paging and asks for page 1. search either fills productList or
 * appends to it, then switches between the list and the empty view. A starting keyword or a
 * category filter triggers a search at once.
 */
package com.app.jingren.jrscreen.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.view.ProductListShowView;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Product search in a company (app/appProductSearch). keyword = initial text (searched at once
 * when given), searchType e.g. "search_product", cid / secondCid = category filter (0 = none).
 * Results are paged in a ProductListShowView; a tap opens the product detail.
 */
public class SearchTitleActivity extends BaseActivity {
    /**
     * Passed to ProductListShowView, which hands it to its adapter. Results are written into this
     * same list in place and the view is then notified, so the field is never reassigned.
     */
    private final List<ProductInfoBean> productList = new ArrayList<>();
    private ProductListShowView listShowView;
    private EditText searchEdit;
    private View listView, emptyView;
    /**
     * cid and secondCid are 0 when there is no category filter. companyId falls back to
     * app.getScreenCompanyID() when the extra is missing.
     */
    private int companyId, cid, secondCid;
    /**
     * Captured from the edit box only in startSearch. Load-more pages therefore keep using the
     * keyword of the search that started them, even if the box has been edited since.
     */
    private String keyword = "";

    /**
     * The extra keys written here must match the ones init reads back.
     */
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
        return R.layout.screen_searchtitle;
    }

    @Override
    protected void init() {
        companyId = getIntent().getIntExtra("companyId", app.getScreenCompanyID());
        cid = getIntent().getIntExtra("cid", 0);
        secondCid = getIntent().getIntExtra("secondCid", 0);
        searchEdit = findViewById(R.id.searchTitle_edit);
        listView = findViewById(R.id.searchTitle_listView);
        emptyView = findViewById(R.id.searchTitle_empty);
        // Hidden until a response leaves productList non-empty.
        listView.setVisibility(View.GONE);
        findViewById(R.id.searchTitle_back).setOnClickListener(v -> finish());
        findViewById(R.id.searchTitle_btn).setOnClickListener(v -> startSearch());
        // Only the keyboard's search action starts a search and is consumed; any other action
        // returns false so the system handles it.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });

        UserBean user = app.getUserInfo();
        listShowView = new ProductListShowView(listView, app, this, user, productList);
        // Prices are shown only for users whose audittype is 1; the other flags come from the
        // application settings.
        listShowView.initData(0, user.getAudittype() == 1, app.isMergeCompany(), app.isSupportBuy());
        listShowView.setItemListener(new ProductListShowView.IProductItemListener() {
            @Override
            public void OnClickItemViewListener(ProductInfoBean product) {
                ProductManageActivity.actionStartToProductDetail(SearchTitleActivity.this, app.getUserInfo(), 0, product);
            }

            @Override
            public void loadMoreProductListener(int pageIndex) {
                // pageIndex has already been incremented by ProductListShowView, so this is the
                // next page to fetch, for example 2 after a fresh search.
                search(pageIndex);
            }
        });

        String start = getIntent().getStringExtra("keyword");
        searchEdit.setText(start == null ? "" : start);
        // Searches immediately when a keyword was passed or any category is set. For example, a
        // null keyword with cid 5 searches category 5 with an empty keyword.
        if (!TextUtils.isEmpty(start) || cid != 0 || secondCid != 0) {
            startSearch();
        }
    }

    /** A new search from page 1 with the typed keyword; without a category filter it needs one. */
    private void startSearch() {
        // Trimmed, so input of only spaces counts as empty and, without a category, gets the
        // "please enter" toast.
        keyword = searchEdit.getText().toString().trim();
        if (keyword.isEmpty() && cid == 0 && secondCid == 0) {
            MyToast.show("请输入搜索内容");
            return;
        }
        // Puts the list's page counter back to 1 and re-enables load-more, so the first load-more
        // after this search asks for page 2.
        listShowView.resetNoMoreData();
        // The loading dialog is shown only for a new search. success and error close it on every
        // answer, including load-more pages, which did not open it.
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        search(1);
    }

    /** Page 1 replaces the results, a later page appends; an empty later page ends the list. */
    private void search(final int page) {
        HttpDataRequest.searchProduct(page, keyword, app.getUserInfo().getId(), companyId, cid, secondCid, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // Any state other than 1 is a server-side failure. finishLoadMoreFailed also steps
                // the list's page counter back, so the same page is asked for again.
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                    listShowView.finishLoadMoreFailed();
                    return;
                }
                List<ProductInfoBean> found = JSON.parseArray(result.getData(), ProductInfoBean.class);
                // Page 1 replaces the whole list; later pages are only ever appended.
                if (page == 1) {
                    productList.clear();
                    productList.addAll(found);
                    listShowView.notifyDataSetChanged();
                } else if (found.isEmpty()) {
                    // An empty later page leaves the list as it is and stops load-more until the
                    // next startSearch.
                    listShowView.finishLoadMoreWithNoMoreData();
                } else {
                    // The insert starts at the old size. For example, 20 shown plus 10 found
                    // notifies an insertion of 10 rows starting at position 20.
                    int start = productList.size();
                    productList.addAll(found);
                    listShowView.updateNotifyDataSetChanged(start, found.size());
                }
                // Visibility is decided after every successful answer from the resulting list. An
                // empty first page therefore shows the empty view.
                listView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // On a network error the page counter is stepped back as well, so the next
                // load-more retries the same page.
                listShowView.finishLoadMoreFailed();
                MyToast.show("网络连接失败，请稍后再试");
            }
        });
    }
}
