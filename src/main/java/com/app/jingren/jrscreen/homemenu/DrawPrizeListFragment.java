/*
 * Shows the user's lottery prize history in a RecyclerView, 20 records per page, collected in
 * userPrizeLogList. Pull-to-refresh is off. Pages are requested from onResume and from the
 * load-more gesture, both through loadData with the current pageIndex. pageIndex advances only
 * after a page that returned records. Tapping a product prize opens the order and payment flow for
 * it; other prizes only show a toast.
 */
package com.app.jingren.jrscreen.homemenu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.LotterydrawLog;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.ResultUtil;
import com.app.jingren.adapter.ItemUserPrizeLogAdapter;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DrawPrizeListFragment extends BaseFragment {

    EnjoyshopToolBar prizeListToolbar;
    RecyclerView prizeListRv;

    TextView noPrizeData;
    SmartRefreshLayout prizeList_smartRefresh;

    List<LotterydrawLog> userPrizeLogList = new ArrayList<>();

    /**
     * Next page to request. It starts at 1, grows by one after each non-empty page and is not
     * reset in this class.
     */
    int pageIndex = 1;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.userdrawprizelog_layout;
    }

    @Override
    public void initView(View view) {
        prizeListToolbar = view.findViewById(R.id.prizeListToolbar);
        prizeListRv = view.findViewById(R.id.prizeListRv);
        prizeList_smartRefresh = view.findViewById(R.id.prizeList_smartRefresh);
        prizeList_smartRefresh.setEnableRefresh(false);
        prizeList_smartRefresh.setEnableLoadMore(true);
        noPrizeData = view.findViewById(R.id.noPrizeData);
        noPrizeData.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        prizeListRv.setLayoutManager(manager);

        // Built over userPrizeLogList. The callbacks append to that list and then notify the
        // adapter through prizeListRv.getAdapter().
        ItemUserPrizeLogAdapter logAdapter = new ItemUserPrizeLogAdapter(mContext, userPrizeLogList);
        prizeListRv.setAdapter(logAdapter);
        logAdapter.setClickListener(new ItemUserPrizeLogAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(LotterydrawLog log) {
                // prize type 3 is a product prize, which is claimed through an order
                if (log.getPrizetype() == 3) {
                    ProductInfoBean product = log.getProduct();
                    OrderItemBean orderItem = new OrderItemBean();
                    orderItem.setProduct(log.getProduct());
                    // The order line starts at the product's minimum quantity. For example, a
                    // minnumber of 2 orders two units.
                    orderItem.setNumber(product.getMinnumber());
                    List<OrderItemBean> orderItemList = new ArrayList<>();
                    orderItemList.add(orderItem);
                    // Passes the log id with the single order line and 0.0F as the final argument.
                    OrderPayManageActivity.actionStartToJifenWheel(getActivity(), orderItemList,
                            log.getId(), app.getUserInfo(), 0.0F);
                } else {
                    MyToast.show("非商品奖品已下发");
                }
            }
        });

        prizeListToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        prizeList_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * Empty on purpose: the first request comes from onResume.
     */
    @Override
    public void initData() {

    }

    private void loadData() {
        // The page size of 20 must match the size test in the success callback that decides
        // whether more pages exist.
        HttpDataRequest.getLotteryDrawPrizeHistoryList(pageIndex, 20, app.getBasicCompanyID(), app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responseStr, int id) {
                ResultUtil resultUtil = JSON.parseObject(responseStr, ResultUtil.class);
                // Code 0 means success; any other code shows the server message instead.
                if (resultUtil.getCode() == 0) {
                    List<LotterydrawLog> datas = JSON.parseArray(resultUtil.getData(), LotterydrawLog.class);
                    // An empty first page shows noPrizeData and leaves pageIndex at 1.
                    if (pageIndex == 1) {
                        if (datas != null && datas.size() > 0) {
                            userPrizeLogList.addAll(datas);
                            prizeListRv.setVisibility(View.VISIBLE);
                            noPrizeData.setVisibility(View.GONE);
                            prizeListRv.getAdapter().notifyDataSetChanged();
                            pageIndex++;
                        } else {
                            prizeListRv.setVisibility(View.GONE);
                            noPrizeData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (datas != null && datas.size() > 0) {
                            int datasize = userPrizeLogList.size();
                            userPrizeLogList.addAll(datas);
                            // For example, with 20 records shown and 20 more arriving,
                            // notifyItemRangeInserted(20, 20) adds positions 20 to 39.
                            prizeListRv.getAdapter().notifyItemRangeInserted(datasize, datas.size());
                            pageIndex++;
                        }
                    }
                    // A short page marks the end. For example, 7 records, or a null list, disables
                    // further load-more, while exactly 20 leaves it on.
                    if (datas == null || datas.size() < 20) {
                        prizeList_smartRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        prizeList_smartRefresh.finishLoadMore();
                    }
                } else {
                    MyToast.show(resultUtil.getMsg());
                    // A failed later page keeps the prizes already shown.
                    if (pageIndex == 1) {
                        prizeListRv.setVisibility(View.GONE);
                        noPrizeData.setVisibility(View.VISIBLE);
                    }
                    // Ends the load-more spinner without marking the end, so the user can try
                    // again.
                    prizeList_smartRefresh.finishLoadMore();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error on a later page keeps the records already listed.
                if (pageIndex == 1) {
                    prizeListRv.setVisibility(View.GONE);
                    noPrizeData.setVisibility(View.VISIBLE);
                }
                prizeList_smartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the page at pageIndex, which is how the first page arrives.
        loadData();
    }
}
