/*
 * Bottom sheet for picking which order lines go into an after-sales request. The constructor puts
 * the tapped line first, already chosen, followed by the order's other lines that are still Buying
 * or RefundRefuse, unchosen. ItemRefunditemAdapter lists them with check boxes. Each check or
 * select-all click rebuilds selectItems from the beans' chosen flags, and the next button hands
 * that list to RefundClickListener and closes the popup. The chosen flags are written onto the
 * caller's OrderItemBean objects themselves.
 */
package com.app.jingren.jrscreen.refund;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.data.OrderItemBean;
import com.app.jingren.adapter.ItemRefunditemAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后商品选择列表弹窗
 */

public class SelectRefundItemPopup extends PopupWindow  {

    private View view;

    private Activity activity;


    CheckBox refundAllCheck;
    TextView select_cancel;
    private TextView nextBtn;
    RecyclerView selectView;

    /**
     * Every line shown, with the tapped line at index 0.
     */
    List<OrderItemBean> allOrderitemList = new ArrayList<>();
    /**
     * Lines currently chosen; rebuilt after each change and passed as this same list object to
     * OnNextListener.
     */
    List<OrderItemBean> selectItems = new ArrayList<>();



    RefundClickListener clickListener;



    /**
     * The tapped line is matched by id and skipped in the loop so it appears only once; lines in
     * any status other than Buying or RefundRefuse are left out.
     */
    public SelectRefundItemPopup(Activity activity, OrderItemBean item, List<OrderItemBean> orderItemList, RefundClickListener clickListener) {
        this.activity = activity;
        this.clickListener  = clickListener;

        initView();
        
        List<OrderItemBean> subItems = new ArrayList<>();
        for (OrderItemBean orderItemBean : orderItemList) {
            if(orderItemBean.getId()== item.getId()){
                // 当前点击售后的item
                continue;
            }
            if(orderItemBean.getStatus().equals("Buying") || orderItemBean.getStatus().equals("RefundRefuse")){
                orderItemBean.setChosed(false);
                subItems.add(orderItemBean);
            }
        }
        item.setChosed(true);
        allOrderitemList.add(item);
        selectItems.add(item);
        allOrderitemList.addAll(subItems);

        initData();
        initListener();
    }


    private void initView() {
        view = View.inflate(activity, R.layout.dialog_selectrefund_layout, null);
        this.setContentView(view);

        selectView = (RecyclerView) view.findViewById(R.id.selectRefundItemsRv);
        select_cancel = (TextView) view.findViewById(R.id.select_cancel);
        refundAllCheck = (CheckBox) view.findViewById(R.id.refundAllCheck);
        nextBtn = (TextView) view.findViewById(R.id.nextBtn);

        WindowManager windowManager = (WindowManager) activity. getSystemService(Context.WINDOW_SERVICE);
        // The popup is 85% of the default display height, e.g. 1700 px on a 2000 px display.
        int height = windowManager.getDefaultDisplay().getHeight();
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight((int)(height*0.85));
        // Focusable, and taps outside do not close it.
        this.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            this.setClippingEnabled(false);
            this.setOutsideTouchable(false);
        }
        this.setAnimationStyle(R.style.PopupWindow);
    }


    private void initListener() {
        refundAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox box = (CheckBox) view;
                boolean checked = box.isChecked();
                // Select-all gives every bean the box's new state, so unchecking leaves
                // selectItems empty.
                selectItems.clear();
                for (OrderItemBean bean : allOrderitemList) {
                    bean.setChosed(checked);
                    if(bean.getChosed()){
                        selectItems.add(bean);
                    }
                }
                // Refreshes the list so each row's check mark follows the new flags.
                selectView.getAdapter().notifyDataSetChanged();
            }
        });
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectRefundItemPopup.this.dismiss();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一步
                if(selectItems.size()<1){
                    Toast.makeText(activity, "请选择要售后的商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                clickListener.OnNextListener(selectItems);
                SelectRefundItemPopup.this.dismiss();
            }
        });
    }
    @Override
    public void dismiss() {
        super.dismiss();
        CommonUtil.bgAlpha(activity, 1f);
    }


    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        selectView.setLayoutManager(mLayoutManager);
        ItemRefunditemAdapter itemAdapter = new ItemRefunditemAdapter(activity,allOrderitemList);
        itemAdapter.setShowCheck(true);
        itemAdapter.setClickListener(new ItemRefunditemAdapter.RefundItemClickListener() {
            @Override
            public void refundChange() {

            }

            @Override
            public void OnCheckListener(boolean isCheck, int index) {
                // selectItems is rebuilt from the chosen flags in allOrderitemList order. The
                // select-all box is then checked only when every line is chosen.
                selectItems.clear();
                for (OrderItemBean bean : allOrderitemList) {
                    if(bean.getChosed()){
                        selectItems.add(bean);
                    }
                }
                if(chosenCount()==allOrderitemList.size()){
                    //全选
                    refundAllCheck.setChecked(true);
                }else{
                    refundAllCheck.setChecked(false);
                }
            }
        });
        selectView.setAdapter(itemAdapter);
    }

    /**
     * Counts the chosen lines in allOrderitemList and logs the number.
     */
    private int chosenCount(){
        int num=0;
        for (int i = 0; i <allOrderitemList.size() ; i++) {
            OrderItemBean bean = allOrderitemList.get(i);
            if(bean.getChosed()){
                num++;
            }
        }
        Logger.i("选择了"+num+"的商品");
        return num;
    }



    /**
     * Receives the chosen lines when the next button is pressed with at least one line chosen.
     */
    public interface RefundClickListener{
        void OnNextListener(List<OrderItemBean> list);

    }

}
