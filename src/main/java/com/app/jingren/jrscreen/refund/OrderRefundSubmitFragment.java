/*
 * Builds the refund-application form for the items chosen in the hosting
 * OrderRefundManageActivity. initView binds the views and attaches the listeners. initData then
 * reads the order and the chosen items from that activity, decides whether the freight is
 * refunded, and fills the item list and both picker lists. updateRv recomputes the shown amount
 * and discount whenever the adapter reports a quantity change. The confirm button checks the
 * reason, may append the order's freight line to that same item list, and posts everything through
 * HttpDataRequest.orderRefundListSubmit.
 */
package com.app.jingren.jrscreen.refund;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.DataUtil;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.OrderItemBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.adapter.ItemRefunditemAdapter;
import com.app.jingren.jrscreen.order.OrderManageActivity;
import com.app.jingren.jrscreen.popup.CharListTypePopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderRefundSubmitFragment extends BaseFragment   {

    TextView refund_goodsState,refund_reason_Content;

    TextView refund_confirm_btn ;

    EditText refund_reason_more;
    TextView textLengthTv;

    LinearLayout goods_stateLy,refund_reasonLy,refund_activityLy;

    //费用
    TextView reConfirm_type,refundYunfeiTv;
    PriceTextView refund_price ;
    PriceTextView refund_activityprice;
    private int priceType;


    String orderState;

    /**
     * Order being refunded, taken from the activity in initData; when it is null, initData fills
     * only the picker lists and returns.
     */
    UserOrderInfoBean orderInfo;

    /**
     * Bottom pickers built in initView over reasonList and goodsStateList; choosing an entry
     * writes it into the matching TextView.
     */
    CharListTypePopup reasonPopup , goodsStatePopup;

    RecyclerView refunditemsRv;


    List<String> reasonList = new ArrayList<>();
    List<String> goodsStateList = new ArrayList<>();
    /**
     * Items to refund. initData replaces this list with the activity's own list object, so the
     * adapter shows that same instance and the freight line appended on submit goes into it.
     */
    List<OrderItemBean> refundItemList = new ArrayList<>();

    /**
     * Freight to refund, set in initData only when the chosen and already-refunded lines cover the
     * whole order; updateRv may hide it on screen without changing this field.
     */
    float refundYunfei=0f; //退货运费

    OrderRefundManageActivity refundManageActivity ;


    @Override
    public void initView(View rootView) {
        // The cast requires the host to be OrderRefundManageActivity, which supplies the order,
        // the items and the refund type.
        refundManageActivity = (OrderRefundManageActivity) getActivity();
        priceType = app.getSalePriceType();

        // The popups receive the list objects while they are still empty; addReasonContent and
        // addState later clear and refill these same instances instead of assigning new lists.
        reasonPopup = new CharListTypePopup(refundManageActivity,"退款原因" ,reasonList );
        goodsStatePopup = new CharListTypePopup(refundManageActivity,"货物状态" ,goodsStateList );


        refunditemsRv = (RecyclerView) rootView.findViewById(R.id.refunditemsRv);

        reConfirm_type = (TextView) rootView.findViewById(R.id.reConfirm_type);

        goods_stateLy = (LinearLayout) rootView.findViewById(R.id.goods_stateLy);

        refund_reasonLy = (LinearLayout) rootView.findViewById(R.id.refund_reasonLy);
        refund_goodsState = (TextView) rootView.findViewById(R.id.refund_goodsState);
        refund_reason_Content = (TextView) rootView.findViewById(R.id.refund_reason_Content);
        refund_price = (PriceTextView) rootView.findViewById(R.id.refund_price);
        refundYunfeiTv = (TextView) rootView.findViewById(R.id.refundYunfeiTv);

        refund_activityLy = (LinearLayout) rootView.findViewById(R.id.refund_activityLy);
        // The discount row stays hidden until updateRv finds the undiscounted total above the
        // refund total.
        refund_activityLy.setVisibility(View.GONE);
        refund_activityprice = (PriceTextView) rootView.findViewById(R.id.refund_activityprice);

        refund_reason_more = (EditText) rootView.findViewById(R.id.refund_reason_more);
        textLengthTv=(TextView)  rootView.findViewById(R.id.textLengthTv);
        textLengthTv.setText(refund_reason_more.getText().length() +"/150");
        refund_confirm_btn= (TextView) rootView.findViewById(R.id.refund_confirm_btn);

        initClickListener();
    }


    private void initClickListener() {
        goods_stateLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown at the bottom, offset by navigationBarHeight, with the activity dimmed to
                // 25%; the dismiss listener restores full opacity. Both listeners are set again on
                // every tap.
                goodsStatePopup.showAtLocation(goods_stateLy, Gravity.BOTTOM, 0, navigationBarHeight);
                CommonUtil.bgAlpha(refundManageActivity, 0.25f);
                goodsStatePopup.setSelectListener(new CharListTypePopup.onReasonContentSelect() {
                    @Override
                    public void onSelect(String str) {
                        refund_goodsState.setText(str);
                    }
                });
                goodsStatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.bgAlpha(refundManageActivity, 1.0f);
                    }
                });
            }
        });

        refund_reasonLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the goods-state picker, but dimmed to 30%.
                reasonPopup.showAtLocation(refund_reasonLy, Gravity.BOTTOM, 0, navigationBarHeight);
                CommonUtil.bgAlpha(refundManageActivity, 0.3f);
                reasonPopup.setSelectListener(new CharListTypePopup.onReasonContentSelect() {
                    @Override
                    public void onSelect(String str) {
                        refund_reason_Content.setText(str);
                    }
                });
                reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.bgAlpha(refundManageActivity, 1f);
                    }
                });
            }
        });

        refund_reason_more.addTextChangedListener(new TextWatcher() {
            // Length kept across callbacks; it is read again from the field only while the last
            // recorded value is below 150.
            private int currentLength=refund_reason_more.getText().length();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the length from before this edit; afterTextChanged then shows the
                // refreshed value.
                textLengthTv.setText(currentLength+"/150");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (currentLength < 150) {
                    currentLength = refund_reason_more.getText().length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                textLengthTv.setText(currentLength+"/150");
            }
        });
        refund_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交退款
                String reason = refund_reason_Content.getText().toString();
                String reasonContentMore = refund_reason_more.getText().toString();
                // Only the picked reason is required; the free text may be empty.
                if(TextUtils.isEmpty(reason)){
                    Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                String yunfeiStr = refundYunfeiTv.getText().toString();
                // The field alone is not enough: updateRv empties the freight label when any line
                // is only partly refunded, so an empty label means no freight line is sent even
                // though refundYunfei is positive. Example: yunfei 8 with every line at full
                // quantity shows the label; lowering one line from 5 to 2 clears it.
                if(refundYunfei>0 && !TextUtils.isEmpty(yunfeiStr)){
                    // 需要退运费
                    //添加运费item
                    if(orderInfo.getYunfeiItem()!=null &&
                            !orderInfo.getYunfeiItem().getStatus().equals("waitRefund") &&
                            !orderInfo.getYunfeiItem().getStatus().equals("RefundFinish") &&
                            !refundItemList.contains(orderInfo.getYunfeiItem())){
                        // The freight line is left out when it is already waitRefund or
                        // RefundFinish, and the contains check stops repeated taps from adding it
                        // twice.
                        refundItemList.add(orderInfo.getYunfeiItem());
                    }
                }
                //提交退款
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // Reason and free text are sent as one string joined by a space; the refund type
                // comes from the activity.
                HttpDataRequest.orderRefundListSubmit(refundItemList, refundManageActivity.getRefundType(), reason+" "+reasonContentMore, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                        // State 1 means accepted: the refund order list is opened and this
                        // activity closes. Otherwise the server message is shown and the form
                        // stays open.
                        if(resultData.getState()==1){
                            // 提交退款成功
                            Toast.makeText(mContext, "申请退款提交成功", Toast.LENGTH_SHORT).show();
                            // 跳转列表界面
                            OrderManageActivity.actionStartRefundOrderList(refundManageActivity);
                            refundManageActivity.finish();

                        }else{
                            Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext, "提交申请失败", Toast.LENGTH_SHORT).show();
                        // A network failure also closes the activity, dropping what was entered.
                        refundManageActivity.finish();
                    }
                });

            }
        });
    }


    /**
     * Copies DataUtil.refundReasons into the list the reason popup was built with; clearing first
     * stops a repeated initData from duplicating entries.
     */
    private void addReasonContent() {
        reasonList.clear();
        for (String str : DataUtil.refundReasons) {
            reasonList.add(str);
        }
    }
    /**
     * Two fixed goods states. The row that opens this picker is hidden for waitDelivery orders.
     */
    private void addState(){
        goodsStateList.clear();
        goodsStateList.add("未收到货");
        goodsStateList.add("已收到货");
    }

    @Override
    public void initData() {
        super.initData();

        orderInfo = refundManageActivity.getOrderInfoBean();
        refundItemList = refundManageActivity.getOrderItemBean();
        // Without an order or an item list no adapter is set and no amount is shown.
        if(orderInfo==null || refundItemList==null ){
            addReasonContent();
            addState();
            return;
        }

        if(orderInfo.getStatus().equals("waitDelivery")){
            //待发货的退款或者未收到货的退款
            // 检测多少商品需要退款
            int countNum  = refundItemList.size();
            // The order line with product code wxyf is the freight line; if several match, the
            // last one wins.
            OrderItemBean freightItem = null;
            List<OrderItemBean> orderItems = orderInfo.getOrderItems();
            for (OrderItemBean item : orderItems) {
                if (item.getProductcoding().equals("wxyf")) {
                    freightItem = item;
                }
            }
            // While the freight line is still Buying or RefundRefuse, each other line already
            // waitRefund or RefundFinish is added to the count of lines chosen now.
            for (OrderItemBean item : orderInfo.getOrderItems()) {
                if(freightItem!=null && (freightItem.getStatus().equals("Buying") || freightItem.getStatus().equals("RefundRefuse")) && !item.getProductcoding().equals("wxyf")){
                    if(item.getStatus().equals("waitRefund") || item.getStatus().equals("RefundFinish")){
                        //退款中或已退款
                    }else{
                        continue;
                    }
                    countNum++;
                }
            }
            //未收到货
            goods_stateLy.setVisibility(View.GONE);
            reConfirm_type.setText("仅退款");

            // Freight is refunded only when that count equals getProductnumber(). Example: product
            // number 3, two lines chosen now and one already RefundFinish gives 3, so refundYunfei
            // takes the order's yunfei; with one line chosen it stays 0.
            if(orderInfo.getProductnumber()==countNum){
                //如果全部退，就退运费
                refundYunfei = orderInfo.getYunfei();
            }

        }else{
            // 收到货物
            if(refundManageActivity.getRefundType()==0){
                // Refund type 0 means return goods and refund; any other value means refund only.
                reConfirm_type.setText("退货退款");
            }else{
                reConfirm_type.setText("仅退款");
            }
            goods_stateLy.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        refunditemsRv.setLayoutManager(mLayoutManager);
        ItemRefunditemAdapter rvAdapter = new ItemRefunditemAdapter(mContext,refundItemList);
        refunditemsRv.setAdapter(rvAdapter);
        rvAdapter.setShowRefundNum(true);
        rvAdapter.setShowLine(true);
        rvAdapter.setClickListener(new ItemRefunditemAdapter.RefundItemClickListener() {
            @Override
            public void refundChange() {
                // Passing the freight field each time lets a line put back to full quantity bring
                // the freight back.
                updateRv(refundYunfei);
            }

            @Override
            public void OnCheckListener(boolean isCheck, int index) {

            }
        });


        updateRv(refundYunfei);
        addReasonContent();
        addState();
    }

    /**
     * Sums the refund amount and the undiscounted amount over refundItemList, then updates the
     * amount, the freight label and the discount row. The parameter shadows the field, so zeroing
     * it here hides the freight for this pass only. Example: one line of 4 at original price 10,
     * promote price 8 and total 32, no freight, gives amount 32 and discount 8.
     */
    private void updateRv(float refundYunfei) {
        float total=0;
        float oldTotal=0;
        for (OrderItemBean item : refundItemList) {
            float number ;
            // A refund number of 0 means the whole line quantity is refunded.
            if(item.getRefundNumber()==0f){
                number=item.getNumber();
            }else{
                number=item.getRefundNumber();
            }
            float itemTotal=item.getTotal();
            // A full line keeps its stored total. A partial line is priced as number ×
            // promoteprice, e.g. 2 of 5 at 12.5 gives 25, and any partial line drops the freight.
            if(number!=item.getNumber()){
                refundYunfei = 0;
                itemTotal= FloatUtil.mul(number,item.getPromoteprice() );
            }
            total= FloatUtil.add(total,itemTotal);
            // Only lines sold below their original price add to oldTotal, at original price times
            // the refunded number.
            if(item.getOriginalprice()>item.getPromoteprice()){
                oldTotal = FloatUtil.add(oldTotal, FloatUtil.mul(item.getOriginalprice(), number));
            }
            // 检测是否有赠送的商品
            List<OrderItemBean> exchangeItemList = item.getExchangeItemList();
            // Gift items add their stored totals to both sums, so they raise the amount without
            // changing the discount.
            if(exchangeItemList!=null && exchangeItemList.size()>0){
                for (OrderItemBean exchangeItem : exchangeItemList) {
                    total= FloatUtil.add(total, exchangeItem .getTotal());
                    oldTotal= FloatUtil.add(oldTotal, exchangeItem .getTotal());
                }
            }
        }
        if(refundYunfei > 0){
            refundYunfeiTv.setText("（包含运费￥"+refundYunfei + ")" );
        }else{
            refundYunfeiTv.setText("" );
        }
        // The shown amount includes the freight, while the discount row compares goods only.
        refund_price.setPriceText(FloatUtil.add(total,refundYunfei));

        if(oldTotal>total){
            refund_activityprice.setPriceText(FloatUtil.sub(oldTotal, total));
            refund_activityLy.setVisibility(View.VISIBLE);
        }else{
            refund_activityLy.setVisibility(View.GONE);
        }

    }


    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderrefund_submit;
    }


}
