/*
 * One activity serves three modes, chosen by the "page" extra: a paged order list with status
 * tabs, one order's detail, or the refund (after-sale) list. init wires only the views of the
 * chosen mode, and onResume calls reload each time the screen is shown, which fetches that mode's
 * data. In detail mode, every action that succeeds goes through done, which fetches the order
 * again, so the buttons follow its new state. In the refund list, each row can open a
 * return-shipment form that is shared by all rows, and the fields expressRefundId and
 * expressCompany tie the form to the refund it was opened for.
 */
package com.app.jingren.jrscreen.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.RefundBean;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.adapter.ItemStoreOrderAdapter;
import com.app.jingren.jrscreen.home.HomeSimpleFragment;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.popup.RefundExpressPopup;
import com.app.jingren.jrscreen.refund.OrderRefundManageActivity;
import com.app.jingren.jrscreen.refund.SelectRefundItemPopup;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Orders of a user: the list by status tab, one order's detail (state, lines, logistics and the
 * actions of its state, after-sale of chosen lines), or the refund (after-sale) list; "page" tells which.
 */
public class OrderManageActivity extends BaseActivity {
    /**
     * These are the values of the "page" extra; each start method sets one of them.
     */
    private static final int PAGE_ORDERLIST = 0;
    private static final int PAGE_ORDERDETAIL = 1;
    private static final int PAGE_REFUNDLIST = 2;
    /** Tabs of the list; the code is the server's status filter ("" = all). */
    private static final String[] TAB_NAMES = {"全部", "待付款", "待发货", "待收货", "已完成"};
    /**
     * TAB_CODES runs parallel to TAB_NAMES by index. Each code is also stored as its tab's tag,
     * which is how loadOrders finds the selected tab.
     */
    private static final String[] TAB_CODES = {"", "0", "1", "2", "3"};
    /** Order states, in the order of the server's status codes 0..4. */
    private static final List<String> STATES = Arrays.asList("waitPay", "waitDelivery", "waitReceive", "finish", "cancel");
    /**
     * Parallel to STATES: the index found in STATES picks the label here. For example,
     * "waitReceive" has index 2 and is shown as 待收货.
     */
    private static final String[] STATE_NAMES = {"待付款", "待发货", "待收货", "已完成", "已取消"};

    /**
     * The mode is fixed once in init; reload and the click handlers branch on it.
     */
    private int page;
    /**
     * Never null: init turns a missing extra into "", and the tabs only assign their codes.
     */
    private String status;
    /**
     * When there is no "user" extra, this is the signed-in user. The refund list start passes no
     * user, so it always shows the signed-in user's refunds.
     */
    private UserBean user;
    private int bussinessType;
    /**
     * Set only in detail mode, and replaced by the freshly fetched copy in showDetail.
     */
    private UserOrderInfoBean order;
    /**
     * Backs the adapter. In list mode it holds the loaded pages; in detail mode it holds just the
     * one order.
     */
    private final List<UserOrderInfoBean> orders = new ArrayList<>();
    private ItemStoreOrderAdapter orderAdapter;
    /**
     * Set only by initTabs in list mode. loadOrders uses it, and only list mode calls loadOrders.
     */
    private LinearLayout tabsLy;
    private TextView emptyTv;
    private SmartRefreshLayout refresh;
    /** The last page of the order list shown. */
    private int listPage = 1;
    /** The refund whose return shipment is being entered, and the courier picked for it. */
    private int expressRefundId;
    /**
     * Empty until a courier is picked in the popup; openExpressForm resets it for each refund.
     */
    private String expressCompany = "";
    SelectRefundItemPopup refundItemPopup;
    RefundExpressPopup expressPopup;

