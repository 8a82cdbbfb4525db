/*
 * Hosts one home-menu fragment, chosen by an integer id passed in the launching intent.
 * actionStart packs that id, a company id and an optional CategoryHome into the intent. init reads
 * them back and posts a Message whose what is the id and whose obj is the category, and the
 * handler then maps the id to a fragment. Fragments that need the category or the company id get
 * it through a Bundle.
 */
package com.app.jingren.jrscreen.homemenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.base.baseframe.base.BaseActivity;
import com.app.base.data.CategoryHome;
import com.dsyl.ylyt.drugshop.R;

/**
 * 主页菜单各Fragment的容器Activity
 */
public class HomeMenuManageActivity extends BaseActivity {
    /**
     * Values accepted as the "fragmentId" extra. They are not consecutive, and an id with no case
     * in the handler adds no fragment.
     */
    public static final int FRAGMENT_OFTENBUY = 1;
    public static final int FRAGMENT_MAINEXCHANGE = 2;
    public static final int FRAGMENT_YOUHUIQUAN = 3;
    public static final int FRAGMENT_YAOQING = 4;
    public static final int FRAGMENT_JIFEN = 10;
    public static final int FRAGMENT_PRODUCTLIST = 12;
    public static final int FRAGMENT_MYYOUHUIQUAN = 20;
    public static final int FRAGMENT_CHOUJIANG = 21;
    public static final int FRAGMENT_GETCOUPON = 22;
    /**
     * Used when the intent carries no fragment id.
     */
    private int fragmentIndex = FRAGMENT_MAINEXCHANGE;
    private int companyID;
    /**
     * 跳转页面
     *
     * @param activity      当前Activity
     * @param fragmentID    fragmentID
     * @param companyID     companyID
     * @param categoryHome  categoryHome
     */
    public static void actionStart(Activity activity,int fragmentID, int companyID, CategoryHome categoryHome) {
        Intent intent = new Intent(activity, HomeMenuManageActivity.class);
        intent.putExtra("fragmentId", fragmentID);
        intent.putExtra("categoryHome",categoryHome);
        intent.putExtra("companyID",companyID);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.homemenu_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.homeMenuFragmentContainer;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        Message msg = new Message();
        if (intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", FRAGMENT_MAINEXCHANGE);
        }
        // Defaults to 0 when missing. Only the my-coupon fragment receives it.
        companyID = intent.getIntExtra("companyID",0);
        CategoryHome categoryHome = (CategoryHome) intent.getSerializableExtra("categoryHome");
        msg.obj = categoryHome;
        msg.what = fragmentIndex;
        // The fragment is added when the handler later processes this message, not during init
        // itself.
        handler.sendMessage(msg);

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without obj leaves the category null, and the null is passed on to the
            // fragments that take one.
            CategoryHome categoryHome = null;
            if (msg.obj != null) {
                categoryHome =(CategoryHome) msg.obj;
            }
            switch (msg.what) {
                // The often-bought and product-list ids open the same fragment. They differ only
                // by the category passed with them.
                case FRAGMENT_OFTENBUY:
                case FRAGMENT_PRODUCTLIST:
                    showActivityProductFragment(categoryHome);
                    break;

                case FRAGMENT_MAINEXCHANGE:
                    showMainExchangeFragment();
                    break;
                case FRAGMENT_YOUHUIQUAN:
                    showYouhuiquanFragment();
                    break;
                case FRAGMENT_YAOQING:
                    showYaoqingFragment(categoryHome);
                    break;
                case FRAGMENT_JIFEN:
                    showJifenChangeFragment(categoryHome);
                    break;
                case FRAGMENT_MYYOUHUIQUAN:
                    showMyYouhuiquanFragment(companyID);
                    break;
                case FRAGMENT_CHOUJIANG:
                    showWheelFragment();
                    break;
                case FRAGMENT_GETCOUPON:
                    showGetCouponCenter();
                    break;

            }
        }
    };
    private void showMainExchangeFragment() {
        addToFragment(ExchangeMainProductFragment.class);
    }

    /**
     * All three category-taking fragments receive it under the same "homecategory" key.
     */
    private void showActivityProductFragment(CategoryHome categoryHome) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homecategory", categoryHome);
        addToFragment(ActivityProductListFragment.class, bundle);
    }
    private void showJifenChangeFragment(CategoryHome categoryHome) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homecategory", categoryHome);
        addToFragment(JifenChangeFragment.class, bundle);
    }
    private void showYouhuiquanFragment() {
        addToFragment(YouhuiquanFragment.class);
    }
    /**
     * The company id from the intent is passed under the "companyID" key.
     */
    public void showMyYouhuiquanFragment(int companyID) {
        Bundle bundle = new Bundle();
        bundle.putInt("companyID", companyID);
        addToFragment(MyYouhuiyuanFragment.class, bundle);
    }
    public void showYaoqingFragment(CategoryHome categoryHome) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homecategory", categoryHome);
        addToFragment(YaoqingFragment.class, bundle);
    }
    public void showWheelFragment() {
        addToFragment(IntegralLuckyWheelFragment.class);
    }
    public void showGetCouponCenter() {
        addToFragment(GetCouponListFragment.class);
    }
    /**
     * No fragment id in the handler leads here. It opens the prize list only when called directly,
     * and it passes a null bundle.
     */
    public void showUserPrizeList() {
        addToFragment(DrawPrizeListFragment.class, null, true);
    }
}
