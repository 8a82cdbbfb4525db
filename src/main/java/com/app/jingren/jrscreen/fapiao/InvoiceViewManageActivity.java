/*
 * Lets the user pick one of their saved invoice headers for an order, enter a new header, or
 * choose none, and sends the choice back. init loads the header list and adds a clickable row for
 * each header; save uploads a new header and, on success, uses the server's copy of it. Listed
 * rows and saved headers both go through toInvoice, which ties the header to the user and to the
 * order's company, and choose posts the result and closes the screen.
 */
package com.app.jingren.jrscreen.fapiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.Invoice;
import com.app.base.data.InvoiceHeader;
import com.app.base.data.JsonResultData;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.base.event.EventOfAppleFapiao;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Invoice for one store order of the order being confirmed; the choice goes back to
 * ConfirmOrderFragment as EventOfAppleFapiao (null invoice = no invoice this time). The user's saved
 * headers are listed; a new header is saved on the server and used at once. invoice = current choice.
 */
public class InvoiceViewManageActivity extends BaseActivity {
    /**
     * Read from the intent without a null check; every request uses its id.
     */
    private UserBean user;
    /**
     * May be null; save then uses the app's basic company id and toInvoice leaves the company
     * unset.
     */
    private UserOrderInfoBean order;
    private LinearLayout listLy;

    /**
     * invoice is the current choice and may be null; it only decides which row gets the tick.
     */
    public static void actionStartApply(Activity activity, Invoice invoice, UserOrderInfoBean order, UserBean user,
                                        int bussinessType, boolean apply, boolean showPrice) {
        Intent intent = new Intent(activity, InvoiceViewManageActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("order", order);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("apply", apply);
        intent.putExtra("showPrice", showPrice);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.invoiceview_layout;
    }

    @Override
    protected void init() {
        user = (UserBean) getIntent().getSerializableExtra("user");
        order = (UserOrderInfoBean) getIntent().getSerializableExtra("order");
        EnjoyshopToolBar toolBar = findViewById(R.id.invoiceToolBar);
        toolBar.setTitle("发票信息");
        toolBar.setTitleTextColor(Color.BLACK);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        listLy = findViewById(R.id.invoiceList);
        // The none button posts a null invoice.
        findViewById(R.id.invoiceNone).setOnClickListener(v -> choose(null));
        findViewById(R.id.invoiceSave).setOnClickListener(v -> save());
        HttpDataRequest.getInvoiceHeaderList(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // A state other than 1 leaves the list empty with no message.
                if (result.getState() == 1) {
                    Invoice current = (Invoice) getIntent().getSerializableExtra("invoice");
                    for (Object o : JSON.parseArray(result.getData())) {
                        final Invoice invoice = toInvoice((JSONObject) o);
                        TextView row = new TextView(mContext);
                        row.setPadding(36, 28, 36, 28);
                        row.setTextColor(Color.DKGRAY);
                        // A row is ticked when its header id equals the current invoice's header
                        // id; with no current invoice no row is ticked.
                        boolean chosen = current != null && current.getHeaderId() == invoice.getHeaderId();
                        // Row text is the header name, plus two spaces and the tax id when one is
                        // set.
                        row.setText((chosen ? "✔ " : "") + invoice.getHeadername()
                                + (TextUtils.isEmpty(invoice.getDutyid()) ? "" : "  " + invoice.getDutyid()));
                        // invoice is final per row, so each row's click chooses its own header.
                        row.setOnClickListener(v -> choose(invoice));
                        listLy.addView(row);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败");
            }
        });
    }

    /** A saved header as the invoice of this order (invoicetotal 0 = the order's total). */
    private Invoice toInvoice(JSONObject header) {
        // fastjson copies the fields with matching names; the header's own id is stored separately
        // as headerId.
        Invoice invoice = JSON.toJavaObject(header, Invoice.class);
        invoice.setHeaderId(header.getIntValue("id"));
        // The current user's id and full name are attached to every invoice built here.
        invoice.setUid(user.getId());
        invoice.setUsername(user.getFullname());
        if (order != null) {
            invoice.setCompanyid(order.getCompanyid());
        }
        return invoice;
    }

    private void save() {
        InvoiceHeader header = new InvoiceHeader();
        // Type 1 (personal) when the box is ticked, otherwise 0.
        header.setHeadertype(((CheckBox) findViewById(R.id.invoicePersonal)).isChecked() ? 1 : 0);
        header.setHeadername(((EditText) findViewById(R.id.invoiceHeadername)).getText().toString().trim());
        header.setDutyid(((EditText) findViewById(R.id.invoiceDutyid)).getText().toString().trim());
        header.setCompanyid(order == null ? app.getBasicCompanyID() : order.getCompanyid());
        // A name is always needed, the tax id only for type 0: a ticked box with an empty tax id
        // passes, an unticked one is stopped.
        if (TextUtils.isEmpty(header.getHeadername()) || (header.getHeadertype() == 0 && TextUtils.isEmpty(header.getDutyid()))) {
            MyToast.show("请填写发票抬头和纳税人识别号");
            return;
        }
        HttpDataRequest.uploadInvoiceHeader(user.getId(), header, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                if (result.getState() == 1) {
                    // The saved header comes back in data and is turned into an invoice the same
                    // way as a listed row, then chosen at once.
                    choose(toInvoice(JSON.parseObject(result.getData())));
                } else {
                    MyToast.show(result.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败");
            }
        });
    }

    /**
     * Posts on the default EventBus, null meaning no invoice, and closes the screen either way.
     */
    private void choose(Invoice invoice) {
        EventOfAppleFapiao event = new EventOfAppleFapiao();
        event.invoice = invoice;
        EventBus.getDefault().post(event);
        finish();
    }
}
