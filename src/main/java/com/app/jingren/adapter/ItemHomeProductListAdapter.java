/*
 * Binds a home-page product row showing name, origin, packaging, spec and price, with a
 * struck-through cost price and an up or down arrow when they differ. App config flags are read on
 * every bind. The cart button runs a chain of steps: stock and state checks, a quantity popup, a
 * login check, then a ShopCartService request. On success that request updates the product's cart
 * count and rebinds the row. Row taps go to the ItemProductClickListener.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.AddCartData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.callback.CartCallBack;
import com.app.jingren.jrscreen.popup.ProductConfirmPopup;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemHomeProductListAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * Receives the product only, with no position.
     */
    private ItemProductClickListener itemProductClickListener;

    public void setItemProductClickListener(ItemProductClickListener itemProductClickListener) {
        this.itemProductClickListener = itemProductClickListener;
    }
    /**
     * Until setUser is called with a non-null user, the cart button does nothing.
     */
    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ItemHomeProductListAdapter(Context context, List<ProductInfoBean> datas){
        super(context,datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeproductlist;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
        if (itemProductClickListener!=null){
            itemProductClickListener.OnItemClick(data);
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {

        boolean showPriceArrow =false;
        // A missing key leaves the flag false. Boolean.parseBoolean treats only "true", in any
        // letter case, as true.
        if (getApp().getAppConfigMapList().containsKey("showPriceArrow")){
            showPriceArrow = Boolean.parseBoolean(getApp().getAppConfigMapList().get("showPriceArrow"));
        }

        TextView pList_name =  holder.getView(R.id.pList_name);
        TextView pList_area =  holder.getView(R.id.pList_area);
        TextView pList_package =  holder.getView(R.id.pList_package);
        TextView pList_norm =  holder.getView(R.id.pList_norm);

        PriceTextView pList_price =  holder.getView(R.id.pList_price);

        ImageView pList_priceIcon =  holder.getView(R.id.pList_priceIcon);

        PriceTextView pList_costPrice =  holder.getView(R.id.pList_costPrice);




        ImageView pList_addCart =  holder.getView(R.id.pList_addCart);


        pList_name.setText(data.getName());
        pList_area.setText(data.getProductionarea());

        boolean showCommonName =false;
        if (getApp().getAppConfigMapList().containsKey("showCommonName")){
            showCommonName = Boolean.parseBoolean(getApp().getAppConfigMapList().get("showCommonName"));
        }

        boolean showcompany= false;
        // The unit is shown beside prices only for sale price type 0, and then only when
        // isPricecompany is true.
        if (getApp().getSalePriceType() == 0) {
            showcompany = getApp().isPricecompany();
        }
        pList_package.setText(data.getVisPacknorms(getApp().getPackshowName()));
        pList_norm.setText(data.getGuige(showCommonName));

        pList_price.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()),data.getCompany(),showcompany);
        // The arrow and the old price are hidden when the cost price is 0, equals the promote
        // price, or the showPriceArrow flag is off. Example: cost 12 and promote 10 gives the down
        // icon and a struck-through 12; cost 8 and promote 10 gives the up icon.
        if (data.getCostprice() == 0 || data.getCostprice() == data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber())||!showPriceArrow) {
            pList_priceIcon.setVisibility(View.GONE);
            pList_costPrice.setVisibility(View.GONE);
        } else {
            if (data.getCostprice() > data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber())) {
                pList_priceIcon.setImageResource(R.drawable.simpricedown);
            } else {
                pList_priceIcon.setImageResource(R.drawable.simpriceup);
            }

            pList_costPrice.setPriceTextWithCompany(data.getCostprice(),data.getCompany(),showcompany);
            pList_priceIcon.setVisibility(View.VISIBLE);
            pList_costPrice.setVisibility(View.VISIBLE);
            pList_costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }

        // Read at bind time and captured as final, so the click uses the flag value from this
        // bind.
        final boolean limitStock = getApp().getAppConfigMapList().containsKey("limitStock")
                ? Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock")) : false;
        pList_addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                float regionStock = data.getRegionStock(getApp().getBasicCompanyID(), getApp().isCheckStock(), limitStock, user.getUseStockRegion());
                // An off-shelf product (state 0) is reported before stock is checked, so an
                // off-shelf item with no stock shows only the off-shelf message.
                if (data.getState() == 0) {
                    Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                } else if (regionStock <= 0) {
                    Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                } else {
                    final ProductConfirmPopup buyPopup = new ProductConfirmPopup(mContext, data, user, 0);
                    // Anchored to the bottom of the window and lifted by the navigation bar height
                    // so it is not covered by it.
                    buyPopup.showAtLocation(pList_name, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));

                    buyPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                        @Override
                        public void OnClickConfirmListener(ProductInfoBean productInfo, float num) {
                            // A user with audittype -5 can open the popup, but confirming only
                            // shows the login prompt and sends no request.
                            if (user.getAudittype() == -5) {
                                Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                            } else {
                                // The loading dialog opened here is closed in each of the three
                                // callbacks.
                                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                                ShopCartService.getInstance().addProductCart(user, productInfo, num, 0, 0, true, new CartCallBack() {
                                    @Override
                                    public void success(AddCartData addCartData) {
                                        MyToast.show("加入购物车成功");
                                        // Stores the new cart count on the product and rebinds the
                                        // row at the position captured during this bind.
                                        data.setCartNumber(addCartData.getCartOrderitem().getNumber());
                                        notifyItemChanged(position);
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        buyPopup.dismiss();
                                        // The popup is closed and the background alpha restored
                                        // only on success; after a failure or error the popup
                                        // stays open. The cast requires mContext to be an
                                        // Activity.
                                        CommonUtil.bgAlpha((Activity) mContext, 1.0f);

                                    }

                                    @Override
                                    public void failed(String msg, String result) {
                                        MyToast.show(msg);
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    }

                                    @Override
                                    public void error(String error) {
                                        MyToast.show(error);
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Implemented by the screen that owns this adapter to handle row taps.
     */
    public interface ItemProductClickListener{
        void OnItemClick(ProductInfoBean data);
    }
}
