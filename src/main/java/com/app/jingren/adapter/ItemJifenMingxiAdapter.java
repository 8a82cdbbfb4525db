/*
 * Shows an integral log entry per row: remark, creation date, and the points change. The sign and
 * colour of the change come from the integral value.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ActivityIntegrallog;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Points log: reason, date and the signed change (green for gains, red for spending).
 */
public class ItemJifenMingxiAdapter extends BaseRecyclerViewAdapter<ActivityIntegrallog> {

    public ItemJifenMingxiAdapter(Context context, List<ActivityIntegrallog> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_jifenmingxi;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ActivityIntegrallog data, int position) {
        TextView remarks = holder.getView(R.id.jifenMingxi_remarks);
        TextView date = holder.getView(R.id.jifenMingxi_date);
        TextView value = holder.getView(R.id.jifenMingxi_value);
        remarks.setText(data.getRemarks());
        date.setText(data.getCreatedate());
        // Only strictly positive values get the plus sign. Zero falls into the else branch and
        // shows as "0" in red.
        if (data.getIntegral() > 0) {
            value.setText("+" + data.getIntegral());
            // Opaque ARGB colour for gains. For example, 15 shows as "+15".
            value.setTextColor(0xFF2E7D32);
        } else {
            // Negative values already carry their minus sign from String.valueOf, so -20 shows as
            // "-20" without extra formatting.
            value.setText(String.valueOf(data.getIntegral()));
            value.setTextColor(0xFFE53935);
        }
    }

    @Override
    public void itemViewClickListener(ActivityIntegrallog data, int position) {

    }
}
