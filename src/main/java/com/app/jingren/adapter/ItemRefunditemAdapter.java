/*
 * Lists order lines in an after-sale form. The three show flags switch the divider, the check box
 * and the quantity stepper on or off per adapter. Check and stepper changes write straight into
 * the OrderItemBean, so the caller reads the chosen lines and quantities back from its own list
 * after the listener callbacks.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Order lines chosen for after-sale. With showCheck each row has a check box (the bean's chosed
 * flag is set before OnCheckListener runs); with showRefundNum a -/+ stepper sets the refund
 * quantity (refundNumber 0 = the whole line) and calls refundChange.
 */
public class ItemRefunditemAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * The three flags default to false and are read on each bind. Set them before the list is
     * shown, or call a notify method after changing them.
     */
    private boolean showRefundNum;
    private boolean showLine;
    private boolean showCheck;
    private RefundItemClickListener clickListener;

    public interface RefundItemClickListener {
        void refundChange();

        void OnCheckListener(boolean isCheck, int index);
    }

    public ItemRefunditemAdapter(Context context, List<OrderItemBean> list) {
        super(context, list);
    }

    public void setShowRefundNum(boolean showRefundNum) {
        this.showRefundNum = showRefundNum;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setClickListener(RefundItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_refunditem;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final OrderItemBean item, final int position) {
        final CheckBox check = holder.getView(R.id.refundItem_check);
        ImageView img = holder.getView(R.id.refundItem_img);
        TextView name = holder.getView(R.id.refundItem_name);
        PriceTextView price = holder.getView(R.id.refundItem_price);
        TextView number = holder.getView(R.id.refundItem_number);
        View numLy = holder.getView(R.id.refundItem_numLy);
        TextView refundNum = holder.getView(R.id.refundItem_refundNum);
        // The divider visibility is reapplied on every bind because rows are recycled.
        holder.getView(R.id.refundItem_line).setVisibility(showLine ? View.VISIBLE : View.GONE);

        ProductInfoBean product = item.getProduct();
        // Without a product, only the stored product name is set, and no picture is loaded.
        if (product != null) {
            ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), product.getFirstProductImageName(), img);
            name.setText(product.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        } else {
            name.setText(item.getProductname());
        }
        price.setPriceText(item.getPromoteprice());
        number.setText("x" + item.getNumber());

        check.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        // The check state comes from the bean on each bind, so recycled rows never carry another
        // line's state.
        check.setChecked(item.getChosed());
        // A click listener is used rather than a checked-change listener. The programmatic
        // setChecked above therefore never fires the callback or rewrites the bean.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated first, so OnCheckListener already sees the new chosed value
                // in the list.
                item.setChosed(check.isChecked());
                if (clickListener != null) {
                    clickListener.OnCheckListener(check.isChecked(), position);
                }
            }
        });

        numLy.setVisibility(showRefundNum ? View.VISIBLE : View.GONE);
        // A stored refundNumber of 0 means the whole line, so the stepper shows the full ordered
        // number.
        final float current = item.getRefundNumber() == 0f ? item.getNumber() : item.getRefundNumber();
        refundNum.setText(String.valueOf(current));
        // The stepper moves by the line's minimum quantity, or by 1 when none is set. For example,
        // number 10 with minnumber 2 starts at 10; reduce gives 8, and a further add gives 10
        // again.
        final float step = item.getMinnumber() > 0 ? item.getMinnumber() : 1f;
        holder.getView(R.id.refundItem_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses current as captured at bind time. That value is correct only
                // because setRefundNumber rebinds the row after every change.
                float next = CommonUtil.formatScale2(FloatUtil.sub(current, step));
                // The quantity can never reach 0 or below. With current 2 and step 2, the result 0
                // is rejected and nothing changes.
                if (next > 0) {
                    setRefundNumber(item, next, position);
                }
            }
        });
        holder.getView(R.id.refundItem_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float next = CommonUtil.formatScale2(FloatUtil.add(current, step));
                // Add is capped at the ordered number. From 9 with step 2, 11 becomes 10, which
                // setRefundNumber stores as 0.
                setRefundNumber(item, Math.min(next, item.getNumber()), position);
            }
        });
    }

    /**
     * Writes the new quantity into the bean and rebinds the row so the stepper text and captured
     * values refresh. It then tells the listener so totals can be recomputed.
     */
    private void setRefundNumber(OrderItemBean item, float num, int position) {
        // The whole quantity is stored as 0.
        item.setRefundNumber(num >= item.getNumber() ? 0f : num);
        // Without this rebind, the next tap would start again from the stale captured value.
        notifyItemChanged(position);
        if (clickListener != null) {
            clickListener.refundChange();
        }
    }

    @Override
    public void itemViewClickListener(OrderItemBean item, int position) {

    }
}
