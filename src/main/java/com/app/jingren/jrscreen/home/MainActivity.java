package com.app.jingren.jrscreen.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.data.CategoryBean;
import com.app.base.data.CategoryShop;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.Notice;
import com.app.jingren.jrscreen.activity.ActionActivity;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

/**
 * Main screen opened after login: tab fragments switched with hide/show above a RadioGroup tab
 * bar. The home tab is shown once the notice request has answered, so the home fragment finds
 * the "notice" argument when it builds its view.
 */
public class MainActivity extends BaseActivity {
    RadioGroup mainRadioGroup;
    private Fragment currentFragment;
    private final Bundle homeBundle = new Bundle();
    // Loaded by the category tab (a later issue); the home grid stays hidden while they are null.
    private List<CategoryBean> productCategoryList;
    private List<CategoryShop> categoryShopList;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_main;
    }

    @Override
    protected void init() {
        mainRadioGroup = findViewById(R.id.mainRadioGroup);
        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // userOfficeType "0" = business customer, the kind of account this app logs in.
        HttpDataRequest.getGonggaoInfo(app.getBasicCompanyID(), "0", new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData result = JSON.parseObject(json, JsonResultData.class);
                if (result != null && result.getState() == 1 && result.getData() != null) {
                    homeBundle.putSerializable("notice", JSON.parseObject(result.getData(), Notice.class));
                }
                mainRadioGroup.check(R.id.homeBtn);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                mainRadioGroup.check(R.id.homeBtn);
            }
        });
    }

    /**
     * Shows the fragment of a tab, creating it on first use, and hides the current one. Tabs
     * without a fragment yet change nothing.
     */
    private void showTab(int checkedId) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        String tag = "tab" + checkedId;
        Fragment target = fm.findFragmentByTag(tag);
        if (target != null && target == currentFragment) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            if (checkedId == R.id.homeBtn) {
                target = new HomeNomalXRecycleview();
                target.setArguments(homeBundle);
            } else if (checkedId == R.id.cartBtn) {
                target = new UserShopcartFragment();
            } else {
                return;
            }
            ft.add(R.id.mainFragmentContainer, target, tag);
        } else {
            ft.show(target);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.commitAllowingStateLoss();
        currentFragment = target;
    }

    /**
     * Sets the tab bar visibility (0 = View.VISIBLE) and checks the given tab button.
     */
    public void radioBtnVis(int visibility, int radioButtonId) {
        mainRadioGroup.setVisibility(visibility);
        if (mainRadioGroup.getCheckedRadioButtonId() != radioButtonId) {
            mainRadioGroup.check(radioButtonId);
        }
    }

    public List<CategoryBean> getProductCategotyList() {
        return productCategoryList;
    }

    public List<CategoryShop> getCategoryShopList() {
        return categoryShopList;
    }

    /**
     * Switches to the category tab at category index of list. The category tab (and its use of
     * index) joins in a later issue; until then its button is hidden and nothing changes.
     */
    public void showCategoryFragment(List<CategoryBean> list, int index) {
        productCategoryList = list;
        if (findViewById(R.id.categoryBtn).getVisibility() == View.VISIBLE) {
            mainRadioGroup.check(R.id.categoryBtn);
        }
    }

    /**
     * Opens the promotion page of an activity. screenIndex is the caller's page number (always 8,
     * the activity page); actionType is "tejia", "manjian", "mainDiscount" or "".
     */
    public void showActionFragment(int screenIndex, int activityId, String actionType) {
        Intent intent = new Intent(this, ActionActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("actionType", actionType);
        startActivity(intent);
    }

    /**
     * Shows a banner image full screen.
     */
    public void showPhoto(View anchor, String imageUrl) {
        ImageViewShowPopup popup = new ImageViewShowPopup(this);
        popup.setImageView(imageUrl);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
