/*
 * Binding compares each activity's product count with the last page it reached to decide whether
 * "more" shows. Clicking "more" requests the next page, appends the result to that activity's own
 * product list, records the page, and rebinds every row. setUser must be called before a click,
 * since the request reads the user's id and company id.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * One row per discount activity, each with a nested product list and a "more" button. Each
 * activity arrives with page pageIndex; the pages it loaded after that are kept per activity.
 */
public class ItemSingleDiscountAdapter extends BaseRecyclerViewAdapter<ActivityDiscount> {
    /**
     * This is the starting page for every activity that has no recorded page. Changing it affects
     * all of those activities at once.
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and as the full-page test that decides whether "more" shows.
     */
    private int pageSize = 25;
    private UserBean user;
    /** The last page each activity has loaded, for activities that loaded more. */
    private final Map<ActivityDiscount, Integer> loadedPages = new WeakHashMap<>();
    private onProductClickListener productClickListener;

    public interface onProductClickListener{
        void onProductItemClick(ProductInfoBean pro, int position);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setProductClickListener(onProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public ItemSingleDiscountAdapter(Context context, List<ActivityDiscount> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_singlediscount;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityDiscount pageData, final int position) {
        TextView titleTv = (TextView) holder.getView(R.id.discountTitleDes);
        LinearLayout moreLy = (LinearLayout) holder.getView(R.id.tejiaMoreLy);
        titleTv.setText(pageData.getActivityname());
        RecyclerView productRv = (RecyclerView) holder.getView(R.id.productRv);
        List<ProductInfoBean> productList = pageData.getProductList();
        Integer loaded = loadedPages.get(pageData);
        // "more" shows while every page this activity loaded was full. For example, with pageSize
        // 25, 25 products after page 1 keep it, and 30 after page 2 hide it.
        if (productList.size() >= (loaded == null ? pageIndex : loaded) * pageSize) {
            moreLy.setVisibility(View.VISIBLE);
        } else {
            moreLy.setVisibility(View.GONE);
        }

        // With vertical scrolling turned off, the nested list never scrolls on its own, so all of
        // its rows are laid out inside the outer list's scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        productRv.setLayoutManager(manager);
        //单品Rv加载数据
        ItemActivitySingleProAdapter adapter = new ItemActivitySingleProAdapter(mContext, productList);
        adapter.setUser(user);
        adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object object, int position) {
                if(productClickListener != null){
                    productClickListener.onProductItemClick((ProductInfoBean) object, position);
                }
            }
        });
        productRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        moreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call fetches the activity's next page. For example, after page 1 is shown,
                // a click requests page 2.
                loadMore(pageData);
            }
        });
    }

    private void loadMore(final ActivityDiscount activityDiscount) {
        Integer loaded = loadedPages.get(activityDiscount);
        // For example, after setPageIndex(3) an activity with no recorded page asks for page 4.
        final int page = (loaded == null ? pageIndex : loaded) + 1;
        // The loading dialog is closed on both the success and the error path.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        //调用接口加载数据
        HttpDataRequest.getActivityTejiaData(page, pageSize, user.getId(), user.getCompanyid(), activityDiscount.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responseOrg, int requestCode) {
                JsonResultData resultData = JSON.parseObject(responseOrg, JsonResultData.class);
                // The page is recorded only on success, so after a failure the next click asks for
                // the same page again.
                if (resultData.getState() == 1) {
                    String dataStr = resultData.getData();
                    List<ProductInfoBean> list = JSON.parseArray(dataStr, ProductInfoBean.class);
                    activityDiscount.getProductList().addAll(list);
                    loadedPages.put(activityDiscount, page);
                    // This rebinds every row, which both shows the new products and works out the
                    // activity's "more" visibility again.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    public void itemViewClickListener(ActivityDiscount pageData, int position) {

    }
}
