/*
 * Lists products for one home category, page by page; the category arrives in the fragment
 * arguments under "homecategory". initView builds a ProductListShowView over productList and wires
 * item clicks to the product detail screen and load-more to the next page. initData clears the
 * no-more-data state, shows a loading dialog and asks for page 1. The category named "常购商品" goes
 * through getOfenBuyProducts and any other through getCategoryProducts with its id. Both handle
 * responses the same way: page 1 replaces the list, later pages append, and the list or the empty
 * layout is shown.
 */
package com.app.jingren.jrscreen.homemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.data.CategoryHome;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.jrscreen.search.SearchTitleActivity;
import com.app.jingren.view.ProductListShowView;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityProductListFragment extends BaseFragment {
    /**
     * Set only in initData from the arguments. Both the load-more listener and getCategoryProducts
     * read it, so no request can be made before initData has set it.
     */
    private CategoryHome category;
    /**
     * Handed to ProductListShowView at construction. The callbacks change it only in place with
     * clear and addAll, never reassigning it, and then notify the view.
     */
    private List<ProductInfoBean> productList = new ArrayList<>();
    ProductListShowView productShowLayout;
    View search_productListView;
    private TextView searchlist_searchcontent;
    private LinearLayout search_Ly;
    private ImageView searchview_back;
    /**
     * Sent with every request; nothing in this class changes it, and the same holds for
     * searchKeyword.
     */
    private String orderby = "";
    private HomeMenuManageActivity mainActivity;
    private LinearLayout product_emptyLy;
    SmartRefreshLayout search_smartRefresh;
    private String searchKeyword = "";
    TextView emptyText;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.searchproductlist_layout;
    }

    @Override
    public void initView(View v) {
        mainActivity = (HomeMenuManageActivity) getActivity();
        emptyText = v.findViewById(R.id.emptyText);
        emptyText.setText("暂无数据");
        searchview_back = v.findViewById(R.id.searchlist_back);
        searchlist_searchcontent = v.findViewById(R.id.searchlist_searchcontent);
        search_Ly = v.findViewById(R.id.search_Ly);

        search_smartRefresh = v.findViewById(R.id.search_smartRefresh);


        search_productListView = v.findViewById(R.id.searchProductListView);
        // Both the list and the empty layout start hidden, and the first response decides which of
        // them appears.
        search_productListView.setVisibility(View.GONE);

        product_emptyLy = v.findViewById(R.id.product_emptyLy);

        product_emptyLy.setVisibility(View.GONE);


        productShowLayout = new ProductListShowView(search_productListView, app, this.mContext, app.getUserInfo(), productList);
        productShowLayout.setItemListener(new ProductListShowView.IProductItemListener() {
            @Override
            public void OnClickItemViewListener(ProductInfoBean product) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, product);
            }

            @Override
            public void loadMoreProductListener(int pageIndex) {
                if (category.getName().equals("常购商品"))
                    getOfenBuyProducts(app.getUserInfo().getId(), searchKeyword, pageIndex);
                else
                    getCategoryProducts(app.getUserInfo().getId(), searchKeyword, pageIndex);
            }
        });


        initListener();
    }

    private void initListener() {
        searchview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        search_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with the text currently shown in the search bar.
                // overridePendingTransition(0, 0) removes the switch animation.
                SearchTitleActivity.actionStart(mainActivity, app.getScreenCompanyID(), searchlist_searchcontent.getText().toString(), "search_product", 0, 0);
                mainActivity.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments no request is made and category stays null.
        if (bundle != null) {
            category = (CategoryHome) bundle.getSerializable("homecategory");
            productShowLayout.resetNoMoreData();
            // Closed again on every success and error path of both request methods.
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            if (category.getName().equals("常购商品"))
                getOfenBuyProducts(app.getUserInfo().getId(), searchKeyword, 1);
            else
                getCategoryProducts(app.getUserInfo().getId(), searchKeyword, 1);
        }
    }

    /**
     * Requests one page of the "常购商品" list. In the callback, page 1 replaces productList and later
     * pages append to it. Visibility then follows the total list size.
     */
    private void getOfenBuyProducts(int userId, String keyword, int pageIndex) {
        HttpDataRequest.getOfenbuyProducts(userId, keyword, orderby, pageIndex,
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String responseStr, int id) {
                        JsonResultData resultData = JSON.parseObject(responseStr, JsonResultData.class);
                        // State 1 means the data is usable. Any other state only marks load-more
                        // as failed and leaves the list as it was.
                        if (resultData.getState() == 1) {
                            List<ProductInfoBean> datas = JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                            if (pageIndex == 1) {
                                productList.clear();
                                productList.addAll(datas);
                                // Audit type 1 passes true as the second argument to initData; any
                                // other type, for example 0 or 2, passes false.
                                if (app.getUserInfo().getAudittype() != 1)
                                    productShowLayout.initData(0, false, app.isMergeCompany(), app.isSupportBuy());
                                else
                                    productShowLayout.initData(0, true, app.isMergeCompany(), app.isSupportBuy());

                                productShowLayout.notifyDataSetChanged();
                            } else if (pageIndex > 1) {
                                if (datas.size() > 0) {
                                    int dataLength = productList.size();
                                    productList.addAll(datas);
                                    productShowLayout.updateNotifyDataSetChanged(dataLength, datas.size());
                                } else {
                                    productShowLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                            // Decided on the whole list, so an empty later page keeps the products
                            // already loaded on screen.
                            if (productList.size() > 0) {
                                search_productListView.setVisibility(View.VISIBLE);
                                product_emptyLy.setVisibility(View.GONE);
                            } else {
                                search_productListView.setVisibility(View.GONE);
                                product_emptyLy.setVisibility(View.VISIBLE);
                            }
                        } else {
                            productShowLayout.finishLoadMoreFailed();
                        }
                        // Runs after both the success and the failure branch.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        // A failed later page keeps the products already shown and is asked
                        // again on the next load-more.
                        if (pageIndex == 1) {
                            // Only a failed first page switches to the empty layout.
                            search_productListView.setVisibility(View.GONE);
                            product_emptyLy.setVisibility(View.VISIBLE);
                        }
                        productShowLayout.finishLoadMoreFailed();

                    }
                });
    }

    /**
     * Same paging and display logic as getOfenBuyProducts, but this request also carries the id of
     * the chosen category.
     */
    private void getCategoryProducts(int userId, String keyword, int pageIndex) {
        HttpDataRequest.getHomeCategoryProducts(userId, category.getId(), keyword, orderby, pageIndex,
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String responseStr, int id) {
                        JsonResultData resultData = JSON.parseObject(responseStr, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            List<ProductInfoBean> datas = JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                            // A first page replaces whatever was listed before, so reloading from
                            // initData starts fresh.
                            if (pageIndex == 1) {
                                productList.clear();
                                productList.addAll(datas);
                                if (app.getUserInfo().getAudittype() != 1)
                                    productShowLayout.initData(0, false, app.isMergeCompany(), app.isSupportBuy());
                                else
                                    productShowLayout.initData(0, true, app.isMergeCompany(), app.isSupportBuy());

                                productShowLayout.notifyDataSetChanged();
                            } else if (pageIndex > 1) {
                                // For example, 40 shown plus 20 new gives
                                // updateNotifyDataSetChanged(40, 20).
                                if (datas.size() > 0) {
                                    int dataLength = productList.size();
                                    productList.addAll(datas);
                                    productShowLayout.updateNotifyDataSetChanged(dataLength, datas.size());
                                } else {
                                    productShowLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                            // An empty first page shows the empty layout with its "暂无数据" text.
                            if (productList.size() > 0) {
                                search_productListView.setVisibility(View.VISIBLE);
                                product_emptyLy.setVisibility(View.GONE);
                            } else {
                                search_productListView.setVisibility(View.GONE);
                                product_emptyLy.setVisibility(View.VISIBLE);
                            }
                        } else {
                            productShowLayout.finishLoadMoreFailed();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        // A failed later page keeps the products already shown.
                        if (pageIndex == 1) {
                            search_productListView.setVisibility(View.GONE);
                            product_emptyLy.setVisibility(View.VISIBLE);
                        }
                        productShowLayout.finishLoadMoreFailed();

                    }
                });
    }


}
