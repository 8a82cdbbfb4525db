package com.app.jingren.jrscreen.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.data.CategoryBean;
import com.app.base.data.CategoryShop;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.Notice;
import com.app.base.event.EventOfBackHome;
import com.app.base.event.EventOfChangeScreen;
import com.app.base.event.EventOfUpdateCartNum;
import com.app.jingren.jrscreen.activity.ActionActivity;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import okhttp3.Call;

/**
 * Main screen opened after login: tab fragments switched with hide/show above a RadioGroup tab
 * bar. The home tab is shown once the notice and the categories have answered, so the home
 * fragment finds both when it builds its view. Config "homeStyle" = "qixin" picks the Qixin home;
 * EventOfChangeScreen switches the home tab between it and the simple list (modelType 1).
 */
public class MainActivity extends BaseActivity {
    RadioGroup mainRadioGroup;
    private Fragment currentFragment;
    private final Bundle homeBundle = new Bundle();
    private List<CategoryBean> productCategoryList;
    private List<CategoryShop> categoryShopList;
    private int categoryIndex;
    /** 0 = the configured home, 1 = the simple list. */
    private int homeModel;
    /** Start requests still to answer before the home tab is shown. */
    private int pending = 2;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.screen_main;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mainRadioGroup = findViewById(R.id.mainRadioGroup);
        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // userOfficeType "0" = business customer, the kind of account this app logs in.
        HttpDataRequest.getGonggaoInfo(app.getBasicCompanyID(), "0", new Answer(this) {
            @Override
            public void data(String data) {
                homeBundle.putSerializable("notice", JSON.parseObject(data, Notice.class));
                startAnswered();
            }

            @Override
            protected void failed() {
                startAnswered();
            }
        });
        HttpDataRequest.getAllCategory(app.getBasicCompanyID(), new Answer(this) {
            @Override
            public void data(String data) {
                productCategoryList = JSON.parseArray(data, CategoryBean.class);
                boolean show = productCategoryList != null && !productCategoryList.isEmpty() && !app.isHideProductCategory();
                findViewById(R.id.categoryBtn).setVisibility(show ? View.VISIBLE : View.GONE);
                startAnswered();
            }

            @Override
            protected void failed() {
                startAnswered();
            }
        });
        updateCartNum(null);
    }

    /** A start request has answered; the last one shows the home tab. */
    private void startAnswered() {
        if (--pending == 0) {
            mainRadioGroup.check(R.id.homeBtn);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the fragment of a tab, creating it on first use, and hides the current one. The home
     * tab's fragment depends on the home model. Committed at once: RadioGroup.check() calls the
     * listener twice, and the second call must find the fragment the first one added.
     */
    private void showTab(int checkedId) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        String tag = checkedId == R.id.homeBtn ? "home" + homeModel : "tab" + checkedId;
        Fragment target = fm.findFragmentByTag(tag);
        if (target != null && target == currentFragment) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            if (checkedId == R.id.homeBtn) {
                if (homeModel == 1) {
                    target = new HomeSimpleFragment();
                } else if ("qixin".equals(app.getAppConfigMapList().get("homeStyle"))) {
                    target = new HomeNomalXRecycleviewQixin();
                } else {
                    target = new HomeNomalXRecycleview();
                }
                target.setArguments(homeBundle);
            } else if (checkedId == R.id.cartBtn) {
                target = new UserShopcartFragment();
            } else if (checkedId == R.id.categoryBtn) {
                target = new CategoryFragment();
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
        ft.commitNowAllowingStateLoss();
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

    /** The category the category tab shows (index into getProductCategotyList()). */
    public int getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * Switches to the category tab showing category index of list.
     */
    public void showCategoryFragment(List<CategoryBean> list, int index) {
        productCategoryList = list;
        categoryIndex = index;
        Fragment category = getSupportFragmentManager().findFragmentByTag("tab" + R.id.categoryBtn);
        if (category != null) {
            ((CategoryFragment) category).select(index);
        }
        mainRadioGroup.check(R.id.categoryBtn);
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

    /** modelType 1 shows the simple list on the home tab, 0 the configured home. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeScreen(EventOfChangeScreen event) {
        homeModel = event.modelType == 1 ? 1 : 0;
        if (mainRadioGroup.getCheckedRadioButtonId() == R.id.homeBtn) {
            showTab(R.id.homeBtn);
        } else {
            mainRadioGroup.check(R.id.homeBtn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(EventOfBackHome event) {
        radioBtnVis(View.VISIBLE, R.id.homeBtn);
    }

    /** Shows the number of cart lines on the cart tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCartNum(EventOfUpdateCartNum event) {
        if (app.getUserInfo() == null) {
            return;
        }
        HttpDataRequest.getShopcartNum(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                if (result != null && result.getState() == 1 && result.getData() != null) {
                    int n = Integer.parseInt(result.getData());
                    ((RadioButton) findViewById(R.id.cartBtn)).setText(getString(R.string.screen_tab_cart) + (n > 0 ? "(" + n + ")" : ""));
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }
}
