/*
 * Builds the order confirmation screen. Order items passed in the fragment arguments are priced
 * per store by the server, shown with the receiver, discount, coupon and freight, and then
 * submitted either as a paid order or as a points or prize claim. initData loads the user's
 * addresses, and choosing one (here or through an EventBus address event) sends a confirm request.
 * The success callback refills storeOrderList and posts to mHandler, which redraws the totals.
 * storeOrderList is shared by the adapter, the invoice event, the stock checks and both submit
 * paths; the submitting flag is set before each submit request and cleared by the result handlers.
 */
package com.app.jingren.jrscreen.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullseckill;
import com.app.base.data.AddressBean;
import com.app.base.data.ConfirmOrderData;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.LogisticsBean;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.base.event.EventOfAppleFapiao;
import com.app.base.event.EventOfSelectedAddress;
import com.app.base.event.EventOfUpdateCartNum;
import com.app.base.event.EventOfUpdateOrderList;
import com.app.base.event.EventOfUpdateProduct;
import com.app.base.event.EventOfUpdateUserCenter;
import com.app.jingren.adapter.ItemStoreOrderAdapter;
import com.app.jingren.adapter.ItemTejiachangProduct;
import com.app.jingren.jrscreen.address.AddressManager_Activity;
import com.app.jingren.jrscreen.fapiao.InvoiceViewManageActivity;
import com.app.jingren.jrscreen.home.TejiaChangeView;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData reads manageActivity and the views that initView looks up, so initView has to run
 * first. The EventBus registration made in initView is released in onDestroy.
 */
public class ConfirmOrderFragment extends BaseFragment {
    /**
     * Items taken from the fragment arguments; every confirm request sends this list unchanged.
     */
    private List<OrderItemBean> orderList = new ArrayList<>();
    /**
     * Exchange products whose changeNumber is above zero, rebuilt by updateFullChange. When it is
     * non-empty, the confirm request goes through orderConfirm2 instead of orderConfirm.
     */
    private List<ProductInfoBean> fullChangeProductList = new ArrayList<>();
    /**
     * Per-store orders from the latest confirm response. The adapter holds this same list
     * instance, so a clear and addAll followed by notifyDataSetChanged is enough to redraw it, and
     * the submit paths send whatever it holds at click time.
     */
    private List<UserOrderInfoBean> storeOrderList = new ArrayList<>();
    List<AddressBean> addressList = new ArrayList<>();
    ItemStoreOrderAdapter storeOrdersAdapter;
    /**
     * True from the start of a submit request until its result handler runs; both submit buttons
     * ignore clicks while it is set, which stops a second order being sent.
     */
    private boolean submitting;

    private TextView commitOrderBtn;
    private RecyclerView list_orderItemsRv;
    private LinearLayout yunfeiLy, submitOrderLy;
    private PriceTextView orderAmountPriceText, totalPayPriceText;
    private PriceTextView yunfeiTotalPrice;
    private PriceTextView itemsTotalPrice;
    private PriceTextView discountPriceTv, couponPriceTv;
    private TextView confirm_alert;
    LinearLayout hasDiscountLy;
    LinearLayout hascouponLy;
    TextView noDiscout;
    TextView noCoupon;

    OrderPayManageActivity manageActivity;
    private UserBean buyUser;
    /**
     * Both come from the fragment arguments; drawLogId is sent only when a wheel prize is claimed.
     */
    private int buyType, drawLogId;
    private int priceType;
    /**
     * Coupon amount from the last normal-purchase confirm response; mHandler shows the coupon row
     * only when it is above zero.
     */
    private float couponPrice;
    private ProductInfoBean productInfo;
    /**
     * Goods total before discounts; the submit button compares it with the free-shipping
     * threshold.
     */
    private float itemsOriPrice;
    /**
     * Amount due from the last confirm response. It fills both total views and is handed to the
     * payment type screen after a successful submit.
     */
    private float payTotalPrice;

    private TextView receiverNameT, receiverPhoneT, receiverAddressT, address_label;
    /**
     * Built in updateAddressLy as fuzzy address plus detailed address; while it or receiverName is
     * empty, both submit buttons only show a toast.
     */
    private String receiverAddress;
    private String receiverName;
    private String receiverPhone;
    private AddressBean selectAddress;
    private LinearLayout addReceiverLy;
    private RelativeLayout receiverAddressLy;

    private TextView confirm_invoiceInfo;
    private RelativeLayout goInvoicesLy;
    private EnjoyshopToolBar confirm_toolBar;
    private ScrollView scroll;
    /**
     * Set from the app config map in initView; together with showInvoiceTip and the user's invoice
     * type, it decides whether confirm_alert is shown.
     */
    boolean supportZidingyiPrice;
    boolean showInvoiceTip;
    /**
     * limitStock and checkStock are passed to getRegionStock in each stock check before
     * submitting.
     */
    boolean limitStock;
    boolean checkStock;
    TejiaChangeView tejiaChangeView;
    ActivityDiscount fullChangeDiscount;
    //优惠券id
    private int couponId = 0;
    private LinearLayout priceConfirmLy,submitJifenLy;
    private TextView confirm_jifenPrice;
    /**
     * Points cost shown in the points bar: zero for wheel prizes, the server's jifenTotal for
     * points exchange.
     */
    private int jifenTotalPrice;
    private TextView jifenOrderSureBtn;
    private float discountPrice,yunfeiTotal;
    LinearLayout changeProductLy;
    View changeView;
    /**
     * Freight error text from the last confirm response. It is shown after every reload, and while
     * it is non-empty, both submit buttons show it and send nothing.
     */
    private String addressError;

