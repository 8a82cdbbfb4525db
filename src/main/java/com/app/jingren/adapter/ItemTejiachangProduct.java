/*
 * Lists exchange-offer products, each with a rounded image, exchange price, struck-through
 * original price, amount saved and name. When showBuyBtn is on, a minus/number/plus control edits
 * each product's changeNumber. Plus checks login, the canChange flag, a per-product cap and a
 * user-wide total (changeNumber field) before stepping up through ShopCartService. Minus steps
 * down or drops to 0. After each step the new count is stored in the product and
 * ItemProductClickListener is told. The control's views are then redrawn directly, without
 * notifyItemChanged. A row tap opens product detail once both activity and user are set.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.widget.GlideRoundTransform;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.app.jingren.service.ShopCartService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTejiachangProduct extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * When false, the quantity control is hidden and no click handlers are attached during that
     * bind.
     */
    private boolean showBuyBtn;
    /**
     * Checked only by the plus button; minus ignores it.
     */
    private boolean canChange;//是否有进行换购的资格
    private UserBean user;//用户信息
    /**
     * Row taps need both this and user; if either is null, a tap does nothing.
     */
    private Activity activity;
    /**
     * May be null; when set, it is called after each count change, once the new count is stored in
     * the product.
     */
    private ItemProductClickListener productClickListener;
    /**
     * Checked only when a product still at 0 is first added, against user.getAlreadChangeNumber();
     * raising an already chosen product skips it.
     */
    private float changeNumber;//给用户配置的换购总数量

 
    public ItemTejiachangProduct(Context context, List<ProductInfoBean> list) {
        super(context, list);

    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setProductClickListener(ItemProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public void setShowBuyBtn(boolean showBuyBtn) {
        this.showBuyBtn = showBuyBtn;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setChangeNumber(float changeNumber) {
        this.changeNumber = changeNumber;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {

        ImageView tejiaPImage = (ImageView) holder.getView(R.id.tejiaPImage);
        PriceTextView discountTv = (PriceTextView) holder.getView(R.id.discountTv);
        PriceTextView tejiaChangeTv = (PriceTextView) holder.getView(R.id.tejiaChangeTv);
        PriceTextView tejiaChangeOriPrice = (PriceTextView) holder.getView(R.id.tejiaChangeOriPrice);

        LinearLayout addBuyLy =(LinearLayout) holder.getView(R.id.addBuyLy);
        ImageView change_reduce = (ImageView) holder.getView(R.id.change_reduce);
        EditText changenumberEt = (EditText) holder.getView(R.id.changenumberEt);
        ImageView change_add = (ImageView) holder.getView(R.id.change_add);
        View addView =  holder.getView(R.id.addView);
        // Hidden on every bind and shown only while a positive count is on display.
        addView.setVisibility(View.GONE);

        if(showBuyBtn){//显示购买按钮
            addBuyLy.setVisibility(View.VISIBLE);

            // Price type 1 shows getChangeShowNumber as an int; other types show the float
            // changeNumber, so a count of 2 reads "2.0".
            if(getApp().getSalePriceType()==1){
                int showNumber = data.getChangeShowNumber();
                // A positive count shows minus, the number and addView and hides the original
                // price; zero or less shows only the original price.
                if(showNumber>0){
                    changenumberEt.setText(showNumber+"");
                    change_reduce.setVisibility(View.VISIBLE);
                    changenumberEt.setVisibility(View.VISIBLE);
                    tejiaChangeOriPrice.setVisibility(View.GONE);
                    addView.setVisibility(View.VISIBLE);
                }else{
                    changenumberEt.setText("");
                    change_reduce.setVisibility(View.GONE);
                    changenumberEt.setVisibility(View.GONE);
                    tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);
                }
            }else{
                float buyNumber = data.getChangeNumber();
                if(buyNumber>0){
                    changenumberEt.setText(buyNumber+"");
                    change_reduce.setVisibility(View.VISIBLE);
                    changenumberEt.setVisibility(View.VISIBLE);
                    tejiaChangeOriPrice.setVisibility(View.GONE);
                    addView.setVisibility(View.VISIBLE);

                }else{
                    changenumberEt.setText("");
                    change_reduce.setVisibility(View.GONE);
                    changenumberEt.setVisibility(View.GONE);
                    tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);
                }
            }

            //减号按钮
            change_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新设置值
                    float currentNumber = data.getChangeNumber();
                    float minBuyNumber = data.getMinnumber();
                    // A zero count returns early, without calling the listener.
                    if(currentNumber==0){
                        return;
                    }
                    // At or below the minimum the count drops straight to 0; above it,
                    // reduceCartNumber computes the next step, e.g. with minimum 5 a count of 5
                    // becomes 0.
                    float newNumber = 0;
                    if(currentNumber>minBuyNumber){
                        newNumber = ShopCartService.getInstance().reduceCartNumber(currentNumber, minBuyNumber);
                    }
                    data.setChangeNumber(newNumber);

                    if(productClickListener!=null){
                        productClickListener.OnClickReduceListener(data);
                    }

                    // Same display refresh as in convert, applied straight to the captured views
                    // so the row updates without a rebind.
                    if(getApp().getSalePriceType()==1){
                        int showNumber = data.getChangeShowNumber();
                        if(showNumber>0){
                            changenumberEt.setText(showNumber+"");
                            change_reduce.setVisibility(View.VISIBLE);
                            changenumberEt.setVisibility(View.VISIBLE);
                            tejiaChangeOriPrice.setVisibility(View.GONE);
                            addView.setVisibility(View.VISIBLE);
                        }else{
                            changenumberEt.setText("");
                            change_reduce.setVisibility(View.GONE);
                            changenumberEt.setVisibility(View.GONE);
                            tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                            addView.setVisibility(View.GONE);
                        }
                    }else{
                        float buyNumber = data.getChangeNumber();
                        if(buyNumber>0){
                            changenumberEt.setText(buyNumber+"");
                            change_reduce.setVisibility(View.VISIBLE);
                            changenumberEt.setVisibility(View.VISIBLE);
                            tejiaChangeOriPrice.setVisibility(View.GONE);
                            addView.setVisibility(View.VISIBLE);

                        }else{
                            changenumberEt.setText("");
                            change_reduce.setVisibility(View.GONE);
                            changenumberEt.setVisibility(View.GONE);
                            tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                            addView.setVisibility(View.GONE);
                        }
                    }

                }
            });

            //加号按钮
            change_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order (login, eligibility, per-product cap, user-wide total),
                    // and each failure shows its message and leaves the count unchanged.
                    if(user.getAudittype()==-5){
                        Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!canChange){
                        Toast.makeText(mContext,"您还没有买够可以低价换购的金额哦！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float currentNumber = data.getChangeNumber();
                    float minBuyNumber = data.getMinnumber();
                    float discountMaxBuyNumber = data.getDiscountMaxBuyNumber();//获取换购商品最大购买数量，为0则不限制
                    // A cap of 0 means unlimited; with cap 3 and a count of 3 the add is refused.
                    if(discountMaxBuyNumber > 0){//有限制
                        if(currentNumber >= discountMaxBuyNumber){
                            MyToast.show("该超值换购商品限购"+discountMaxBuyNumber+"件，无法继续加购");
                            return;
                        }
                    }
                    //限制购买数量
                    if(currentNumber==0&&user.getAlreadChangeNumber() >= changeNumber){//用户是新选择的商品
                        // Blocks only a product not yet chosen: with changeNumber 2 and 2 already
                        // used, a third product is refused, yet one already at 1 can still rise.
                        MyToast.show("您只能低价换购"+changeNumber+"件商品");
                        return;
                    }

                    // addCartNumber derives the next count from the current one and the minimum;
                    // it is stored before the listener runs, so the listener reads the new value.
                    float newNumber = ShopCartService.getInstance().addCartNumber(currentNumber, minBuyNumber);
                    data.setChangeNumber(newNumber);
                    if(productClickListener!=null){
                        productClickListener.OnClickAddListener(data);
                    }
                    // Same refresh as after minus, so the shown number matches the stored count.
                    if(getApp().getSalePriceType()==1){
                        int showNumber = data.getChangeShowNumber();
                        if(showNumber>0){
                            changenumberEt.setText(showNumber+"");
                            change_reduce.setVisibility(View.VISIBLE);
                            changenumberEt.setVisibility(View.VISIBLE);
                            tejiaChangeOriPrice.setVisibility(View.GONE);
                            addView.setVisibility(View.VISIBLE);
                        }else{
                            changenumberEt.setText("");
                            change_reduce.setVisibility(View.GONE);
                            changenumberEt.setVisibility(View.GONE);
                            tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                            addView.setVisibility(View.GONE);
                        }
                    }else{
                        float buyNumber = data.getChangeNumber();
                        if(buyNumber>0){
                            changenumberEt.setText(buyNumber+"");
                            change_reduce.setVisibility(View.VISIBLE);
                            changenumberEt.setVisibility(View.VISIBLE);
                            tejiaChangeOriPrice.setVisibility(View.GONE);
                            addView.setVisibility(View.VISIBLE);

                        }else{
                            changenumberEt.setText("");
                            change_reduce.setVisibility(View.GONE);
                            changenumberEt.setVisibility(View.GONE);
                            tejiaChangeOriPrice.setVisibility(View.VISIBLE);
                            addView.setVisibility(View.GONE);
                        }
                    }

                }
            });


        }else{//不显示购买按钮
            // Only the control is hidden; prices, name and image are still bound below.
            addBuyLy.setVisibility(View.GONE);
        }


        //价格
        float oriprice = data.getOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber());
        // The exchange price comes from getFullChangeprice regardless of price type, while the
        // original price uses type and scale.
        float changeprice = data.getFullChangeprice();

        // Saved amount is original minus exchange price, formatted by CommonUtil.formatPriceOne;
        // e.g. 12.5 and 9.9 give a difference of about 2.6 before formatting.
        tejiaChangeTv.setPriceText(changeprice);
        tejiaChangeOriPrice.setPriceText(oriprice);
        tejiaChangeOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //省多少
        discountTv.setPriceTextWithDes("省",CommonUtil.formatPriceOne(oriprice-changeprice));
        
        //商品名称
        TextView tejiaChangePName = (TextView) holder.getView(R.id.tejiaChangePName);
        // Both flags are false here, so the app's showCommonName setting is not consulted.
        tejiaChangePName.setText(data.getSyntheticalName(getApp().getPackshowName(),false,false));


        //圆角
        GlideRoundTransform transform = new  GlideRoundTransform(mContext,10);
        //设置是否有某个直角
        transform.setExceptCorner(false,false,true,true);
        String productPath = getApp().getAppServerUrl()+"product/"+data.getFirstProductImageName();
        // TextUtils.isEmpty covers null too; without an image name the default picture is shown.
        if(!TextUtils.isEmpty(data.getFirstProductImageName())){
            // On failure the listener sets the default picture, and since it returns false, Glide
            // also applies error(), which uses the same drawable.
            Glide.with(mContext).load(productPath).transform(transform).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            tejiaPImage.setImageResource(R.drawable.productdefaults);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded image into the view
                            // itself.
                            return false;
                        }
                    }).error(R.drawable.productdefaults).into(tejiaPImage);
        }else{
            // Loading the default through Glide replaces any earlier request on the recycled view.
            Glide.with(mContext).load(R.drawable.productdefaults).into(tejiaPImage);
        }
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
        if(activity!=null && user!=null ){
            // The 0 argument is passed as given to ProductManageActivity.
            ProductManageActivity.actionStartToProductDetail(activity, user, 0,data);
        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_tejiachangepro;
    }

    /**
     * Both callbacks fire after changeNumber is updated, so handlers can read the new count from
     * the product.
     */
    public interface ItemProductClickListener{
        void OnClickAddListener(ProductInfoBean product);
        void OnClickReduceListener(ProductInfoBean product);
    }

}
