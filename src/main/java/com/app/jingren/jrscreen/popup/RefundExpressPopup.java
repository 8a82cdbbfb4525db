/*
 * Shows a full-width popup listing couriers loaded from the bundled express.json asset, and
 * reports the tapped courier name before closing. The constructor saves the caller's height, then
 * initView builds the list with an adapter over expressDataList, and initData fills that same list
 * and notifies the adapter. The two must run in that order because initData reads the adapter back
 * from the RecyclerView.
 */
package com.app.jingren.jrscreen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.data.ExpressDataBean;
import com.app.jingren.adapter.ItemExpressAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class RefundExpressPopup extends PopupWindow {
    Activity mContext;

    RecyclerView express_rv;
    /**
     * initData clears and refills this list and then notifies the adapter built on it.
     */
    List<ExpressDataBean> expressDataList=new ArrayList<>();

    private onTrackSelect selectListener; //操作接口
    /**
     * Can be set after construction, because the listener is only looked up when an item is
     * tapped.
     */
    public void setSelectListener(onTrackSelect selectListener){
        this.selectListener=selectListener;
    }

    int popupHeight;

    public RefundExpressPopup(Activity mContext, int popupHeight) {
        super();
        this.mContext = mContext;
        this.popupHeight=popupHeight;

        initView();
        initData();
    }

    private void initView(){
        View view = View.inflate(mContext, R.layout.expresspopup_layout, null);
        setContentView(view);
        //点back键和其他部分弹框的时候消失弹框的代码
        setBackgroundDrawable(new BitmapDrawable());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);

        setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setClippingEnabled(false);
            setOutsideTouchable(false);
        }
        setAnimationStyle(R.style.PopupWindow);


        express_rv = view.findViewById(R.id.express_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        express_rv.setLayoutManager(layoutManager);

        ItemExpressAdapter  expressAdapter = new ItemExpressAdapter(mContext, expressDataList );
        expressAdapter.setExpressClickListener(new ItemExpressAdapter.IExpressClickListener() {
            @Override
            public void onItemTextClick(String courierName) {
                // With no listener set, a tap just closes the popup.
                if(selectListener!=null){
                    selectListener.onSelect(courierName);
                }

                dismiss();
            }
        });
        express_rv.setAdapter(expressAdapter);

    }

    private void initData(){
        expressDataList.clear();

        // Reads the asset and parses it with fastjson into ExpressDataBean entries, appended to
        // the list after it is cleared.
        String json = CommonUtil.getJson(mContext,"express.json");
        List<ExpressDataBean> dataBeans = JSON.parseArray(json,ExpressDataBean.class);
        expressDataList.addAll(dataBeans);

        // Relies on initView having already set the adapter; otherwise getAdapter() returns null.
        express_rv.getAdapter().notifyDataSetChanged();
    }

    public interface onTrackSelect {
        public void onSelect(String courierName);
    }
}
