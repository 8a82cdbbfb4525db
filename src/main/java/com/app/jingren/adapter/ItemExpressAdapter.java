/*
 * Lists ExpressDataBean entries by name and forwards a tapped row's name to an
 * IExpressClickListener registered with setExpressClickListener. The listener receives the same
 * text that convert puts on the row.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ExpressDataBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * One row per courier; a tap reports the courier name.
 */
public class ItemExpressAdapter extends BaseRecyclerViewAdapter<ExpressDataBean> {
    private IExpressClickListener expressClickListener;

    public interface IExpressClickListener {
        /**
         * Receives the courier name exactly as shown in the row, not the whole bean.
         */
        void onItemTextClick(String courierName);
    }

    public ItemExpressAdapter(Context context, List<ExpressDataBean> list) {
        super(context, list);
    }

    public void setExpressClickListener(IExpressClickListener expressClickListener) {
        this.expressClickListener = expressClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_express;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ExpressDataBean data, int position) {
        TextView name = holder.getView(R.id.express_name);
        name.setText(data.getName());
    }

    @Override
    public void itemViewClickListener(ExpressDataBean data, int position) {
        // With no listener registered, taps are ignored.
        if (expressClickListener != null) {
            expressClickListener.onItemTextClick(data.getName());
        }
    }
}
