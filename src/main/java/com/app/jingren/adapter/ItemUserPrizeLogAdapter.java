/*
 * Lists the user's lottery prizes. Only product prizes (type 3) have a claim button, which is
 * disabled and relabelled once claimed. Both the button and the row tap go through
 * itemViewClickListener, so one claimed check filters every report to the listener.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.LotterydrawLog;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * The user's own prizes. Product prizes (type 3) get a claim button, or show they are claimed; a
 * tap on the row or the button reports the log entry unless it is a claimed product prize.
 */
public class ItemUserPrizeLogAdapter extends BaseRecyclerViewAdapter<LotterydrawLog> {
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void OnItemClick(LotterydrawLog log);
    }

    public ItemUserPrizeLogAdapter(Context context, List<LotterydrawLog> list) {
        super(context, list);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_userprizelog;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final LotterydrawLog data, final int position) {
        TextView name = holder.getView(R.id.userPrize_name);
        TextView claim = holder.getView(R.id.userPrize_claim);
        name.setText(data.getPrizename());
        // The button exists only for product prizes; other prize types show just the name.
        claim.setVisibility(data.getPrizetype() == 3 ? View.VISIBLE : View.GONE);
        claim.setText(claimed(data) ? "已领取" : "去领取");
        // The button is disabled after claiming, and the itemViewClickListener check also blocks a
        // claimed prize.
        claim.setEnabled(!claimed(data));
        // The button reuses the row handler rather than calling the listener directly, so the same
        // filter applies.
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener(data, position);
            }
        });
    }

    @Override
    public void itemViewClickListener(LotterydrawLog data, int position) {
        // Non-product prizes are always reported, since claimed is false for them.
        if (clickListener != null && !claimed(data)) {
            clickListener.OnItemClick(data);
        }
    }

    /**
     * Claimed means type 3 with a state other than 0. Type 3 with state 0 is unclaimed, and type 1
     * with state 1 is not claimed.
     */
    private static boolean claimed(LotterydrawLog data) {
        return data.getPrizetype() == 3 && data.getState() != 0;
    }
}
