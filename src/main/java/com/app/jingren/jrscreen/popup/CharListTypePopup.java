package com.app.jingren.jrscreen.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.widget.MaxHeightLinearLayoutManager;
import com.app.jingren.adapter.ItemTextPickerAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Bottom sheet with a title and a list of texts. Tapping a text reports it and closes the popup.
 * The list instance is kept, so callers may fill it after construction.
 */
public class CharListTypePopup extends PopupWindow {
    private final RecyclerView listRv;
    private onReasonContentSelect selectListener;

    public interface onReasonContentSelect {
        void onSelect(String content);
    }

    public CharListTypePopup(Context context, String title, List<String> items) {
        super(context);
        View view = View.inflate(context, R.layout.popup_charlisttype, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);

        ((TextView) view.findViewById(R.id.charList_title)).setText(title);
        view.findViewById(R.id.charList_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listRv = view.findViewById(R.id.charList_rv);
        // At most about half a screen of rows; longer lists scroll.
        listRv.setLayoutManager(new MaxHeightLinearLayoutManager(context, DensityUtil.getScreenHeight(context) / 2));
        ItemTextPickerAdapter adapter = new ItemTextPickerAdapter(context, items);
        adapter.setTextPickerClickListener(new ItemTextPickerAdapter.ITextPickerClickListener() {
            @Override
            public void onItemSelectClick(String item, int position) {
                // Read at tap time, so a listener set after showing still receives it.
                if (selectListener != null) {
                    selectListener.onSelect(item);
                }
                dismiss();
            }
        });
        listRv.setAdapter(adapter);
    }

    public void setSelectListener(onReasonContentSelect selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The list may have been filled since the last showing.
        listRv.getAdapter().notifyDataSetChanged();
        super.showAtLocation(parent, gravity, x, y);
    }
}