    /** status "" = all orders, else a list code ("0" waiting for payment ... "3" finished). */
    public static void actionStartOrderList(Activity activity, String status, UserBean user, int bussinessType) {
        // Both start methods open a new instance of this activity, so the list, a detail and the
        // refund list can be stacked.
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_ORDERLIST);
        intent.putExtra("status", status);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        activity.startActivity(intent);
    }

    /** note: why the detail is opened (free text, not shown). */
    public static void actionStartOrderDetail(Activity activity, UserOrderInfoBean order, UserBean user, int bussinessType, String note) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_ORDERDETAIL);
        intent.putExtra("order", order);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("note", note);
        activity.startActivity(intent);
    }

    public static void actionStartRefundOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("page", PAGE_REFUNDLIST);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.ordermanage_layout;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // With no "page" extra, the activity falls back to the order list.
        page = intent.getIntExtra("page", PAGE_ORDERLIST);
        status = intent.getStringExtra("status") == null ? "" : intent.getStringExtra("status");
        // An explicit "user" extra wins even when its value is null, because the test is hasExtra
        // rather than a null check.
        user = intent.hasExtra("user") ? (UserBean) intent.getSerializableExtra("user") : app.getUserInfo();
        bussinessType = intent.getIntExtra("bussinessType", 0);
        // This is null in the list and refund modes, which never read it.
        order = (UserOrderInfoBean) intent.getSerializableExtra("order");

        EnjoyshopToolBar toolBar = findViewById(R.id.orderToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle(page == PAGE_ORDERDETAIL ? "订单详情" : page == PAGE_REFUNDLIST ? "售后列表" : "我的订单");
        emptyTv = findViewById(R.id.orderEmpty);
        refresh = findViewById(R.id.orderRefresh);
        // Pull-to-refresh is off because data reloads on resume and on tab taps. Load-more is on
        // only in list mode.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(page == PAGE_ORDERLIST);
        // Asks for the page after the last one shown; for example, after page 2 has loaded, the
        // next load-more requests page 3.
        refresh.setOnLoadMoreListener(layout -> loadOrders(listPage + 1));

        RecyclerView orderRv = findViewById(R.id.orderRv);
        orderRv.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new ItemStoreOrderAdapter(this, orders);
        orderAdapter.setBuyUser(user);
        // Only the list opens a detail on tap. In detail mode, the single card is the order
        // already open.
        orderAdapter.setRecycleViewCliclListener((data, position) -> {
            if (page == PAGE_ORDERLIST) {
                actionStartOrderDetail(this, (UserOrderInfoBean) data, user, bussinessType, "订单列表");
            }
        });
        orderRv.setAdapter(orderAdapter);

        if (page == PAGE_ORDERLIST) {
            initTabs();
        } else if (page == PAGE_ORDERDETAIL) {
            // These listeners are set once but read the order field when clicked, so they act on
            // the latest copy that showDetail stored. showDetail decides which of these buttons
            // are visible.
            findViewById(R.id.orderCancelBtn).setOnClickListener(v -> HttpDataRequest.orderCancel(user.getId(), order,
                    new Answer(this) {
                        @Override
                        public void data(String data) {
                            done("订单已取消");
                        }
                    }));
            findViewById(R.id.orderConfirmBtn).setOnClickListener(v -> HttpDataRequest.orderConfirmReceipt(order.getId(),
                    order.getCompanyid(), new Answer(this) {
                        @Override
                        public void data(String data) {
                            done("已确认收货");
                        }
                    }));
            findViewById(R.id.orderBuyAgainBtn).setOnClickListener(v -> HttpDataRequest.addOitemListToCart(order.getId(),
                    user.getId(), bussinessType, new Answer(this) {
                        @Override
                        public void data(String data) {
                            toast("商品已加入购物车");
                        }
                    }));
            // Pays for this one order at its total. The last argument is true only when the launch
            // config's "yijia" value is exactly "true".
            findViewById(R.id.orderPayBtn).setOnClickListener(v -> OrderPayManageActivity.actionStart_Pay(this,
                    new ArrayList<>(Arrays.asList(order)), user, bussinessType, order.getTotal(),
                    "true".equals(app.getAppConfigMapList().get("yijia"))));
        } else {
            // The refund list wires the express form once; openExpressForm refills it for each
            // refund.
            initExpressForm();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so changes made on the screens opened from here show.
        reload();
    }

    private void reload() {
        if (page == PAGE_ORDERLIST) {
            // Returning to the list always asks for the first page again, with the current tab's
            // status.
            loadOrders(1);
        } else if (page == PAGE_ORDERDETAIL) {
            // The detail is fetched again by id, because the copy passed in the intent may be out
            // of date.
            HttpDataRequest.getOrderInfo(order.getId(), new Answer(this) {
                @Override
                public void data(String data) {
                    showDetail(JSON.parseObject(data, UserOrderInfoBean.class));
                }
            });
        } else {
            loadRefunds();
        }
    }

    // ---- order list ----

    private void initTabs() {
        tabsLy = findViewById(R.id.orderTabs);
        tabsLy.setVisibility(View.VISIBLE);
        // Each tab gets width 0 and weight 1, so the five tabs share the row equally.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            final String code = TAB_CODES[i];
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(code);
            tab.setOnClickListener(v -> {
                // The filter is set before loading, so the load's highlight and its stale-answer
                // check both see the new tab.
                status = code;
                loadOrders(1);
            });
            tabsLy.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void loadOrders(final int which) {
        // Tabs are recoloured on every load: the tab whose tag equals status gets the selected
        // colour, and the others get the plain one.
        for (int i = 0; i < tabsLy.getChildCount(); i++) {
            TextView tab = (TextView) tabsLy.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(this, status.equals(tab.getTag()) ? R.color.orders_tab_selected : R.color.orders_tab_text));
        }
        // Snapshot of the filter this request is for.
        final String asked = status;
        HttpDataRequest.getOrderListByStatus(which, user.getId(), status, 0, new Answer(this) {
            @Override
            public void data(String data) {
                // For example, tap 待付款 and then 已完成 before the first answer arrives: that answer
                // has asked "0" while status is now "3", so it is dropped.
                if (!asked.equals(status)) {
                    return; // an answer for a tab left since
                }
                // The parsed page, its number, the backing list and the refresh layout go to
                // HomeSimpleFragment.showPage, which puts the page on screen.
                HomeSimpleFragment.showPage(refresh, orders, findViewById(R.id.orderRv), JSON.parseArray(data, UserOrderInfoBean.class), which);
                listPage = which;
                emptyTv.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void failed() {
                // Ends the load-more spinner with a failed result, so the user can pull again.
                refresh.finishLoadMore(false);
            }
        });
    }

    // ---- order detail ----

    private void showDetail(UserOrderInfoBean fresh) {
        order = fresh;
        // An unknown status gives -1. The raw status is then shown, no line is refundable, and
        // every action button and the logistics line stay hidden.
        int state = STATES.indexOf(order.getStatus());
        TextView info = findViewById(R.id.orderInfoTv);
        info.setVisibility(View.VISIBLE);
        info.setText("订单状态：" + (state < 0 ? order.getStatus() : STATE_NAMES[state]) + "\n订单号：" + order.getOrdercode()
                + "\n下单时间：" + order.getCreatedate() + "\n收货人：" + order.getReceiver() + "  " + order.getMobile()
                + "\n收货地址：" + order.getAddress());
        // The adapter shows the order itself as its single card above the lines.
        orders.clear();
        orders.add(order);
        orderAdapter.notifyDataSetChanged();

        // One row per product line, with its after-sale state; lines of a paid order may be refunded.
        LinearLayout linesLy = findViewById(R.id.orderLinesLy);
        // The old rows are cleared, so each reload does not add duplicates.
        linesLy.removeAllViews();
        final List<OrderItemBean> productLines = new ArrayList<>();
        for (OrderItemBean line : order.getOrderItems()) {
            // Lines coded "wxyf" get no row and are not offered for after-sale.
            if (!"wxyf".equals(line.getProductcoding())) {
                productLines.add(line);
            }
        }
        for (final OrderItemBean line : productLines) {
            String lineState = line.getStatus();
            // A line can be refunded only when the order is in state 1 to 3 (waiting for delivery,
            // waiting for receipt or finished) and the line is "Buying" or was refused before. For
            // example, a refused line of a finished order shows the button again, while a line in
            // "waitRefund" does not.
            boolean refundable = state >= 1 && state <= 3 && ("Buying".equals(lineState) || "RefundRefuse".equals(lineState));
            // Any other line status gives an empty label, and the row then has no second line.
            String label = "waitRefund".equals(lineState) ? "退款中" : "RefundFinish".equals(lineState) ? "已退款"
                    : "RefundRefuse".equals(lineState) ? "退款被拒" : "";
            View row = addRow(linesLy, line.getProductname() + " ×" + line.getNumber() + "  ￥" + line.getTotal()
                    + (label.isEmpty() ? "" : "\n" + label));
            if (refundable) {
                button(row, R.id.orderRow_btn1, "申请售后", v -> chooseRefundLines(line, productLines));
            }
        }

        // Cancel and pay appear only while the order waits for payment (0), and confirm only while
        // it waits for receipt (2). Buy-again appears for every later state, including cancelled
        // (4).
        findViewById(R.id.orderCancelBtn).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.orderPayBtn).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.orderConfirmBtn).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.orderBuyAgainBtn).setVisibility(state > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.orderActionsLy).setVisibility(View.VISIBLE);

        final TextView expressTv = findViewById(R.id.orderExpressTv);
        expressTv.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
        // Logistics are fetched only for orders that have shipped: waiting for receipt or
        // finished.
        if (state == 2 || state == 3) {
            HttpDataRequest.getExpressSearchRoute(order.getCompanyid(), order.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String body, int id) {
                    JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                    if (result.getState() != 1) {
                        expressTv.setText("物流信息：" + result.getErrmsg());
                        return;
                    }
                    JSONObject express = JSON.parseObject(result.getData());
                    StringBuilder text = new StringBuilder("物流信息：" + express.getString("expresscompany") + "  "
                            + express.getString("expressordercode"));
                    JSONArray traces = express.getJSONArray("traces");
                    // A missing traces array leaves just the courier line. Otherwise each trace
                    // adds its time and context on a new line.
                    for (int i = 0; traces != null && i < traces.size(); i++) {
                        text.append("\n").append(traces.getJSONObject(i).getString("time")).append("  ")
                                .append(traces.getJSONObject(i).getString("context"));
                    }
                    expressTv.setText(text);
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    expressTv.setText("物流信息：网络连接失败");
                }
            });
        }
    }

    /** The clicked line comes preselected; the chosen lines go to the refund form. */
    private void chooseRefundLines(OrderItemBean line, List<OrderItemBean> productLines) {
        // The popup hands back the lines the user chose, and they go to the refund form together.
        refundItemPopup = new SelectRefundItemPopup(this, line, productLines, list -> {
            // Before delivery only a refund is possible; afterwards the goods are returned.
            int type = "waitDelivery".equals(order.getStatus()) ? 1 : 0;
            OrderRefundManageActivity.actionStart(this, order, list, type);
        });
        refundItemPopup.showAtLocation((View) findViewById(R.id.orderRoot), Gravity.BOTTOM, 0, 0);
        CommonUtil.bgAlpha(this, 0.5f);
    }

    /**
     * Fetches the order again after the action, so the status text and the buttons follow the new
     * state.
     */
    private void done(String message) {
        toast(message);
        reload();
    }

    // ---- refund list ----

    private void loadRefunds() {
        HttpDataRequest.getRefundOrderList(user.getId(), new Answer(this) {
            @Override
            public void data(String data) {
                LinearLayout refundsLy = findViewById(R.id.orderRefundsLy);
                // The refund list is rebuilt from scratch on every load.
                refundsLy.removeAllViews();
                JSONArray refunds = JSON.parseArray(data);
                for (int i = 0; i < refunds.size(); i++) {
                    final JSONObject refund = refunds.getJSONObject(i);
                    String state = refund.getString("status");
                    // Only refunds still waiting for review get buttons; finished and refused ones
                    // are shown as text only.
                    boolean waiting = "waitRefund".equals(state);
                    boolean hasExpress = !TextUtils.isEmpty(refund.getString("expressordercode"));
                    View row = addRow(refundsLy, "订单号：" + refund.getString("ordercode")
                            + "\n商品：" + refund.getString("productname") + " ×" + refund.getFloatValue("number")
                            + "\n退款金额：￥" + refund.getFloatValue("total")
                            + "\n类型：" + (refund.getIntValue("type") == 0 ? "退货退款" : "仅退款")
                            + "\n原因：" + refund.getString("cause")
                            + "\n状态：" + (waiting ? "审核中" : "RefundFinish".equals(state) ? "已退款" : "RefundRefuse".equals(state) ? "已拒绝" : state)
                            + (hasExpress ? "\n退货物流：" + refund.getString("expresscompany") + " " + refund.getString("expressordercode") : ""));
                    if (waiting) {
                        // The cancel request carries a single RefundBean that holds only the
                        // refund's id, and the list is reloaded when it succeeds.
                        button(row, R.id.orderRow_btn1, "撤销申请", v -> {
                            RefundBean bean = new RefundBean();
                            bean.setId(refund.getIntValue("id"));
                            HttpDataRequest.orderRefundCancel(user.getId(), Arrays.asList(bean), new Answer(OrderManageActivity.this) {
                                @Override
                                public void data(String d) {
                                    toast("已撤销售后申请");
                                    loadRefunds();
                                }
                            });
                        });
                    }
                    // The form is offered only for a waiting return-and-refund (type 0) that has
                    // no tracking number yet. Once one is submitted, the reloaded row shows the
                    // logistics instead of this button.
                    if (waiting && refund.getIntValue("type") == 0 && !hasExpress) {
                        button(row, R.id.orderRow_btn2, "填写退货物流", v -> openExpressForm(refund));
                    }
                }
                emptyTv.setVisibility(refunds.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initExpressForm() {
        final TextView companyTv = findViewById(R.id.refundExpressCompany);
        companyTv.setOnClickListener(v -> {
            // The courier popup is built anew on each tap, at half the screen height.
            expressPopup = new RefundExpressPopup(this, getResources().getDisplayMetrics().heightPixels / 2);
            expressPopup.setSelectListener(name -> {
                expressCompany = name;
                companyTv.setText(name);
            });
            expressPopup.showAtLocation((View) findViewById(R.id.orderRoot), Gravity.BOTTOM, 0, 0);
        });
        // Closing only hides the form; its inputs are cleared the next time openExpressForm runs.
        findViewById(R.id.refundExpressClose).setOnClickListener(v -> findViewById(R.id.refundExpressLy).setVisibility(View.GONE));
        findViewById(R.id.refundExpressSubmit).setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.refundExpressCode)).getText().toString().trim();
            // The courier is checked before the tracking code, and only the first problem is
            // reported.
            if (TextUtils.isEmpty(expressCompany)) {
                toast("请选择快递公司");
            } else if (TextUtils.isEmpty(code)) {
                toast("请输入快递单号");
            } else {
                // Submits for the refund that openExpressForm remembered, not for whichever row
                // was tapped last.
                HttpDataRequest.orderRefundLogisticsInfo(expressRefundId, expressCompany, code, new Answer(this) {
                    @Override
                    public void data(String data) {
                        toast("退货物流已提交");
                        // Hides the form and reloads, so the row now shows the submitted
                        // logistics.
                        findViewById(R.id.refundExpressLy).setVisibility(View.GONE);
                        loadRefunds();
                    }
                });
            }
        });
    }

    private void openExpressForm(JSONObject refund) {
        // The id is kept for submit. The courier and inputs are reset so nothing from an earlier
        // refund is sent with this one.
        expressRefundId = refund.getIntValue("id");
        expressCompany = "";
        ((TextView) findViewById(R.id.refundExpressTitle)).setText("退货物流：" + refund.getString("productname"));
        ((TextView) findViewById(R.id.refundExpressCompany)).setText("");
        ((EditText) findViewById(R.id.refundExpressCode)).setText("");
        findViewById(R.id.refundExpressLy).setVisibility(View.VISIBLE);
    }

    // ---- helpers ----

    private View addRow(LinearLayout parent, String text) {
        // The row is inflated without a parent, then added to the given container.
        View row = View.inflate(this, R.layout.ordermanage_row, null);
        ((TextView) row.findViewById(R.id.orderRow_text)).setText(text);
        parent.addView(row);
        return row;
    }

    private static void button(View row, int id, String text, View.OnClickListener listener) {
        // Fills the given slot of a row and makes it visible; a slot that is never passed here
        // keeps the layout's default visibility.
        TextView button = row.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
