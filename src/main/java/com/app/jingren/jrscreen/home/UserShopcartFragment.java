/*
 * Shows the user's shopping cart inside MainActivity through a ShopcartView built once in
 * initView. Each time the fragment becomes visible, it turns edit mode off and reloads the cart.
 * When it is unhidden, it also asks the activity to show the cart button.
 */
package com.app.jingren.jrscreen.home;

import android.view.View;

import com.app.base.baseframe.base.BaseFragment;
import com.app.jingren.view.ShopcartView;
import com.dsyl.ylyt.drugshop.R;

public class UserShopcartFragment extends BaseFragment {
    View shopcartView;
    ShopcartView shopcartViewLayout;
    MainActivity shopcartActivity;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usershopcart_layout;
    }

    @Override
    public void initView(View view) {
        shopcartActivity=(MainActivity)getActivity();
        shopcartView = view.findViewById(R.id.shopview);
        shopcartViewLayout = new ShopcartView(shopcartView, shopcartActivity,app,false, app.getUserInfo(), navigationBarHeight);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fragments hidden by a transaction still get onResume. So the reload here is skipped
        // while hidden and left to onHiddenChanged.
        if(!isHidden()){
            shopcartViewLayout.setEditPro(false);
            shopcartViewLayout.updateShopCart(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            shopcartActivity.radioBtnVis(View.VISIBLE, R.id.cartBtn);
            shopcartViewLayout.setEditPro(false);
            shopcartViewLayout.updateShopCart(null);
        }
    }
}
