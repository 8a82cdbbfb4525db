/*
 * Shows the user's cart inside a container: lines with check boxes, +/- and slide delete, the
 * total of the checked lines, a select-all box, and one button that checks out or deletes
 * depending on edit mode. cartList is the adapter's data. updateShopCart refills it from the
 * server while keeping each line's checked state by id; showList then redraws, sets the empty text
 * and recomputes the total. Quantity changes, deletions and exchange choices all go through
 * reloadAnswer, which shows a loading dialog and reloads the cart after any server answer. A null
 * user, or one whose audittype is -5, counts as a tourist and gets no cart request.
 */
package com.app.jingren.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.base.event.EventOfUpdateCartNum;
import com.app.jingren.MainApplication;
import com.app.jingren.adapter.ItemShopcartProductAdapter;
import com.app.jingren.callback.SimpleCallback;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * The cart (app/appCartShow) built inside the given container: lines with check boxes and +/-,
 * exchange (换购) items under their main line, the total of the checked lines, and a button that
 * checks out (or deletes, in edit mode). A tourist has no cart and is asked to log in.
 */
public class ShopcartView {
    private final Activity activity;
    private final MainApplication app;
    /**
     * Replaced by the application's current user on each updateShopCart when one is available.
     */
    private UserBean user;
    /**
     * Given to the adapter and only ever cleared and refilled in place.
     */
    private final List<OrderItemBean> cartList = new ArrayList<>();
    private final ItemShopcartProductAdapter adapter;
    private final TextView editTv, emptyTv, totalTv, settleTv;
    private final CheckBox allCheck;
    /**
     * false means the bottom button checks out; true means it deletes the checked lines.
     */
    private boolean editPro;

