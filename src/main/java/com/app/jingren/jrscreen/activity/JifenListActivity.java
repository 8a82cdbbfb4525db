/*
 * Lists a user's integral log entries for one company, optionally showing the user's current
 * integral total above the list. actionStart packs companyID, user and showTotal into the intent.
 * init sets up the RecyclerView over integrallogList and then calls initData. initData reads those
 * extras, shows or hides the total, and fetches the log, appending the parsed entries to the
 * shared list before notifying the adapter.
 */
package com.app.jingren.jrscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ActivityIntegrallog;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.UserBean;
import com.app.jingren.adapter.ItemJifenMingxiAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JifenListActivity extends BaseActivity {

    EnjoyshopToolBar jifenlist_toolbar;
    LinearLayout  jifenLy;
    TextView jifenValue;
    RecyclerView jifenListRv;
    int jifen;
    UserBean user;
    int companyID;
    List<ActivityIntegrallog> integrallogList =new ArrayList<>();

    /**
     * initData loads nothing unless the "companyID" extra exists, and it reads "user" back with
     * getSerializableExtra, so this is the method that supplies the extras the screen needs.
     */
    public static void actionStart(Activity activity, UserBean user, int companyID, boolean showTotal){
        Intent intent =new Intent(activity, JifenListActivity.class);
        intent.putExtra("companyID",companyID);
        intent.putExtra("user",user);
        intent.putExtra("showTotal",showTotal);
        activity.startActivity(intent);
    }

    protected int getContentViewResourseId() {
        return R.layout.jifenlist_layout;
    }

    @Override
    protected void init() {
        jifenlist_toolbar = findViewById(R.id.jifenlist_toolbar);
        jifenLy = findViewById(R.id.jifenLy);
        // Stays hidden until initData reads showTotal.
        jifenLy.setVisibility(View.GONE);
        jifenValue = findViewById(R.id.jifenValue);
        jifenListRv = findViewById(R.id.jifenListRv);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        jifenListRv.setLayoutManager(layout);
        // Built over integrallogList; initData fills that same list and then notifies the adapter
        // through jifenListRv.getAdapter().
        ItemJifenMingxiAdapter adapter = new ItemJifenMingxiAdapter(mContext,integrallogList);
        jifenListRv.setAdapter(adapter);

        jifenlist_toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenListActivity.this.onBackPressed();
            }
        });
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without "companyID" no request is made and the list stays empty.
        if (intent.hasExtra("companyID")){
            companyID=intent.getIntExtra("companyID",0);
            user = (UserBean) intent.getSerializableExtra("user");
            boolean showTotal = intent.getBooleanExtra("showTotal",false);
            // Shows the integral value carried in the intent's UserBean rather than one fetched
            // from the server.
            jifenValue.setText(""+user.getIntegral());
            if(showTotal){
                jifenLy.setVisibility(View.VISIBLE);
            }else{
                jifenLy.setVisibility(View.GONE);
            }
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            // Cleared before the request so that entries from the response replace any old ones
            // instead of being appended to them.
            integrallogList.clear();
            HttpDataRequest.getUserIntegral(companyID, user.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String ret, int id) {
                    JsonResultData jsonResultData = JSON.parseObject(ret,JsonResultData.class);
                    // A state other than 1 shows errmsg but does not stop processing; the data is
                    // still parsed if present.
                    if (jsonResultData.getState() != 1) {
                        Toast.makeText(mContext, jsonResultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Skips parsing when the data is empty or is the literal text "null". For
                    // example, a response whose data is "null" leaves the list empty.
                    if (!TextUtils.isEmpty( jsonResultData.getData())&&!"null".equals(jsonResultData.getData())) {
                        List<ActivityIntegrallog> integrallogs = JSON.parseArray(jsonResultData.getData(), ActivityIntegrallog.class);
                        integrallogList.addAll(integrallogs);
                    }
                    // Runs on every success response, whether or not anything was parsed, so the
                    // dialog is always closed here.
                    jifenListRv.getAdapter().notifyDataSetChanged();
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    // On error the list stays empty and the failure is shown.
                    Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
                    LoadingDialogUtil.getInstance().closeLoadingDialog();

                }
            });
        }
    }
}
