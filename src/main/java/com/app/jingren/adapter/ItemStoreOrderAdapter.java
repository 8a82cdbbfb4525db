/*
 * Builds one block of the confirm-order screen for each store order: buyer, store name, invoice,
 * shipping rule, remark box, item count and totals. Screen-wide flags (points exchange, lucky
 * wheel, buyer) are set through setters and read on each bind. setBuyUser must be called before
 * rows are bound, because convert reads the buyer's branch flag. Each row builds its own vertical
 * ItemConfirmProductAdapter for its items. The remark box writes into the row's order bean, and
 * taps on store name and invoice go to storeOrderClickListener.
 */
package com.app.jingren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.LogisticsBean;
import com.app.base.data.OrderItemBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：确认订单-商家商品列表
 */

public class ItemStoreOrderAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean> {

    private Map<Integer, String> orderUserMessage = new HashMap<>();
    private String useAddress = "";
    private int priceType;
    /**
     * Also passed to each product list, and it hides the invoice row.
     */
    private boolean isJifenChange;//是否积分置换
    /**
     * Like the points flag, it hides the invoice row and is handed to the product list.
     */
    private boolean isJifenWheel;//是否幸运大转盘
    private storeOrderClickListener storeClickListener;
    /**
     * Buyer placing the order; its branch flag decides whether per-order buyer names and price
     * rows appear.
     */
    private UserBean buyUser;

    public storeOrderClickListener getStoreClickListener() {
        return storeClickListener;
    }

    public void setStoreClickListener(storeOrderClickListener storeClickListener) {
        this.storeClickListener = storeClickListener;
    }

    public void setJifenChange(boolean jifenChange) {
        isJifenChange = jifenChange;
    }

    public void setJifenWheel(boolean jifenWheel) {
        isJifenWheel = jifenWheel;
    }

    public void setUseAddress(String useAddress) {
        this.useAddress = useAddress;
    }

    public void setBuyUser(UserBean buyUser) {
        this.buyUser = buyUser;
    }

