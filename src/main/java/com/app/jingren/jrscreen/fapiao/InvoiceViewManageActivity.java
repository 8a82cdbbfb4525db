package com.app.jingren.jrscreen.fapiao;

import android.app.Activity;
import android.content.Intent;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.Invoice;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Invoice for one store order of the order being confirmed; the choice goes back to
 * ConfirmOrderFragment as EventOfAppleFapiao. invoice = current choice (may be null).
 */
public class InvoiceViewManageActivity extends BaseActivity {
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
        return R.layout.screen_simple;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("发票信息");
    }
}
