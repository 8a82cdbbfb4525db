/*
 * Shows the merchant's profile: the admin's avatar at once, then the company details and the
 * honour pictures, each filled in by its own request as it answers. Both requests use the app's
 * basic company id and Answer callbacks that hand over the data part of the reply. showHonors
 * rebuilds the honour list from scratch each time it runs.
 */
package com.app.jingren.jrscreen.admin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.TbAdminBean;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

/**
 * Merchant pages; index 0 (the only one opened) = the company's presentation for app.getAdminBean(): its
 * details (getTbCompanyInfo) and honours (getCompanyhonor; a picture opens full size).
 */
public class AdminManageActivity extends BaseActivity {
    public static void actionStart(Activity activity, int index) {
        Intent intent = new Intent(activity, AdminManageActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.store_admin;
    }

    @Override
    protected void init() {
        EnjoyshopToolBar toolBar = findViewById(R.id.adminToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        toolBar.setTitle("商家信息");
        TbAdminBean admin = app.getAdminBean();
        // The avatar loads only when an admin bean exists and names a file; its URL is the app
        // server base, then avatar/admin/, then that name.
        if (admin != null && !TextUtils.isEmpty(admin.getAvatarName())) {
            Glide.with(this).load(app.getAppServerUrl() + "avatar/admin/" + admin.getAvatarName())
                    .into((ImageView) findViewById(R.id.adminAvatar));
        }
        HttpDataRequest.getTbCompanyInfo(app.getBasicCompanyID(), new Answer(this) {
            @Override
            public void data(String data) {
                // The data is one JSON object: name goes to the title view, and address, phone and
                // introduction are joined into one text on separate lines.
                JSONObject company = JSON.parseObject(data);
                ((TextView) findViewById(R.id.adminName)).setText(company.getString("name"));
                ((TextView) findViewById(R.id.adminInfo)).setText("地址：" + company.getString("address")
                        + "\n电话：" + company.getString("phone") + "\n" + company.getString("introduce"));
            }
        });
        HttpDataRequest.getCompanyhonor(app.getBasicCompanyID(), new Answer(this) {
            @Override
            public void data(String data) {
                // The data here is a JSON array with one object per honour.
                showHonors(JSON.parseArray(data));
            }
        });
    }

    private void showHonors(JSONArray honors) {
        LinearLayout honorLy = findViewById(R.id.adminHonorLy);
        // Old views are removed first so a repeated call does not add a second copy.
        honorLy.removeAllViews();
        // 12 dp is turned into pixels once and reused for every padding below.
        int pad = DensityUtil.dp2px(this, 12);
        for (Object o : honors) {
            JSONObject honor = (JSONObject) o;
            // Each picture URL is the app server base, then companyhonor/, then the honour's
            // imgpath; it is final so the click handler can capture it.
            final String url = app.getAppServerUrl() + "companyhonor/" + honor.getString("imgpath");
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);
            img.setPadding(pad, pad, pad, 0);
            Glide.with(this).load(url).placeholder(R.drawable.imageshow_placeholder).into(img);
            // A tap opens the popup with the same URL, anchored at the bottom of the tapped
            // picture.
            img.setOnClickListener(v -> {
                ImageViewShowPopup popup = new ImageViewShowPopup(this);
                popup.setImageView(url);
                popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            });
            // Each picture is full width and a fixed 160 dp tall, and its centred name follows it.
            honorLy.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 160)));
            TextView name = new TextView(this);
            name.setText(honor.getString("name"));
            name.setGravity(Gravity.CENTER);
            name.setPadding(pad, pad / 2, pad, pad);
            honorLy.addView(name);
        }
        // An empty array gets one "no honour" line instead of pictures.
        if (honors.isEmpty()) {
            TextView none = new TextView(this);
            none.setText(R.string.store_no_honor);
            none.setPadding(pad, pad, pad, pad);
            honorLy.addView(none);
        }
    }
}