    public ItemStoreOrderAdapter(Context mContext, List<UserOrderInfoBean> mDatas) {
        super(mContext, mDatas);
        priceType = getApp().getSalePriceType();
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_confirmorder_store;
    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean data, int position) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseRecyclerViewHolder holder, final UserOrderInfoBean data, final int position) {

        //采购人
        LinearLayout userLy = holder.getView(R.id.confirmOrder_userLy);
        ImageView userHead = holder.getView(R.id.confirmorder_userHead);
        TextView userName = holder.getView(R.id.confirmOrder_userName);

        LinearLayout storeLy = holder.getView(R.id.confirmOrder_storeLy);
        TextView storeName = holder.getView(R.id.confirmOrder_storeName);
        RecyclerView productRV = holder.getView(R.id.confirmOrder_productsRV);

        //显示开票信息
        LinearLayout fapiaoLy = holder.getView(R.id.storeFapiaoLy);
        // The invoice row is hidden for points exchange, lucky-wheel orders or when invoices are
        // closed app-wide; otherwise it is shown.
        if (isJifenChange || getApp().isCloseInvoice() || isJifenWheel) {
            fapiaoLy.setVisibility(View.GONE);
        } else {
            fapiaoLy.setVisibility(View.VISIBLE);
        }
        TextView fapiaoText = holder.getView(R.id.fapiao);

        LinearLayout logisticsLy = holder.getView(R.id.storeLogisticsLy);

        EditText beizhu = holder.getView(R.id.beizhuContent);
        TextView expressinfo = holder.getView(R.id.expressDes);

        TextView productSum = holder.getView(R.id.productSum);

        LinearLayout priceLy = holder.getView(R.id.storePriceLy);
        LinearLayout yunfeiPriceLy = holder.getView(R.id.storeYunfeiPriceLy);

        PriceTextView orderPriceTv = holder.getView(R.id.store_orderPrice);
        PriceTextView yunfeiPriceTv = holder.getView(R.id.store_yunfeiPrice);

        // Order and freight totals show only for merged-company mode or a buyer with branches; the
        // freight line further needs region-based fares.
        if (getApp().isMergeCompany() || buyUser.isHasBranch()) {
            priceLy.setVisibility(View.VISIBLE);
            if (getApp().isRegionFare()) {
                yunfeiPriceLy.setVisibility(View.VISIBLE);
            } else {
                yunfeiPriceLy.setVisibility(View.GONE);
            }
        } else {
            priceLy.setVisibility(View.GONE);
            yunfeiPriceLy.setVisibility(View.GONE);
        }

        // A buyer with branches places orders for several users, so each block names the user; in
        // single-store mode the store line is hidden as well.
        if (buyUser.isHasBranch()) {
            userName.setText(data.getUsername());
            userLy.setVisibility(View.VISIBLE);
            if (getApp().isSinglestore()){
                storeLy.setVisibility(View.GONE);
            }
        } else {
            userLy.setVisibility(View.GONE);
        }

        if (data.getInvoice() != null) {
            // Invoice text is the header type and header name joined by " - ".
            fapiaoText.setText(data.getInvoice().getHeadertype() + " - " + data.getInvoice().getHeadername());
        } else {
            fapiaoText.setText("本次不开具发票");
        }

        // The store line shows the order's admin full name.
        storeName.setText(data.getTbAdmin().getFullname());

        List<OrderItemBean> items = data.getOrderItems();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        productRV.setLayoutManager(manager);
        ItemConfirmProductAdapter adapter = new ItemConfirmProductAdapter(mContext, items);
        int showtype = ItemConfirmProductAdapter.ORDER_NOMAL_SHOW;
        // An app config entry "orderListShowType" overrides the normal display mode; its value is
        // parsed as an int.
        if (getApp().getAppConfigMapList().containsKey("orderListShowType")) {
            showtype = Integer.parseInt(getApp().getAppConfigMapList().get("orderListShowType"));
        }
        adapter.setShowType(showtype);
        adapter.setJifenChange(isJifenChange);
        adapter.setJifenWheel(isJifenWheel);
        productRV.setAdapter(adapter);

        // The order total from the bean is shown as is; it is not summed from the items here.
        final float orderPrice = data.getTotal();

        final LogisticsBean logistics = data.getLogistics();
        if (logistics != null) {
            logisticsLy.setVisibility(View.VISIBLE);
            String logisticsRemarks = logistics.getRemarks();
            // Promotion text is only considered on Android 7.0 (API 24) and up; older versions go
            // straight to the default shipping rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (logistics.isActionDate()) {
                    //活动中，满
                    expressinfo.setText("活动中：满" + logistics.getIntervalamount() + "包邮, 新疆，西藏，等偏远地区不包邮");
                } else {
                    //不是活动期间物流规则
                    if (!TextUtils.isEmpty(logisticsRemarks) && logisticsRemarks.contains(logistics.getDefaultamount() + "")) {
                        expressinfo.setText(logisticsRemarks);
                    } else {
                        // With a threshold of -1 or less and no matching remarks, the shipping
                        // text is not set for this row.
                        if (logistics.getDefaultamount() > -1) {
                            if (!TextUtils.isEmpty(logisticsRemarks)) {
                                String content = "满" + logistics.getDefaultamount() + "包邮，" + logisticsRemarks;
                                expressinfo.setText(content);
                            } else {
                                String content = "满" + logistics.getDefaultamount() + "包邮, 新疆，西藏，等偏远地区不包邮";
                                expressinfo.setText(content);
                            }
                        }
                    }
                }
            } else {
                //不支持活动显示物流信息
                if (!TextUtils.isEmpty(logisticsRemarks) && logisticsRemarks.contains(logistics.getDefaultamount() + "")) {
                    expressinfo.setText(logisticsRemarks);
                } else {
                    if (logistics.getDefaultamount() > -1) {
                        if (!TextUtils.isEmpty(logisticsRemarks)) {
                            String content = "满" + logistics.getDefaultamount() + "包邮，" + logisticsRemarks;
                            expressinfo.setText(content);
                        } else {
                            String content = "满" + logistics.getDefaultamount() + "包邮, 新疆，西藏，等偏远地区不包邮";
                            expressinfo.setText(content);
                        }
                    }
                }
            }
        } else {
            logisticsLy.setVisibility(View.GONE);
        }

        // Freight comes from the bean, even when its row is hidden.
        yunfeiPriceTv.setPriceText(data.getYunfei());
        // A recycled row drops the watcher of the order it showed before and shows this order's remark.
        if (beizhu.getTag() instanceof TextWatcher) {
            beizhu.removeTextChangedListener((TextWatcher) beizhu.getTag());
        }
        // The old watcher must be removed before setText. Otherwise setText would fire it and copy
        // this order's remark into the previously bound order.
        beizhu.setText(data.getUsermessage());
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remark is written straight into this row's order bean on each change.
                data.setUsermessage(editable.toString());
            }
        };
        beizhu.addTextChangedListener(remarkWatcher);
        // The tag keeps this watcher so the next bind of this view can find and remove it.
        beizhu.setTag(remarkWatcher);

        int productNumber = 0;
        for (OrderItemBean item : items) {
            // Each item adds its number divided by its minimum unit, rounded. Example: number 12
            // with minnumber 4 adds 3, so items of 3 and 2 units show "共5件".
            productNumber += Math.round(item.getNumber() / item.getMinnumber());
        }

        productSum.setText("共" + productNumber + "件");
        orderPriceTv.setPriceText(orderPrice);

        storeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storeClickListener != null) {
                    // Passes the store's admin bean so the screen can open that store.
                    storeClickListener.onStoreNameClick(data.getTbAdmin());
                }
            }
        });

        fapiaoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storeClickListener != null) {
                    // Passes the order and its position so the screen can update that order's
                    // invoice and rebind it.
                    storeClickListener.onClickSubmitFapiao(data, position);
                }
            }
        });
    }

    public interface storeOrderClickListener {
        void onClickSubmitFapiao(UserOrderInfoBean data, int position);

        void onStoreNameClick(TbAdminBean admin);
    }
}
