package com.app.jingren.jrscreen.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * Product detail of one product for a user (bussinessType 0 = normal sale).
 */
public class ProductManageActivity extends BaseActivity {
    public static void actionStartToProductDetail(Activity activity, UserBean user, int bussinessType, ProductInfoBean product) {
        Intent intent = new Intent(activity, ProductManageActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("product", product);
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
        toolBar.setTitle("商品详情");
        ProductInfoBean product = (ProductInfoBean) getIntent().getSerializableExtra("product");
        if (product != null) {
            ((TextView) findViewById(R.id.screenContent)).setText(product.getName());
        }
    }
}