    @Override
    public void initView(View rootView) {
        // This cast throws ClassCastException if the fragment is hosted by any other activity, so
        // it only works inside OrderPayManageActivity.
        manageActivity = (OrderPayManageActivity) getActivity();
        // EventBus throws when a subscriber registers twice, so the check makes a repeated
        // initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        priceType = app.getSalePriceType();
        // A missing key gives false; when present, Boolean.parseBoolean is true only for the text
        // "true" in any case, so any other value also reads as false.
        supportZidingyiPrice = app.getAppConfigMapList().containsKey("supportFaPiaoPrice") ? Boolean.parseBoolean(app.getAppConfigMapList().get("supportFaPiaoPrice")) : false;
        showInvoiceTip = app.getAppConfigMapList().containsKey("showInvoiceTip") ? Boolean.parseBoolean(app.getAppConfigMapList().get("showInvoiceTip")) : false;
        checkStock = app.isCheckStock();//核对库存
        limitStock = app.getAppConfigMapList().containsKey("limitStock") ? Boolean.parseBoolean(app.getAppConfigMapList().get("limitStock")) : false;
        // The submit bar and the scroll content stay hidden until mHandler handles the first
        // successful confirm response, so a failed first load never shows zero totals.
        submitOrderLy= rootView.findViewById(R.id.submitOrderLy);
        submitOrderLy.setVisibility(View.GONE);
        scroll= rootView.findViewById(R.id.scroll);
        scroll.setVisibility(View.GONE);
        confirm_alert = rootView.findViewById(R.id.confirm_alert);
        list_orderItemsRv = rootView.findViewById(R.id.list_storeOrderItems);
        commitOrderBtn = rootView.findViewById(R.id.submitOrderBtn);
        changeProductLy = rootView.findViewById(R.id.changeProductLy);
        changeView = rootView.findViewById(R.id.tejiaChangeView);
        // The exchange section is shown only after getDisChangeProduct loads the exchange offer.
        changeProductLy.setVisibility(View.GONE);
        orderAmountPriceText = rootView.findViewById(R.id.orderAmount);
        totalPayPriceText = rootView.findViewById(R.id.confirm_totalPrice);
        itemsTotalPrice = rootView.findViewById(R.id.itemsTotalPrice);
        yunfeiLy = rootView.findViewById(R.id.yunfeiLy);
        yunfeiTotalPrice = rootView.findViewById(R.id.yunfeiTotalPrice);
        yunfeiLy.setVisibility(View.GONE);
        discountPriceTv = rootView.findViewById(R.id.discountPrice);
        couponPriceTv = rootView.findViewById(R.id.couponPriceTv);
        hasDiscountLy = rootView.findViewById(R.id.hasDiscountLy);
        hascouponLy= rootView.findViewById(R.id.hascouponLy);
        noDiscout = rootView.findViewById(R.id.noDiscout);
        // Discount and coupon start on their "none" placeholders; mHandler swaps them when the
        // server returns amounts above zero.
        hasDiscountLy.setVisibility(View.GONE);
        noDiscout.setVisibility(View.VISIBLE);
        noCoupon= rootView.findViewById(R.id.noCoupon);
        hascouponLy.setVisibility(View.GONE);
        noCoupon.setVisibility(View.VISIBLE);
        receiverNameT = rootView.findViewById(R.id.receiverName);
        receiverPhoneT = rootView.findViewById(R.id.receiverPhone);
        receiverAddressT = rootView.findViewById(R.id.receiverAddress);
        address_label = rootView.findViewById(R.id.address_label);
        addReceiverLy = rootView.findViewById(R.id.addReceiverLy);
        receiverAddressLy = rootView.findViewById(R.id.receiverAddressLy);
        confirm_toolBar = rootView.findViewById(R.id.confirm_toolBar);
        priceConfirmLy=rootView.findViewById(R.id.priceConfirmLy);
        // Both the price bar and the points bar start hidden; mHandler shows exactly one of them,
        // depending on buyType.
        priceConfirmLy.setVisibility(View.GONE);
        submitJifenLy=rootView.findViewById(R.id.submitJifenLy);
        submitJifenLy.setVisibility(View.GONE);
        confirm_jifenPrice=rootView.findViewById(R.id.confirm_jifenPrice);
        jifenOrderSureBtn=rootView.findViewById(R.id.jifenOrderSureBtn);
        confirm_toolBar.setTitle("核对需求");
        confirm_toolBar.setTitleTextColor(Color.BLACK);

        // Listeners are attached before any data arrives. A submit tap before the address loads
        // finds an empty receiver and only shows a toast.
        initBtnListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventOfAppleFapiao event) {
        // invoiceStoreIndex names the store whose invoice screen was opened. It is reset to -1 after use,
        // so invoice events that arrive later are ignored.
        if (storeOrderList.size() > invoiceStoreIndex&& invoiceStoreIndex!=-1) {
            // With an invoice, the store order gets the header id and invoice type 1. The invoice
            // amount falls back to the store total when the event carries zero: invoicetotal 0
            // with store total 120.5 stores 120.5, while invoicetotal 80 stores 80.
            if (event.invoice != null) {
                storeOrderList.get(invoiceStoreIndex).setInvoice(event.invoice);
                storeOrderList.get(invoiceStoreIndex).setInvoiceHeaderId(event.invoice.getHeaderId());
                storeOrderList.get(invoiceStoreIndex).setInvoicetype(1);
                if(event.invoice.getInvoicetotal()!=0){
                    storeOrderList.get(invoiceStoreIndex).setInvoicePrice(event.invoice.getInvoicetotal());
                }else {
                    storeOrderList.get(invoiceStoreIndex).setInvoicePrice(storeOrderList.get(invoiceStoreIndex).getTotal());
                }
                // When the invoice screen returns an order, its item list replaces the store's
                // items, so later stock checks and the submit use the edited items.
                if(event.invoice.getOrder()!=null){
                    storeOrderList.get(invoiceStoreIndex).setOrderItems(event.invoice.getOrder().getOrderItems());
                }
            } else {
                storeOrderList.get(invoiceStoreIndex).setInvoice(null);
            }
            storeOrdersAdapter.notifyDataSetChanged();
            invoiceStoreIndex=-1;
        }
    }

