/*
 * Shows lottery draw log entries as a user name and a prize line built from the prize type.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.LotterydrawLog;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemDrawprizeLogAdapter extends BaseRecyclerViewAdapter<LotterydrawLog> {

    public ItemDrawprizeLogAdapter(Context context, List<LotterydrawLog> mData) {
        super(context, mData);
    }

    @Override
    public void itemViewClickListener(LotterydrawLog data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_drawprizelog;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, LotterydrawLog item, int postion) {
        TextView userName = helper.getView(R.id.userName);
        TextView prizeName = helper.getView(R.id.prizeName);
        userName.setText(item.getUserName());
        // Types 1 and 2 read 获得 (won) plus the prize name, and type 3 adds 一份 (one portion), so
        // prize X gives 获得X一份; any other type sets no text on prizeName.
        switch (item.getPrizetype()) {
            case 1:
            case 2:
                prizeName.setText("获得" + item.getPrizename());
                break;
            case 3:
                prizeName.setText("获得" + item.getPrizename() + "一份");
                break;
        }
    }

}
