package com.app.jingren.jrscreen.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullseckill;
import com.app.base.data.UserBean;
import com.app.jingren.MainApplication;
import com.app.jingren.adapter.ItemTejiachangProduct;
import com.dsyl.ylyt.drugshop.R;

/**
 * The "特价换购" block: the activity name, its tiers and the exchange products. The adapter works on
 * discount.getProductList() itself, so the changeNumber it sets is visible to the caller.
 */
public class TejiaChangeView {
    private final ItemTejiachangProduct adapter;

    /**
     * @param showBuyBtn   show the exchange steppers (confirm order) or only the products (home)
     * @param canChange    the order reaches a tier, so exchanging is allowed
     * @param changeNumber exchange allowance of the reached tier
     */
    public TejiaChangeView(View root, Activity activity, MainApplication app, boolean showBuyBtn, boolean canChange,
                           float changeNumber, UserBean user, ActivityDiscount discount,
                           ItemTejiachangProduct.ItemProductClickListener listener) {
        // The host layout gives an empty container; the block is inflated into it once.
        if (root.findViewById(R.id.tejiaChange_rv) == null && root instanceof ViewGroup) {
            LayoutInflater.from(root.getContext()).inflate(R.layout.view_tejiachange, (ViewGroup) root, true);
        }
        TextView title = root.findViewById(R.id.tejiaChange_title);
        TextView rules = root.findViewById(R.id.tejiaChange_rules);
        title.setText(discount.getActivityname() == null ? "特价换购" : discount.getActivityname());
        StringBuilder sb = new StringBuilder();
        if (discount.getFullSeckillList() != null) {
            for (ActivityFullseckill tier : discount.getFullSeckillList()) {
                if (sb.length() > 0) {
                    sb.append("；");
                }
                sb.append("满").append(tier.getFullprice()).append("元可换购").append(tier.getNumber()).append("件");
            }
        }
        rules.setText(sb.toString());
        rules.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);

        RecyclerView rv = root.findViewById(R.id.tejiaChange_rv);
        rv.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ItemTejiachangProduct(root.getContext(), discount.getProductList());
        adapter.setShowBuyBtn(showBuyBtn);
        adapter.setCanChange(canChange);
        adapter.setChangeNumber(changeNumber);
        adapter.setUser(user);
        adapter.setActivity(activity);
        adapter.setProductClickListener(listener);
        rv.setAdapter(adapter);
    }
}
