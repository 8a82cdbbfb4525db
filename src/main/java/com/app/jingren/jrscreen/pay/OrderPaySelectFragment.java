package com.app.jingren.jrscreen.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

import java.util.Locale;

/**
 * Payment method selection for the orders in "orderInfoBeans" (List of UserOrderInfoBean) totalling
 * "totalMoney"; "showBargain" allows bargaining. Back here is handled by OrderPayManageActivity.
 */
public class OrderPaySelectFragment extends BaseFragment {
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.screen_simple;
    }

    @Override
    public void initView(View view) {
        EnjoyshopToolBar toolBar = view.findViewById(R.id.screenToolBar);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        toolBar.setTitle("选择支付方式");
        Bundle bundle = getArguments();
        float total = bundle == null ? 0 : bundle.getFloat("totalMoney");
        ((TextView) view.findViewById(R.id.screenContent)).setText(String.format(Locale.CHINA, "应付金额：¥%.2f", total));
    }
}
