package com.app.jingren.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.data.AddCartData;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.base.event.EventOfUpdateCartNum;
import com.app.base.event.EventOfUpdateProduct;
import com.app.jingren.callback.CartCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Cart requests shared by the product lists. Answers go to a CartCallBack: success with the cart
 * line, failed(server message, server data) or error(network text).
 */
public class ShopCartService {
    private static ShopCartService instance;

    public static synchronized ShopCartService getInstance() {
        if (instance == null) {
            instance = new ShopCartService();
        }
        return instance;
    }

    /**
     * add 0 sets the cart quantity to number, 1 adds number to it. With notify true the new count
     * is posted (EventOfUpdateProduct "cartnum") so other lists mirror it; the cart tab's number
     * follows every change.
     */
    public void addProductCart(UserBean user, ProductInfoBean product, float number, int bussinessType, int add,
                               boolean notify, CartCallBack cb) {
        HttpDataRequest.addProductToCart(product.getId(), user.getId(), number, bussinessType, add,
                new CartAnswer(product, notify, cb));
    }

    /**
     * Sets the absolute cart quantity; 0 removes the line.
     */
    public void updateProductNumber(UserBean user, ProductInfoBean product, float number, int bussinessType,
                                    boolean notify, CartCallBack cb) {
        HttpDataRequest.updateProductCartNum(user.getId(), product.getId(), number, bussinessType,
                new CartAnswer(product, notify, cb));
    }

    /** Next quantity after a plus tap: one more minimum package. */
    public float addCartNumber(float current, float minnumber) {
        return CommonUtil.formatScale2(FloatUtil.add(current, minnumber));
    }

    /** Next quantity after a minus tap: one minimum package less, never below 0. */
    public float reduceCartNumber(float current, float minnumber) {
        float next = CommonUtil.formatScale2(FloatUtil.sub(current, minnumber));
        return next < 0 ? 0 : next;
    }

    private static class CartAnswer implements HttpRequestManage.httpCallback {
        private final ProductInfoBean product;
        private final boolean notify;
        private final CartCallBack cb;

        CartAnswer(ProductInfoBean product, boolean notify, CartCallBack cb) {
            this.product = product;
            this.notify = notify;
            this.cb = cb;
        }

        @Override
        public void success(String body, int id) {
            JsonResultData result = JSON.parseObject(body, JsonResultData.class);
            if (result.getState() != 1) {
                cb.failed(TextUtils.isEmpty(result.getErrmsg()) ? "购物车操作失败" : result.getErrmsg(), result.getData());
                return;
            }
            AddCartData data = JSON.parseObject(result.getData(), AddCartData.class);
            if (data == null || data.getCartOrderitem() == null) {
                cb.failed("购物车操作失败", result.getData());
                return;
            }
            cb.success(data);
            EventBus.getDefault().post(new EventOfUpdateCartNum());
            if (notify) {
                ProductInfoBean changed = new ProductInfoBean();
                changed.setId(product.getId());
                changed.setCartNumber(data.itemNumber());
                List<ProductInfoBean> list = new ArrayList<>();
                list.add(changed);
                EventOfUpdateProduct event = new EventOfUpdateProduct();
                event.products = list;
                event.updateType = "cartnum";
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void error(Call call, Exception e, int id) {
            cb.error("网络连接失败，请稍后再试");
        }
    }
}
