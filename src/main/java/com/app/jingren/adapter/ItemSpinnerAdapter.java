/*
 * Binds each SpinnerData row to a NiceSpinner whose hint is the row's type and whose items are the
 * row's content list. When the user picks an item, the selection goes back to the screen through
 * ISpinnerClickListener as the row's type plus the picked index. Rows with null content get an
 * empty list and no listener, so a recycled row keeps nothing from the row it showed before.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.SpinnerData;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class ItemSpinnerAdapter extends BaseRecyclerViewAdapter<SpinnerData> {

    /**
     * Optional callback, read at selection time rather than at bind time, so setting it after rows
     * are bound still takes effect.
     */
    ISpinnerClickListener spinnerClickListener;


    public ItemSpinnerAdapter(Context mContext, List<SpinnerData> mDatas) {
        super(mContext, mDatas);
    }

    public void setSpinnerClickListener(ISpinnerClickListener spinnerClickListener) {
        this.spinnerClickListener = spinnerClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_spinner;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, SpinnerData data, int position) {

        NiceSpinner spinner = holder.getView(R.id.spinnerContent);
        // The type string serves both as the visible hint and as the key passed back on selection.
        spinner.setHint(data.getSpinnerType());

        // With null content, the items and selection listener of a recycled row are dropped. The
        // spinner then shows only its hint and never reports a choice.
        if (data.getSpinnerContent() != null) {
            spinner.attachDataSource(data.getSpinnerContent());
            spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (spinnerClickListener != null){
                        // The type identifies which row fired, since position here is the index
                        // inside the spinner's list, not the row's place in the RecyclerView.
                        spinnerClickListener.OnSpinnerSelected(data.getSpinnerType(),position);
                    }
                }
            });
        } else {
            spinner.attachDataSource(new ArrayList<String>());
            spinner.setOnSpinnerItemSelectedListener(null);
        }
    }

    @Override
    public void itemViewClickListener(SpinnerData data, int position) {

    }

    /**
     * Callers match on the type string to know which filter changed; position 0 is the first entry
     * of that row's content list.
     */
    public interface ISpinnerClickListener{
        public void OnSpinnerSelected(String type,int position);
    }
}
