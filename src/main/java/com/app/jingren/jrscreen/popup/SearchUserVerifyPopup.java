/*
 * Shows a popup for choosing which customers to search: either a typed keyword or an all-customers
 * checkbox. The constructor stores the previous keyword and the callback before initView, which
 * uses that keyword to fill the field or tick the checkbox and wires the sure and cancel buttons.
 * Sure reports the keyword, or an empty string for all customers, to the SearchUserClickListener
 * and closes; cancel just closes.
 */
package com.app.jingren.jrscreen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dsyl.ylyt.drugshop.R;

public class SearchUserVerifyPopup extends PopupWindow {

    Activity mContext;
    AutoCompleteTextView search_userNameTv;

    String beforeSearchKey;
    private SearchUserClickListener searchUserClickListener; //操作接口

    /**
     * The listener is passed in here and set before initView, so the sure button's handler has it
     * from the start.
     */
    public SearchUserVerifyPopup(Activity context, String beforeSearchKeyIn, SearchUserClickListener searchUserClickListenerIn) {
        super(context);
        this.mContext = context;
        this.beforeSearchKey = beforeSearchKeyIn;
        this.searchUserClickListener = searchUserClickListenerIn;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.searchuserverify_layout, null);
        setContentView(view);

        //点back键和其他部分弹框的时候消失弹框的代码
        setBackgroundDrawable(new BitmapDrawable());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setClippingEnabled(false);
            setOutsideTouchable(false);
        }

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        search_userNameTv = view.findViewById(R.id.search_userNameTv);

        CheckBox allUserCheck = view.findViewById(R.id.allUserCheck);
        // An empty previous keyword ticks all customers and leaves the field blank; otherwise the
        // checkbox is cleared and the keyword is put back in the field.
        if(TextUtils.isEmpty(beforeSearchKey)){
            allUserCheck.setChecked(true);
        }else{
            allUserCheck.setChecked(false);
            search_userNameTv.setText(beforeSearchKey);
        }

        TextView sureView = view.findViewById(R.id.search_sure);
        TextView cancelView = view.findViewById(R.id.search_cancel);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword  =  search_userNameTv.getText().toString();
                // A typed keyword is sent even when the checkbox is ticked, so the keyword takes
                // priority.
                if(!TextUtils.isEmpty(keyword)){
                    if(searchUserClickListener!=null){
                        searchUserClickListener.OnClickSureListener(keyword);
                    }
                    dismiss();

                }else{
                    // With no keyword, a ticked checkbox sends an empty string for all customers;
                    // if neither is set, a toast appears and the popup stays open.
                    if(allUserCheck.isChecked()){
                        if(searchUserClickListener!=null){
                            searchUserClickListener.OnClickSureListener("");
                        }
                        dismiss();
                    }else{
                        Toast.makeText(mContext, "请选择全部客户或搜索", Toast.LENGTH_SHORT).show();
                    }
                }



            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the trimmed-free text of the field as typed, or an empty string when all customers
     * were chosen.
     */
    public interface SearchUserClickListener {
        public void OnClickSureListener(String search);
    }

    /**
     * Adds nothing to PopupWindow's dismiss, since this popup dims no background that would need
     * restoring.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


}