    /**
     * @param flag                not used yet (its meaning is not fixed by the callers)
     * @param navigationBarHeight not used yet (y offset for bottom popups)
     */
    public ShopcartView(View root, Activity activity, MainApplication app, boolean flag, UserBean user, int navigationBarHeight) {
        this.activity = activity;
        this.app = app;
        this.user = user;
        // The cart layout is inflated only when the container does not already hold the cart list.
        if (root.findViewById(R.id.shopcart_rv) == null && root instanceof ViewGroup) {
            LayoutInflater.from(activity).inflate(R.layout.view_shopcart, (ViewGroup) root, true);
        }
        editTv = root.findViewById(R.id.shopcart_edit);
        emptyTv = root.findViewById(R.id.shopcart_empty);
        totalTv = root.findViewById(R.id.shopcart_total);
        settleTv = root.findViewById(R.id.shopcart_settle);
        allCheck = root.findViewById(R.id.shopcart_allCheck);
        RecyclerView rv = root.findViewById(R.id.shopcart_rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ItemShopcartProductAdapter(activity, cartList);
        adapter.setUser(user);
        adapter.setItemShopcartProductClickListener(new CartLineListener());
        rv.setAdapter(adapter);

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditPro(!editPro);
            }
        });
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every line takes the box's new state. updateTotal then sets the box again from
                // the lines.
                for (OrderItemBean item : cartList) {
                    item.setChosed(allCheck.isChecked());
                }
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        settleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrderItemBean> chosen = chosenItems();
                // Checked in this order: not logged in, nothing checked, edit mode (delete), then
                // checkout.
                if (isTourist()) {
                    MyToast.show("您还未登录，请先去登录");
                } else if (chosen.isEmpty()) {
                    MyToast.show("请选择商品");
                } else if (editPro) {
                    deleteItems(chosen);
                } else {
                    // Checkout receives the checked lines and their total including exchange
                    // items.
                    OrderPayManageActivity.actionStart(ShopcartView.this.activity, OrderPayManageActivity.FRAGMENT_CONFIRMORDER,
                            chosen, ShopcartView.this.user, 0, totalOf(chosen), OrderPayManageActivity.BUYTYPE_SHOPCART);
                }
            }
        });
        // The constructor sends no request; the cart stays empty until updateShopCart is called.
        setEditPro(false);
        showList();
    }

    /** Edit mode turns the button into "delete" and hides the total. */
    public void setEditPro(boolean edit) {
        editPro = edit;
        editTv.setText(edit ? "完成" : "编辑");
        settleTv.setText(edit ? "删除" : "结算");
        totalTv.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Reloads the cart of the current user. Checked lines stay checked. The callback (may be null)
     * hears the outcome.
     */
    public void updateShopCart(final SimpleCallback callback) {
        // When the application has no user, the previous user is kept.
        if (app.getUserInfo() != null) {
            user = app.getUserInfo();
            adapter.setUser(user);
        }
        if (isTourist()) {
            // A tourist's cart is cleared locally, so a logged-out user sees the login text
            // instead of old lines.
            cartList.clear();
            showList();
            if (callback != null) callback.failed("您还未登录，请先去登录");
            return;
        }
        HttpDataRequest.getShopcartProducts(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                if (result.getState() != 1) {
                    // On a server failure the current lines stay as they were.
                    if (callback != null) callback.failed(result.getErrmsg());
                    return;
                }
                Set<Integer> chosenIds = new HashSet<>();
                for (OrderItemBean item : chosenItems()) {
                    chosenIds.add(item.getId());
                }
                List<OrderItemBean> lines = JSON.parseArray(result.getData(), OrderItemBean.class);
                cartList.clear();
                // A null data array leaves the cart empty.
                if (lines != null) {
                    for (OrderItemBean item : lines) {
                        item.setChosed(chosenIds.contains(item.getId()));
                        cartList.add(item);
                    }
                }
                showList();
                if (callback != null) callback.success("");
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("购物车加载失败");
                if (callback != null) callback.failed("购物车加载失败");
            }
        });
    }

    private boolean isTourist() {
        // -5 is the audittype that marks a user with no cart.
        return user == null || user.getAudittype() == -5;
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // The empty view explains why it is empty: not logged in, or simply no items.
        emptyTv.setText(isTourist() ? "您还未登录，请先去登录" : "购物车还是空的");
        emptyTv.setVisibility(cartList.isEmpty() ? View.VISIBLE : View.GONE);
        updateTotal();
    }

    private List<OrderItemBean> chosenItems() {
        List<OrderItemBean> chosen = new ArrayList<>();
        for (OrderItemBean item : cartList) {
            if (item.getChosed()) chosen.add(item);
        }
        return chosen;
    }

    /** The lines' totals with their exchange items. */
    private float totalOf(List<OrderItemBean> items) {
        // Adds each line's total and the totals of its exchange items with FloatUtil, then formats
        // with the app's scale. For example, a line of 10.5 with an exchange item of 2.25, plus a
        // line of 3, gives 15.75 before formatting.
        float total = 0;
        for (OrderItemBean item : items) {
            total = FloatUtil.add(total, item.getTotal());
            if (item.getExchangeItemList() != null) {
                for (OrderItemBean ex : item.getExchangeItemList()) {
                    total = FloatUtil.add(total, ex.getTotal());
                }
            }
        }
        return CommonUtil.formatPrice(total, app.getScalenumber());
    }

    private void updateTotal() {
        List<OrderItemBean> chosen = chosenItems();
        totalTv.setText("合计：¥" + totalOf(chosen));
        // An empty cart leaves select-all unchecked even though no line is unchecked.
        allCheck.setChecked(!cartList.isEmpty() && chosen.size() == cartList.size());
    }

    /** Answers of the cart change requests: success reloads the cart, failure shows the message. */
    private HttpRequestManage.httpCallback reloadAnswer() {
        // The dialog opens when the callback is built, that is, as each change request is sent.
        // Both outcomes close it.
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        return new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // The cart badge event is posted only on state 1, but the cart is reloaded either
                // way, so the list matches the server after a refused change too.
                if (result.getState() == 1) {
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                } else {
                    MyToast.show(result.getErrmsg());
                }
                updateShopCart(null);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("网络连接失败，请稍后再试");
            }
        };
    }

    private void changeNumber(OrderItemBean item, float num) {
        // num is the new absolute quantity of the line, not a difference.
        HttpDataRequest.updateCartNumOiid(user.getId(), item.getId(), num, reloadAnswer());
    }

    private void deleteItems(List<OrderItemBean> items) {
        HttpDataRequest.deleteShopcartProduct(user.getId(), items, reloadAnswer());
    }

    /**
     * Offers the exchange products of a line (app/getExchangeProductsData) in a multi-choice
     * dialog, the ones already taken checked; the choice replaces the line's exchange items.
     */
    private void chooseExchange(final OrderItemBean main) {
        // Offers are looked up by the line's product, the user and the app's basic company id.
        HttpDataRequest.getExchangeProductListData(main.getProduct().getId(), user.getId(), app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                    return;
                }
                final List<ProductInfoBean> offers = JSON.parseArray(result.getData(), ProductInfoBean.class);
                if (offers == null || offers.isEmpty()) {
                    MyToast.show("暂无换购商品");
                    return;
                }
                String[] names = new String[offers.size()];
                final boolean[] checked = new boolean[offers.size()];
                for (int i = 0; i < offers.size(); i++) {
                    ProductInfoBean p = offers.get(i);
                    // Each entry shows the name and the promotion price for the app's sale-price
                    // type and scale.
                    names[i] = p.getName() + "  ¥" + p.getPromoteprice(app.getSalePriceType(), app.getScalenumber());
                    if (main.getExchangeItemList() != null) {
                        for (OrderItemBean ex : main.getExchangeItemList()) {
                            // An offer starts checked when any existing exchange item of the line
                            // has its product id.
                            checked[i] |= ex.getPid() == p.getId();
                        }
                    }
                }
                new AlertDialog.Builder(activity).setTitle("选择换购商品")
                        .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The dialog's ticks are kept in the same array that seeded it, so
                                // confirming reads the final choices.
                                checked[which] = isChecked;
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Every offer is sent, each marked with its checked state and the
                                // product's minimum quantity.
                                List<OrderItemBean> items = new ArrayList<>();
                                for (int i = 0; i < offers.size(); i++) {
                                    OrderItemBean item = new OrderItemBean();
                                    item.setProduct(offers.get(i));
                                    item.setNumber(offers.get(i).getMinnumber());
                                    item.setChosed(checked[i]);
                                    items.add(item);
                                }
                                HttpDataRequest.addExchangeProductToShopcart(app, main.getId(), items, reloadAnswer());
                            }
                        }).show();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败，请稍后再试");
            }
        });
    }

    private class CartLineListener implements ItemShopcartProductAdapter.ItemShopcartProductClickListener {
        @Override
        public void OnCheckListener(boolean isChecked, int position) {
            // Only the flag and the total change locally; nothing is sent to the server.
            cartList.get(position).setChosed(isChecked);
            updateTotal();
        }

        @Override
        public void OnAddProductNum(int position) {
            OrderItemBean item = cartList.get(position);
            // One minimum package more. For example, 4 with a minimum of 2 sends 6.
            changeNumber(item, ShopCartService.getInstance().addCartNumber(item.getNumber(), item.getProduct().getMinnumber()));
        }

        @Override
        public void OnDecreaseProductNum(int position) {
            OrderItemBean item = cartList.get(position);
            float min = item.getProduct().getMinnumber();
            // A line already at or below its minimum quantity is not reduced. For example, 2 with
            // a minimum of 2 shows a toast, while 6 sends 4.
            if (item.getNumber() > min) {
                changeNumber(item, ShopCartService.getInstance().reduceCartNumber(item.getNumber(), min));
            } else {
                MyToast.show("不能再减少了");
            }
        }

        @Override
        public void OnModifyProductNum(float num, int position) {
            // The typed quantity is sent unchanged.
            changeNumber(cartList.get(position), num);
        }

        @Override
        public void OnClickItemViewListener(int position) {
            ProductManageActivity.actionStartToProductDetail(activity, user, 0, cartList.get(position).getProduct());
        }

        @Override
        public void OnClickExchangeProduct(OrderItemBean orderItemBean) {
            ProductManageActivity.actionStartToProductDetail(activity, user, 0, orderItemBean.getProduct());
        }

        @Override
        public void onClickToExchange(OrderItemBean orderItemBean, int position) {
            chooseExchange(orderItemBean);
        }

        @Override
        public void onSlideDeleteProduct(OrderItemBean orderItemBean, int position) {
            // A slide delete uses the same request as a bulk delete, with a one-line list.
            List<OrderItemBean> one = new ArrayList<>();
            one.add(orderItemBean);
            deleteItems(one);
        }
    }
}