    /**
     * Both confirm callbacks post what 1 here after updating the price fields and storeOrderList,
     * and the redraw happens in this handler; other what values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//成功
                // The freight error is only shown here and does not stop the redraw; the submit
                // buttons are what block on it.
                if(!TextUtils.isEmpty(addressError)){
                    MyToast.show(addressError);
                }
                // The adapter is null only when initData found no arguments, and in that case the
                // page stays hidden.
                if (storeOrdersAdapter != null) {
                    storeOrdersAdapter.notifyDataSetChanged();
                    // For wheel prizes, the points amount is set but hidden, because
                    // jifenTotalPrice is always zero for this type.
                    if(buyType==OrderPayManageActivity.BUYTYPE_WHEEL){//积分大转盘
                        priceConfirmLy.setVisibility(View.GONE);
                        submitOrderLy.setVisibility(View.GONE);
                        submitJifenLy.setVisibility(View.VISIBLE);
                        jifenOrderSureBtn.setText("确认领取");
                        confirm_jifenPrice.setText(jifenTotalPrice+"积分");
                        confirm_jifenPrice.setVisibility(View.GONE);
                    }else if(buyType==OrderPayManageActivity.BUYTYPE_JIFEN){//积分兑换
                        priceConfirmLy.setVisibility(View.GONE);
                        submitOrderLy.setVisibility(View.GONE);
                        jifenOrderSureBtn.setText("确认兑换");
                        submitJifenLy.setVisibility(View.VISIBLE);
                        confirm_jifenPrice.setText(jifenTotalPrice+"积分");
                    }else{//正常购买流程
                        // Each row is shown only for a positive amount, so a zero or negative
                        // value from the server shows the "none" placeholder.
                        if(discountPrice>0){
                            discountPriceTv.setPriceText(discountPrice);
                            hasDiscountLy.setVisibility(View.VISIBLE);
                            noDiscout.setVisibility(View.GONE);
                        }else {
                            hasDiscountLy.setVisibility(View.GONE);
                            noDiscout.setVisibility(View.VISIBLE);
                        }
                        if(couponPrice>0){
                            noCoupon.setVisibility(View.GONE);
                            couponPriceTv.setPriceText(couponPrice);
                            hascouponLy.setVisibility(View.VISIBLE);
                        }else {
                            hascouponLy.setVisibility(View.GONE);
                            noCoupon.setVisibility(View.VISIBLE);
                        }

                        yunfeiTotalPrice.setPriceText(yunfeiTotal);
                        // The freight row is shown for any positive freight, or always when the
                        // app's showlogistics setting is on; the amount is written before that
                        // choice in both cases.
                        if(yunfeiTotal>0||app.isShowlogistics()) {
                            yunfeiLy.setVisibility(View.VISIBLE);
                        }else{
                            yunfeiLy.setVisibility(View.GONE);
                        }
                        itemsTotalPrice.setPriceText(itemsOriPrice);
                        // The same payTotalPrice fills the order amount and the bottom total, so
                        // the two views always agree.
                        orderAmountPriceText.setPriceText(payTotalPrice);
                        totalPayPriceText.setPriceText(payTotalPrice);
                        priceConfirmLy.setVisibility(View.VISIBLE);
                        submitOrderLy.setVisibility(View.VISIBLE);
                        submitJifenLy.setVisibility(View.GONE);
                        // Called after every normal reload with the new total, but
                        // getDisChangeProduct only sends its request until one load succeeds, so
                        // later reloads don't rebuild the exchange view.
                        getDisChangeProduct(payTotalPrice);
                    }
                    // The only place the content becomes visible, so the page appears after the
                    // first successful confirm and stays visible across later reloads.
                    scroll.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * 0 until the exchange offer has loaded with state 1, then 1; it makes getDisChangeProduct a
     * load that is retried on each reload until it first succeeds.
     */
    int firstRequest=0;


