/*
 * Binds each ProductInfoBean to an item_tejiaheng row: product image, an out-of-stock marker, the
 * composed name, a sales count, and a struck-through original price beside the discount price, or
 * a full-reduction label in place of the prices. The caller sets the user and the label switch
 * through the setters, and convert reads both on every bind. A tap on the cart button runs
 * addProductCart. It checks login, listing state and stock, then asks ShopCartService to add the
 * product's minimum quantity. On success it stores the returned cart quantity in the list entry
 * and redraws that row.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.AddCartData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.callback.CartCallBack;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTejiaHorAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    
    /**
     * When true, products whose activity type equals ActivityData.FULLREDUCTION show the reduction
     * label instead of the price block; it is read on every bind, so a change shows on the next
     * rebind.
     */
    boolean showManjianLabel;
    /**
     * May be null while binding, in which case the stock marker stays hidden; addProductCart
     * dereferences it, so it must be set before the cart button can be tapped.
     */
    UserBean user;

    
    public ItemTejiaHorAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    public boolean isShowManjianLabel() {
        return showManjianLabel;
    }

    public void setShowManjianLabel(boolean showManjianLabel) {
        this.showManjianLabel = showManjianLabel;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {

        ImageView productimg = (ImageView) holder.getView(R.id.itemTejiaHor_PImg);
        ImageView iv_stock = (ImageView) holder.getView(R.id.productNoStock);
        // Reset first because holders are reused; it is shown again below only when a user is set
        // and the computed stock is under 1.
        iv_stock.setVisibility(View.GONE);
        TextView tv_productname = (TextView) holder.getView(R.id.itemTejiaHor_PName);
        TextView tv_productsaledes = (TextView) holder.getView(R.id.itemTejiaHor_PSaleDes);
        // Hidden by default for the same reason; shown only when more than 5 units have sold.
        tv_productsaledes.setVisibility(View.GONE);
        //价格
        LinearLayout tejiaPriceLy = (LinearLayout)holder.getView(R.id.tejiaPriceLy);
        LinearLayout manjianLabelLy = (LinearLayout)holder.getView(R.id.manjianLabelLy);
        PriceTextView tv_productoriprice =(PriceTextView) holder.getView(R.id.itemTejiaHor_OriPrice);
        PriceTextView tv_productprice =(PriceTextView) holder.getView(R.id.itemTejiaHor_PPrice);
        //满减标签
        TextView manjianLabel = (TextView)holder.getView(R.id.manjianLabel);
        //购物车
        TextView tejia_addCart = (TextView)holder.getView(R.id.tejia_addCart);

        // The unit suffix goes to the current price only when price type 0 is active and the app's
        // pricecompany flag is on; type 1, for example, never gets it.
        int salePriceType = getApp().getSalePriceType();//取价方式
        boolean pricecompany = false;
        if(salePriceType == 0 && getApp().isPricecompany()){
            pricecompany = true;
        }

        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),data.getFirstProductImageName(),productimg);

        //是否限制库存
        boolean limitRegionStock = false;
        // A missing limitStock key means false, and Boolean.parseBoolean turns any value other
        // than "true" (case-insensitive) into false.
        if(getApp().getAppConfigMapList().containsKey("limitStock")){
            limitRegionStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));
        }
        boolean checkStock = getApp().isCheckStock();
        if(user!=null){
            // showStock combines company ID, the stock-check switch, the region limit, the user's
            // stock region and the price type; a result below 1, such as 0.5, shows the
            // out-of-stock image.
            float showStock = data.showStock(getApp().getBasicCompanyID(),checkStock,limitRegionStock,user.getUseStockRegion(),getApp().getSalePriceType());

            if(showStock<1){
                iv_stock.setVisibility(View.VISIBLE);
            }
        }
         //商品名称
         if(data.getCompanyid() == 15){
             // Company ID 15 passes false as the second argument, every other company passes true;
             // the other inputs are the same.
             tv_productname.setText(data.getSyntheticalName(getApp().getPackshowName(),false,getApp().isShowCommonName()));
         }else{
             tv_productname.setText(data.getSyntheticalName(getApp().getPackshowName(),true,getApp().isShowCommonName()));
         }

         // Shown only above 5, so a sale of 6 prints "已售6" plus the unit, while 5 keeps it hidden.
         if(data.getSale()>5){
             tv_productsaledes.setVisibility(View.VISIBLE);
             tv_productsaledes.setText("已售"+data.getSale() + ""+data.getCompany());
         }
        //原来价格
        tv_productoriprice.setPriceText(data.getOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber()));
        // setFlags replaces the whole flag set with strike-through alone instead of adding to it.
        tv_productoriprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //现价
        tv_productprice.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()), data.getCompany(),pricecompany);

        //设置 加入购物车事件
        tejia_addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity added is the product's minimum purchase number, and position is the
                // one captured at bind time.
                addProductCart(data,data.getMinnumber(),position);
            }
        });

        //显示优惠 开始-----------------------------------------------
        if(showManjianLabel && data.getActivitytype().equals(ActivityData.FULLREDUCTION)){
            // Only reached when the switch is on, so getActivitytype must be non-null just in that
            // case.
            ActivityFullreduction activityFullreduction = data.getActivityFullreduction();
            if(activityFullreduction.getFulldesContentList()!=null && activityFullreduction.getFulldesContentList().size()>0){
                // Joins the entries with ";" between them and none after the last, e.g. ["A","B"]
                // gives "A;B".
                String discountStr = "";
                for(int i=0;i<activityFullreduction.getFulldesContentList().size();i++){
                    String str = activityFullreduction.getFulldesContentList().get(i);

                    if(i<activityFullreduction.getFulldesContentList().size()-1){
                        str = str +";";
                    }
                    discountStr = discountStr + str;
                }
                // One entry gets the red frame and padding; several entries drop the background.
                if(activityFullreduction.getFulldesContentList().size()==1){
                    manjianLabel.setBackground(mContext.getDrawable(R.drawable.frame_red));
                    manjianLabel.setPadding(8,3,8,3);
                }else{
                    manjianLabel.setBackground(null);
                }
                manjianLabel.setText(discountStr);
            }else{
                // With a null or empty list, the single getFulldesContent string is shown framed
                // instead.
                manjianLabel.setBackground(mContext.getDrawable(R.drawable.frame_red));
                manjianLabel.setPadding(8,3,8,3);
                manjianLabel.setText(activityFullreduction.getFulldesContent());
            }

            // Both branches set both layouts, so a recycled row never keeps the previous product's
            // choice.
            tejiaPriceLy.setVisibility(View.GONE);
            manjianLabelLy.setVisibility(View.VISIBLE);
        }else{
            tejiaPriceLy.setVisibility(View.VISIBLE);
            manjianLabelLy.setVisibility(View.GONE);
        }
        //显示优惠 结束--------------------------------------------

    }

    //加入购物车操作
    private void addProductCart(final ProductInfoBean productInfo,float buynumber,final int position){
        // Checks run in order (login, listing state, stock), and the first failure shows its toast
        // and stops before any request.
        if(user.getAudittype()==-5){
            Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
            return;
        }

        // Same limitStock read as in convert; stock here comes from getRegionStock, which, unlike
        // showStock, takes no price type.
        boolean limitStock = false;
        if(getApp().getAppConfigMapList().containsKey("limitStock")){
            limitStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));
        }
        //获取该商品对应库存
        float stock  = productInfo.getRegionStock(getApp().getBasicCompanyID(),getApp().isCheckStock(),limitStock,user.getUseStockRegion());

        if(productInfo.getState()==0){
            Toast.makeText(mContext,"商品已下架，去看看其他商品吧！",Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares raw stock to the requested quantity, e.g. stock 2 against a minimum of 5 is
        // refused.
        if(stock<buynumber){
            Toast.makeText(mContext,"库存不足",Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog opened here is closed in each of the three callbacks.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, productInfo, buynumber, 0, 1, true, new CartCallBack() {
            @Override
            public void success(AddCartData addCartData) {
                MyToast.show("加入购物车成功");
                // Stores the server's cart quantity in the entry at the bind-time position and
                // redraws only that row.
                getmDatas().get(position).setCartNumber(addCartData.getCartOrderitem().getNumber());
                notifyItemChanged(position);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String error, String serverDetail) {
                // The failed and error callbacks both just show the message and close the dialog;
                // serverDetail is not shown.
                MyToast.show(error);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String error) {
                MyToast.show(error);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

        });

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_tejiaheng;
    }

    /**
     * Row taps do nothing; only the cart button reacts.
     */
    @Override
    public void itemViewClickListener(ProductInfoBean productInfoBean, int position) {

    }

}
