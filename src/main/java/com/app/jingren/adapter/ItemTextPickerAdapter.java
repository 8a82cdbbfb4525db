/*
 * Shows a list of strings in item_text_picker rows and forwards the tapped string and its position
 * to the registered ITextPickerClickListener; with no listener set, taps are ignored.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.Logger;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 文本选择器 数据适配器
 */
public class ItemTextPickerAdapter extends BaseRecyclerViewAdapter<String> {

    
    private ITextPickerClickListener textPickerClickListener;


    public ItemTextPickerAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setTextPickerClickListener(ITextPickerClickListener textPickerClickListener) {
        this.textPickerClickListener = textPickerClickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, String s, int position) {
        TextView textContent = (TextView) holder.getView(R.id.textContent);
        textContent.setText(s);
        // Logs every bound position at error level, once per bind.
        Logger.e("position==="+position);
    }

    @Override
    public void itemViewClickListener(String s, int position) {
        // The null check lets rows be tapped before a listener is registered.
        if(textPickerClickListener!=null){
            textPickerClickListener.onItemSelectClick(s,position);
        }
    }


    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_text_picker;
    }
 
    /**
     * Gets the tapped string and its position in the adapter's list.
     */
    public interface ITextPickerClickListener{
        void onItemSelectClick(String item, int position);
    }
}