    @Override
    public void initData() {
        // Without arguments nothing is loaded, the adapter is never created, and the page stays
        // hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The yijia setting only changes the submit button label here.
            boolean yijia = app.getAppConfigMapList().containsKey("yijia") ? Boolean.parseBoolean(app.getAppConfigMapList().get("yijia")) : false;
            buyType = bundle.getInt("buyType");
            drawLogId = bundle.getInt("drawLogId");
            buyUser = manageActivity.getBuyUser();
            // The bargaining label is used when yijia is on, the business type isn't 1, and the
            // purchase is neither points exchange nor a wheel prize.
            if (yijia && manageActivity.getBussinessType() != 1 && buyType != OrderPayManageActivity.BUYTYPE_JIFEN && buyType != OrderPayManageActivity.BUYTYPE_WHEEL)
                commitOrderBtn.setText("去支付/议价");
            else commitOrderBtn.setText("去支付");
            // The invoice alert needs all three conditions: supportFaPiaoPrice on, the buyer's
            // invoice type equal to 1, and showInvoiceTip on.
            if (supportZidingyiPrice && buyUser.getInvoicetype() == 1 && showInvoiceTip) {
                confirm_alert.setVisibility(View.VISIBLE);
            } else {
                confirm_alert.setVisibility(View.GONE);
            }
            // The unchecked cast expects a serialized List of OrderItemBean under "productList";
            // if the key is missing, addAll(null) throws NullPointerException.
            List<OrderItemBean> productList = (List<OrderItemBean>) bundle.getSerializable("productList");
            orderList.addAll(productList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            list_orderItemsRv.setLayoutManager(layoutManager);
            // The adapter is given storeOrderList itself, not a copy, which is why the confirm
            // callbacks can refill the list in place.
            storeOrdersAdapter = new ItemStoreOrderAdapter(mContext, storeOrderList);
            // The adapter's two flags are always set as a pair, so at most one of wheel and points
            // mode is on.
            if(buyType==OrderPayManageActivity.BUYTYPE_WHEEL){
                storeOrdersAdapter.setJifenWheel(true);
                storeOrdersAdapter.setJifenChange(false);
            } else if (buyType == OrderPayManageActivity.BUYTYPE_JIFEN) {
                storeOrdersAdapter.setJifenChange(true);
                storeOrdersAdapter.setJifenWheel(false);
            } else {
                storeOrdersAdapter.setJifenChange(false);
                storeOrdersAdapter.setJifenWheel(false);
            }
            storeOrdersAdapter.setBuyUser(buyUser);
            // selectAddress is normally still null here, because addresses load below;
            // updateAddressLy sets the adapter's address once one is chosen.
            if (selectAddress != null)
                storeOrdersAdapter.setUseAddress(selectAddress.getFuzzyAddress());
            storeOrdersAdapter.setStoreClickListener(new ItemStoreOrderAdapter.storeOrderClickListener() {
                @Override
                public void onClickSubmitFapiao(UserOrderInfoBean orderInfo, int index) {
                    // The index is stored before the invoice screen opens so that refresh knows
                    // which store order the returned EventOfAppleFapiao belongs to.
                    invoiceStoreIndex=index;
                    InvoiceViewManageActivity.actionStartApply(manageActivity, orderInfo.getInvoice(), orderInfo, buyUser, manageActivity.getBussinessType(), true,true);
                }

                @Override
                public void onStoreNameClick(TbAdminBean storeInfo) {
                }
            });
            list_orderItemsRv.setAdapter(storeOrdersAdapter);
            //顺便获取地址即在这里获得上次选择的地址，如果没有就添加
            if (buyUser != null) {
                // The success path does not close this dialog; it stays up until a confirm
                // callback closes it. Only the error and failed-state branches close it directly,
                // and they leave the page hidden.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                HttpDataRequest.getAddressList(buyUser.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                        if (result.getState() == 1) {
                            List<AddressBean> data = JSON.parseArray(result.getData(), AddressBean.class);
                            addressList.clear();
                            addressList.addAll(data);
                            if (addressList != null && addressList.size() > 0) {
                                // The selected address is taken first and the default address
                                // second, so when both exist the default wins. Only the address
                                // taken is applied, so one confirm request is sent.
                                AddressBean chosen = null;
                                for (AddressBean item : addressList) {
                                    if (item.isSelected()) {
                                        chosen = item;
                                    }
                                }
                                for (AddressBean item : addressList) {
                                    if (item.getDefaul() == 1) {
                                        chosen = item;
                                    }
                                }
                                // updateAddressLy fills the receiver views and sends the confirm
                                // request with the region taken from the address.
                                if (chosen != null) {
                                    updateAddressLy(chosen);
                                }
                                // With no address chosen, the add-address prompt is shown and the
                                // order is priced with an empty region string.
                                if (selectAddress == null) {
                                    addReceiverLy.setVisibility(View.VISIBLE);
                                    receiverAddressLy.setVisibility(View.GONE);
                                    requestOrderProductInfo(orderList,"");
                                }
                            } else {
                                addReceiverLy.setVisibility(View.VISIBLE);
                                receiverAddressLy.setVisibility(View.GONE);
                                requestOrderProductInfo(orderList,"");
                            }
                        } else {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            } else {
                Toast.makeText(mContext, "获取用户出错，请退出应用", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        }
    }
    /**
     * -1 means no invoice edit is pending. The adapter's invoice click sets it, and refresh
     * consumes it and resets it to -1.
     */
    private int invoiceStoreIndex=-1;

    /**
     * Prices the order for the given region and redraws through mHandler. It is sent after an
     * address is chosen or changed, and after each change to the exchange products. Any failure,
     * whether a network error, a state other than 1 or null data, shows a toast and closes the
     * whole activity.
     */
    private void requestOrderProductInfo(List<OrderItemBean> orderList, String defaultaddress) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        int bussinessType = manageActivity.getBussinessType();
        // The plain confirm endpoint is used until at least one exchange product has a positive
        // count; after that, orderConfirm2 also carries fullChangeProductList.
        if (fullChangeProductList.size() == 0) {
            HttpDataRequest.orderConfirm(orderList, false, "", buyType, buyUser.getId(), 0, defaultaddress,selectAddress,bussinessType,
                    new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int id) {
                    // Cleared before parsing, so a reload replaces the previous store orders
                    // instead of appending to them; on failure the list is left empty, but the
                    // activity is closing anyway.
                    storeOrderList.clear();
                    JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                    if (result.getState() == 1 && result.getData()!=null) {
                        ConfirmOrderData data = JSON.parseObject(result.getData(), ConfirmOrderData.class);
                        addressError=data.getYunfeiErrmsg();
                        // Price fields are written only for normal purchases, so for points and
                        // wheel orders they keep their initial zero values.
                        if(buyType==OrderPayManageActivity.BUYTYPE_WHEEL){//积分大转盘
                            jifenTotalPrice=0;
                        }
                        else if(buyType==OrderPayManageActivity.BUYTYPE_JIFEN){//积分兑换
                            jifenTotalPrice=data.getJifenTotal();
                        }else{
                            itemsOriPrice = data.getOriTotal();
                            payTotalPrice = data.getTotal();
                            discountPrice=data.getDiscountPrice();
                            couponPrice = data.getCouponPrice();
                            yunfeiTotal=data.getYunfeiTotal();
                            // Only the first coupon offered is used. When no coupon comes back,
                            // couponId goes back to 0, and that value is sent on submit.
                            if(data.getCouponList()!=null&&data.getCouponList().size()>0){
                                couponId= data.getCouponList().get(0).getId();
                            }else{
                                couponId=0;
                            }
                        }
                        // The store orders come from the server rather than from orderList, so
                        // store grouping, freight and invoice fields all come from this response.
                        storeOrderList.addAll(data.getOrderList());
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        // The loading dialog is closed before posting, and mHandler then redraws
                        // using the fields set above.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                        manageActivity.finish();
                    }
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    Toast.makeText(mContext, "服务器连接失败!请稍后！", Toast.LENGTH_SHORT).show();
                    manageActivity.finish();
                }
            });
        }else{
            // Parses the same way as the plain confirm above, and the two callbacks have to be
            // changed together to stay consistent.
            HttpDataRequest.orderConfirm2(orderList, fullChangeProductList, false, 0,"",buyType, buyUser.getId(), 0, defaultaddress, selectAddress,bussinessType,
                    new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            storeOrderList.clear();
                            JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                            if (result.getState() == 1&& result.getData()!=null) {
                                ConfirmOrderData data = JSON.parseObject(result.getData(), ConfirmOrderData.class);
                                addressError=data.getYunfeiErrmsg();
                                if(buyType==OrderPayManageActivity.BUYTYPE_WHEEL){//积分大转盘
                                    jifenTotalPrice=0;
                                }
                                else if(buyType==OrderPayManageActivity.BUYTYPE_JIFEN){//积分兑换
                                    jifenTotalPrice=data.getJifenTotal();
                                }else{
                                    itemsOriPrice = data.getOriTotal();
                                    payTotalPrice = data.getTotal();
                                    discountPrice=data.getDiscountPrice();
                                    couponPrice = data.getCouponPrice();
                                    yunfeiTotal=data.getYunfeiTotal();
                                    if(data.getCouponList()!=null&&data.getCouponList().size()>0){
                                        couponId= data.getCouponList().get(0).getId();
                                    }else{
                                        couponId=0;
                                    }
                                }
                                storeOrderList.addAll(data.getOrderList());
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                Message message = new Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                            } else {
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                                manageActivity.finish();
                            }
                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            Toast.makeText(mContext, "服务器连接失败!请稍后！", Toast.LENGTH_SHORT).show();
                            manageActivity.finish();
                        }
                    });
        }

    }

    //获取优惠
    private void getDisChangeProduct(float payMoney) {
        // The request is sent only while firstRequest is 0, never for business type 1, and never
        // for points or wheel purchases.
        if(firstRequest<1){
            if(manageActivity.getBussinessType()!=1){
                if(buyType!=OrderPayManageActivity.BUYTYPE_JIFEN&&buyType!=OrderPayManageActivity.BUYTYPE_WHEEL){
                    HttpDataRequest.getConfirmTejiachangedata(buyUser.getId(), app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                            if (result.getState() == 1) {
                                fullChangeDiscount=JSON.parseObject(result.getData(), ActivityDiscount.class);
                                //检查是否满减并计算满减优惠值
                                firstRequest=1;
                                float discount=0;
                                boolean fullReduceProduct = true;
                                List<ActivityFullseckill> fullReduceList=fullChangeDiscount.getFullSeckillList();
                                // The tier list is read as sorted by threshold, lowest first. For
                                // tiers 100→10, 200→25 and 300→40: a payMoney of 250 passes the
                                // first, misses the last, and the loop over all but the last tier
                                // ends with 25; 350 takes 40 directly; 50 gives discount 0 and
                                // fullReduceProduct false.
                                if(fullReduceList!=null&&fullReduceList.size()>0){
                                    ActivityFullseckill lastDiscount=fullReduceList.get(fullReduceList.size()-1);
                                    ActivityFullseckill firstDiscount=fullReduceList.get(0);
                                    if (payMoney >= firstDiscount.getFullprice()){//已经满足最小金额要求
                                        if (payMoney >= lastDiscount.getFullprice()){//已经大于最大金额
                                            discount=lastDiscount.getNumber();
                                        }else {
                                            // The last tier is left out of the loop because the
                                            // branch above already handles amounts at or over it.
                                            for(int i=0;i<fullReduceList.size()-1;i++){
                                                ActivityFullseckill fullReduce=fullReduceList.get(i);
                                                if (payMoney >= fullReduce.getFullprice()){
                                                    discount=fullReduce.getNumber();
                                                }
                                            }
                                        }
                                        fullReduceProduct = true;
                                    }else{
                                        discount=0;
                                        fullReduceProduct= false;
                                    }
                                }
                                // The exchange view is built once, after the first successful
                                // load. Its add and reduce callbacks are the only path that
                                // changes fullChangeProductList.
                                tejiaChangeView = new TejiaChangeView(changeView,
                                        manageActivity,
                                        app,
                                        true,
                                        fullReduceProduct,
                                        discount,
                                        buyUser,
                                        fullChangeDiscount,
                                        new ItemTejiachangProduct.ItemProductClickListener() {

                                            @Override
                                            public void OnClickAddListener(ProductInfoBean product) {
                                                // updateFullChange rebuilds the list before the
                                                // count is read, so the buyer's recorded exchange
                                                // count matches the products sent in the next
                                                // confirm request.
                                                updateFullChange();
                                                buyUser.setAlreadChangeNumber(fullChangeProductList.size());
                                            }

                                            @Override
                                            public void OnClickReduceListener(ProductInfoBean product) {
                                                updateFullChange();
                                                buyUser.setAlreadChangeNumber(fullChangeProductList.size());
                                            }
                                        });
                                changeProductLy.setVisibility(View.VISIBLE);
                            }else{
                                // A state other than 1 hides the section. A network error reaches
                                // the empty error callback below, which leaves the section as it
                                // was and firstRequest at 0.
                                changeProductLy.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void error(Call call, Exception e, int id) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the exchange list from the offer's products with a positive changeNumber, then
     * re-prices the order. An empty result sends the next request through the plain orderConfirm
     * endpoint.
     */
    private void updateFullChange() {
        fullChangeProductList.clear();
        for (ProductInfoBean product : fullChangeDiscount.getProductList()) {
            if (product.getChangeNumber() > 0) {
                fullChangeProductList.add(product);
            }
        }
        // With no address chosen, the order is priced with an empty region string, as on first
        // load.
        if(selectAddress==null) {
            addReceiverLy.setVisibility(View.VISIBLE);
            receiverAddressLy.setVisibility(View.GONE);
            requestOrderProductInfo(orderList,"");
        }else{
            String fuzzyAddress = selectAddress.getFuzzyAddress();
            // The region name comes from the fuzzy address; this block matches the one in
            // updateAddressLy, and the two have to stay the same. Named regions are matched
            // literally first. Otherwise the text before the first 省 is used with 省 added, so
            // 江苏省南京市 gives 江苏省. Without 省, the text before the first 市 is used, so 北京市朝阳区 gives
            // 北京市.
            String defaultaddress = "广西";
            if (!fuzzyAddress.contains("广西")) {
                if (fuzzyAddress.contains("内蒙古")) {
                    defaultaddress = "内蒙古";
                } else if (fuzzyAddress.contains("西藏")) {
                    defaultaddress = "西藏";
                } else if (fuzzyAddress.contains("宁夏")) {
                    defaultaddress = "宁夏";
                } else if (fuzzyAddress.contains("新疆")) {
                    defaultaddress = "新疆";
                } else if (fuzzyAddress.contains("澳门")) {
                    defaultaddress = "澳门";
                } else if (fuzzyAddress.contains("香港")) {
                    defaultaddress = "香港";
                } else if (fuzzyAddress.contains("省")) {
                    defaultaddress = Arrays.asList(fuzzyAddress.split("省")).get(0) + "省";
                } else {
                    List<String> dividers = Arrays.asList(fuzzyAddress.split("市"));
                    if (dividers.size() > 0) {
                        defaultaddress = dividers.get(0) + "市";
                    } else {
                        // Reached only when splitting on 市 leaves no pieces, which happens when
                        // the address consists only of 市 characters.
                        defaultaddress = "全国";
                    }
                }
            }
            requestOrderProductInfo(orderList,defaultaddress);
        }
    }

    private void initBtnListener() {
        confirm_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Submit path for wheel prizes and points exchange. It checks the receiver and the freight
        // error, then stock for every item and exchange item, and only then sets submitting and
        // sends the claim or exchange request.
        jifenOrderSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!submitting){
                    if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverAddress)) {
                        Toast.makeText(mContext, "请完善收货人信息", Toast.LENGTH_SHORT).show();
                    } else {
                        if(!TextUtils.isEmpty(addressError)){
                            MyToast.show(addressError);
                            return;
                        }
                        List<ProductInfoBean> outOfStockList = new ArrayList<>();
                        List<ProductInfoBean> outOfExchangeStockList = new ArrayList<>();
                        // The out-of-stock lists collect across stores but are checked after each
                        // store, so the first store containing a problem item stops the submit.
                        for (int j = 0; j < storeOrderList.size(); j++) {
                            UserOrderInfoBean order = storeOrderList.get(j);
                            List<OrderItemBean> orderItems = order.getOrderItems();
                            for (OrderItemBean item : orderItems) {
                                float orderNum = item.getNumber();
                                // Stock is looked up for the company and the buyer's stock region,
                                // using the checkStock and limitStock flags read in initView.
                                float stock = item.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());
                                // Wheel prizes are checked for stock only. Other items are also
                                // flagged when their line total is below 0.001: 3 ordered against
                                // a stock of 2 is flagged, and so is a line with total 0.
                                if (buyType == OrderPayManageActivity.BUYTYPE_WHEEL) {
                                    if (orderNum > stock) {
                                        outOfStockList.add(item.getProduct());
                                    }
                                } else if (orderNum > stock || item.getTotal() < 0.001) {
                                    outOfStockList.add(item.getProduct());
                                }
                                List<OrderItemBean> exchangeList = item.getExchangeItemList();
                                if (exchangeList != null && exchangeList.size() > 0) {
                                    for (OrderItemBean change : exchangeList) {
                                        ProductInfoBean product = change.getProduct();
                                        float changeStock = product.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());

                                        if (changeStock < change.getNumber() || change.getTotal() < 0.001) {
                                            outOfExchangeStockList.add(product);
                                        }
                                    }
                                }
                            }
                            // Product names are joined with no separator in the toast text.
                            if (outOfStockList.size() > 0) {
                                String productName = "";
                                for (ProductInfoBean inOrder : outOfStockList) {
                                    productName = productName + inOrder.getName();
                                }
                                MyToast.show("商品" + productName + "库存不足或价格异常");

                                return;
                            }
                            if (outOfExchangeStockList.size() > 0) {
                                String productName = "";
                                for (ProductInfoBean inOrder : outOfExchangeStockList) {
                                    productName = productName + inOrder.getName();
                                }
                                MyToast.show("换购商品" + productName + "库存不足或价格异常");
                                return;
                            }
                        }
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        submitting=true;
                        if (buyType == OrderPayManageActivity.BUYTYPE_WHEEL) {
                            // A wheel claim sends only the first store order, with the receiver
                            // fields copied into it; the other store orders are not sent.
                            UserOrderInfoBean userOrderInfoBean=storeOrderList.get(0);
                            userOrderInfoBean.setAddress(receiverAddress);
                            userOrderInfoBean.setReceiver(receiverName);
                            userOrderInfoBean.setMobile(receiverPhone);
                            HttpDataRequest.claimLotteryDrawProduct(storeOrderList.get(0), app.getBasicCompanyID(), buyUser.getId(), drawLogId, new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String response, int id) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = response;
                                    jifenOrderBackHandler.sendMessage(message);
                                }

                                @Override
                                public void error(Call call, Exception e, int id) {
                                    Message message = new Message();
                                    message.what = -1;
                                    message.obj = e.getMessage();
                                    jifenOrderBackHandler.sendMessage(message);
                                }
                            });
                        }else{
                            // A points exchange sends every store order together with the receiver
                            // fields, and its result goes to jifenOrderBackHandler.
                            HttpDataRequest.submitJifenOrderPay(storeOrderList, buyUser.getId(), receiverAddress,"000000", receiverName, receiverPhone, new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String response, int id) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = response;
                                    jifenOrderBackHandler.sendMessage(message);
                                }

                                @Override
                                public void error(Call call, Exception e, int id) {
                                    Message message = new Message();
                                    message.what = -1;
                                    message.obj = e.getMessage();
                                    jifenOrderBackHandler.sendMessage(message);
                                }
                            });
                        }
                    }
                }
            }
        });
        // Submit path for normal purchases. It runs the same receiver, freight error and stock
        // checks as the points button, then may warn about freight before submitOrder sends the
        // order.
        commitOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!submitting){
                    if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverAddress)) {
                        Toast.makeText(mContext, "请完善收货人信息", Toast.LENGTH_SHORT).show();
                    } else {
                        if(!TextUtils.isEmpty(addressError)){
                            MyToast.show(addressError);
                            return;
                        }
                        List<ProductInfoBean> outOfStockList = new ArrayList<>();
                        List<ProductInfoBean> outOfExchangeStockList = new ArrayList<>();
                        LogisticsBean logistics=null;
                        for (int j = 0; j < storeOrderList.size(); j++) {
                            UserOrderInfoBean order = storeOrderList.get(j);
                            // logistics is overwritten for each store, so after the loop it holds
                            // the last store's value, which may be null; that store's freight is
                            // copied into it first.
                            logistics=order.getLogistics();
                            if(logistics!=null) {
                                logistics.setYunfei(order.getYunfei());
                            }
                            List<OrderItemBean> orderItems = order.getOrderItems();
                            for (OrderItemBean item : orderItems) {
                                float orderNum = item.getNumber();
                                float stock = item.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());
                                Logger.e(item.getProduct().getName()+stock);
                                if (orderNum > stock || item.getTotal() < 0.001) {
                                    outOfStockList.add(item.getProduct());
                                }
                                List<OrderItemBean> exchangeList = item.getExchangeItemList();
                                if (exchangeList != null && exchangeList.size() > 0) {
                                    for (OrderItemBean change : exchangeList) {
                                        ProductInfoBean product = change.getProduct();
                                        float changeStock = product.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());
                                        if (changeStock < change.getNumber() || change.getTotal() < 0.001) {
                                            outOfExchangeStockList.add(product);
                                        }
                                    }
                                }
                            }
                            if (outOfStockList.size() > 0) {
                                String productName = "";
                                for (ProductInfoBean inOrder : outOfStockList) {
                                    productName = productName + inOrder.getName();
                                }
                                MyToast.show("商品" + productName + "库存不足或价格异常");

                                return;
                            }
                            if (outOfExchangeStockList.size() > 0) {
                                String productName = "";
                                for (ProductInfoBean inOrder : outOfExchangeStockList) {
                                    productName = productName + inOrder.getName();
                                }
                                MyToast.show("商品" + productName + "库存不足或价格异常");
                                return;
                            }
                        }
                        // The freight warning is skipped for company ID 15 and when the last store
                        // has no logistics data.
                        if(logistics!=null&&app.getBasicCompanyID()!=15){
                            float limitAmount;
                            // The interval threshold applies only on API 24 and above while
                            // logistics.isActionDate() is true; otherwise the default threshold is
                            // used.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N&&logistics.isActionDate()){
                                limitAmount = logistics.getIntervalamount();
                            }else{
                                limitAmount = logistics.getDefaultamount();
                            }
                            // The warning appears when the goods total is below the threshold and
                            // no freight was charged. For example, goods of 80 with a threshold of
                            // 99 and freight 0 show the dialog; goods of 120 submit directly.
                            if(itemsOriPrice<limitAmount&&logistics.getYunfei()==0){//需要支付运费的情况
                                final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
                                dialog.setMessage("本次购买的商品金额不足"+limitAmount+"，不满足包邮金额，需到付邮费，请须知！");
                                // This button's listener is empty, so tapping it only closes the
                                // dialog and sends nothing.
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消订单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitOrder();
                                    }
                                });
                                dialog.show();
                            }else{
                                submitOrder();
                            }
                        }else{
                            submitOrder();
                        }
                    }
                }
            }
        });

        confirm_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the address manager with the current address id; the chosen address comes back as
        // an EventOfSelectedAddress.
        receiverAddressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManager_Activity.actionStart(manageActivity, 1, true, selectAddress.getId(), buyUser);
                manageActivity. overridePendingTransition(0,0);
            }
        });
        addReceiverLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument to the address manager is 1 when the user already has
                // addresses and 0 when the list is empty.
                if (addressList != null && addressList.size() > 0) {
                    AddressManager_Activity.actionStart(manageActivity, 1, true, 0, buyUser);
                    manageActivity. overridePendingTransition(0,0);
                } else {
                    AddressManager_Activity.actionStart(manageActivity, 0, true, 0, buyUser);
                    manageActivity. overridePendingTransition(0,0);
                }
            }
        });
    }

    /**
     * Sends all store orders with the receiver fields, buyType, business type and the couponId
     * from the last confirm response. Both the network callbacks and an empty response are passed
     * to orderBackHandler, which clears submitting.
     */
    private void submitOrder() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        submitting=true;
        HttpDataRequest.submitOrderList2(mContext,storeOrderList, buyType,
                buyUser.getId(),  receiverAddress,  "000000", receiverName, receiverPhone, manageActivity.getBussinessType(),couponId,new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        // An empty response body is treated as a failure with a fixed message
                        // instead of being parsed.
                        if (!TextUtils.isEmpty(response)) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = response;
                            orderBackHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = -1;
                            message.obj = "网络访问错误";
                            orderBackHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        Message message = new Message();
                        message.what = -1;
                        message.obj = e.getMessage();
                        orderBackHandler.sendMessage(message);
                    }
                });

    }


    /**
     * Bound to the main looper, so the UI work below runs on the main thread whichever thread
     * delivers the network callback. what 1 carries the response text, and what -1 carries an
     * error message that is not shown.
     */
    private Handler jifenOrderBackHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JsonResultData result = JSON.parseObject((String) msg.obj, JsonResultData.class);
                if (result.getState() == 1) {
                    //服务器判定成功
                    String data = result.getData();
                    List<UserOrderInfoBean> orders = JSON.parseArray(data, UserOrderInfoBean.class);
                    // Only the first returned order is passed to the result screen; the stock
                    // refresh below covers all returned orders.
                    manageActivity.showPayResultFragment(orders.get(0));
                    EventBus.getDefault().post(new EventOfUpdateOrderList());
                    List<ProductInfoBean> updateProductList = new ArrayList<>();
                    for (UserOrderInfoBean order : orders) {
                        List<OrderItemBean> orderItems = order.getOrderItems();
                        for (OrderItemBean item : orderItems) {
                            //刷新首页库存信息
                            ProductInfoBean product = item.getProduct();
                            if (product != null) {
                                updateProductList.add(product);
                            }
                        }
                    }
                    if (updateProductList.size() > 0) {
                        EventOfUpdateProduct eventOfUpdateProduct = new EventOfUpdateProduct();
                        eventOfUpdateProduct.products = updateProductList;
                        eventOfUpdateProduct.updateType = "stock";
                        EventBus.getDefault().post(eventOfUpdateProduct);
                    }
                    EventOfUpdateUserCenter updateUserCenter = new EventOfUpdateUserCenter();
                    EventBus.getDefault().post(updateUserCenter);

                } else {
                    // A rejected claim or exchange shows the server message when one is present
                    // and closes the activity.
                    if (!TextUtils.isEmpty(result.getErrmsg()))
                        Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                    manageActivity.finish();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // submitting is cleared on success, on a rejected result and on a network error,
                // so the buttons work again in each case.
                submitting=false;
            } else if (msg.what == -1) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                submitting=false;
            }
        }
    };
    /**
     * Handles normal order submit results on the main looper. On success it posts the refresh
     * events and opens payment type selection; a rejected result closes the activity; a network
     * error only shows a toast and leaves the page open.
     */
    private Handler orderBackHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JsonResultData result = JSON.parseObject((String) msg.obj, JsonResultData.class);
                if (result.getState() == 1) {
                    //服务器判定成功
                    String data = result.getData();
                    List<UserOrderInfoBean> orders = JSON.parseArray(data, UserOrderInfoBean.class);
                    List<ProductInfoBean> updateProductList = new ArrayList<>();
                    //清理购物车 要么就是刷新购物车里面的遗留数据数量
                    if (buyType == OrderPayManageActivity.BUYTYPE_SHOPCART) {//购物车购物
                        EventBus.getDefault().post(new EventOfUpdateCartNum());
                        for (UserOrderInfoBean order : orders) {
                            List<OrderItemBean> orderItems = order.getOrderItems();
                            for (OrderItemBean item : orderItems) {
                                //刷新首页库存信息
                                ProductInfoBean product = item.getProduct();
                                if (product != null) {
                                    product.setCartNumber(0);
                                    updateProductList.add(product);
                                }
                            }
                        }
                        if (updateProductList.size() > 0) {
                            EventOfUpdateProduct eventOfUpdateProduct = new EventOfUpdateProduct();
                            eventOfUpdateProduct.products = updateProductList;
                            eventOfUpdateProduct.updateType = "all";
                            EventBus.getDefault().post(eventOfUpdateProduct);
                        }
                    } else {
                        for (UserOrderInfoBean order : orders) {
                            List<OrderItemBean> orderItems = order.getOrderItems();
                            for (OrderItemBean item : orderItems) {
                                //刷新首页库存信息
                                ProductInfoBean product = item.getProduct();
                                if (product != null) {
                                    product.setAnguoStock(product.getAnguoStock());
                                    product.setShenyangStock(product.getShenyangStock());
                                    product.setSjzStock(product.getSjzStock());
                                    updateProductList.add(product);
                                }
                            }
                        }
                        if (updateProductList.size() > 0) {
                            EventOfUpdateProduct eventOfUpdateProduct = new EventOfUpdateProduct();
                            eventOfUpdateProduct.products = updateProductList;
                            eventOfUpdateProduct.updateType = "stock";
                            EventBus.getDefault().post(eventOfUpdateProduct);
                        }
                        EventOfUpdateUserCenter updateUserCenter = new EventOfUpdateUserCenter();
                        EventBus.getDefault().post(updateUserCenter);

                    }
                    //进入订单付款流程
                    manageActivity.showPayTypeSelectFragment(orders, payTotalPrice, true);

                } else {
                    Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                    manageActivity.finish();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                submitting=false;
            } else if (msg.what == -1) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                submitting=false;
            }
        }
    };

    /**
     * Delivered on the main thread when an address is chosen in the address manager. It updates
     * the receiver views and re-prices the order for the new region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddress(EventOfSelectedAddress event) {
        updateAddressLy(event.addressBean);
    }

    /**
     * Stores the address, fills the receiver views, works out the region name and sends a new
     * confirm request. Every address change therefore reloads prices, and any failure in that
     * reload closes the activity.
     */
    private void updateAddressLy(AddressBean item) {
        selectAddress = item;
        receiverName = selectAddress.getAddressee();
        receiverPhone = selectAddress.getTelephone();
        // The submit request sends this combined text as the receiver address.
        receiverAddress = selectAddress.getFuzzyAddress() + selectAddress.getDetailedAddress();
        // The default label is shown only for the address marked default (getDefaul equal to 1).
        if (selectAddress.getDefaul() == 1) {
            address_label.setVisibility(View.VISIBLE);
        } else {
            address_label.setVisibility(View.GONE);
        }
        receiverNameT.setText(receiverName);
        receiverPhoneT.setText(receiverPhone);
        receiverAddressT.setText(receiverAddress);
        addReceiverLy.setVisibility(View.GONE);
        receiverAddressLy.setVisibility(View.VISIBLE);
        //更新商品
        if(selectAddress!=null){
            String fuzzyAddress=selectAddress.getFuzzyAddress();
            String defaultaddress="广西";
            if(!fuzzyAddress.contains("广西")){
                if (fuzzyAddress.contains("内蒙古")) {
                    defaultaddress = "内蒙古";
                } else if (fuzzyAddress.contains("西藏")) {
                    defaultaddress = "西藏";
                } else if (fuzzyAddress.contains("宁夏")) {
                    defaultaddress = "宁夏";
                } else if (fuzzyAddress.contains("新疆")) {
                    defaultaddress = "新疆";
                } else if (fuzzyAddress.contains("澳门")) {
                    defaultaddress = "澳门";
                } else if (fuzzyAddress.contains("香港")){
                    defaultaddress="香港";
                }else if (fuzzyAddress.contains("省")) {
                    defaultaddress = Arrays.asList(fuzzyAddress.split("省")).get(0) + "省";
                } else {
                    List<String> dividers = Arrays.asList(fuzzyAddress.split("市"));
                    if (dividers.size() > 0) {
                        defaultaddress = dividers.get(0) + "市";
                    } else {
                        defaultaddress = "全国";
                    }
                }
            }
            // The adapter receives the fuzzy address before the reload so the redrawn store orders
            // use the new address.
            storeOrdersAdapter.setUseAddress(selectAddress.getFuzzyAddress());
            requestOrderProductInfo(orderList, defaultaddress);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration check mirrors the one in initView, so unregister is only called when
        // this fragment is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.confirmorder_layout;
    }

}
