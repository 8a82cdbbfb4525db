/*
 * Binds each shopping-cart order item into one row: picture, name, spec, unit price, a lower
 * promoted price, full-reduction activity text with an estimated price, stock, a quantity editor,
 * a checkbox and any exchange sub-items in a nested list. The row reads app-wide settings through
 * getApp(), such as the sale price type, scale number and stock config, plus the user given to
 * setUser. That user must be set before the first bind, since convert reads it without a null
 * check. Every tap is passed to ItemShopcartProductClickListener with the position captured at
 * bind time; the adapter changes neither quantities nor selection itself.
 */
package com.app.jingren.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ActivityFullreductionInterval;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemShopcartProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {

    /**
     * May stay null; every handler below checks it before calling, so taps are simply ignored when
     * it is absent.
     */
    private ItemShopcartProductClickListener itemShopcartProductClickListener;
    /**
     * Read on every bind for the audit type and the stock region, so it must be non-null before
     * the list is shown.
     */
    private UserBean user;
    /**
     * When true, the exchange entry stays hidden even for products that have exchanges.
     */
    private boolean hideExchange;
    /**
     * The history price shows only when this is true, the price is positive and the user's audit
     * type is 1; full-reduction activities hide it again further down.
     */
    private boolean showHistoryPrice;

    public interface ItemShopcartProductClickListener {
        void OnCheckListener(boolean isChecked, int position);
        void OnAddProductNum(int position);
        void OnDecreaseProductNum(int position);
        /**
         * In sale price type 1 the number passed is the typed count times the product's minnumber,
         * rounded by formatScale2; otherwise it is the typed value as it stands.
         */
        void OnModifyProductNum(float num, int position);
        void OnClickItemViewListener(int position);
        void OnClickExchangeProduct(OrderItemBean orderItemBean);
        void onClickToExchange(OrderItemBean orderItemBean, int position);
        void onSlideDeleteProduct(OrderItemBean orderItemBean, int position);
    }

    public void setHideExchange(boolean hideExchange) {
        this.hideExchange = hideExchange;
    }

    public void setItemShopcartProductClickListener(ItemShopcartProductClickListener itemShopcartProductClickListener) {
        this.itemShopcartProductClickListener = itemShopcartProductClickListener;
    }

    public void setShowHistoryPrice(boolean showHistoryPrice) {
        this.showHistoryPrice = showHistoryPrice;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ItemShopcartProductAdapter(Context context, List<OrderItemBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_shopcartproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final OrderItemBean orderItemBean, final int position) {
        getApp().isCheckStock();
        RelativeLayout productInfoRl = (RelativeLayout) holder.getView(R.id.productInfoRl);
        final LinearLayout exchangeLy = (LinearLayout) holder.getView(R.id.shopcartPro_exchangeLy);
        final LinearLayout deleteLy = (LinearLayout) holder.getView(R.id.ll_item_delete);//侧滑布局的可点击区域

        // Rows are recycled, so every optional view is reset to its default here before the item's
        // own data decides whether it shows again.
        exchangeLy.setVisibility(View.GONE);
        ImageView productPic = (ImageView) holder.getView(R.id.product_pic);
        ImageView productStatePic = (ImageView) holder.getView(R.id.productState_pic);
        productStatePic.setVisibility(View.GONE);

        LinearLayout productInfoLy = (LinearLayout) holder.getView(R.id.productInfoLLy);
        TextView productNameTv = (TextView) holder.getView(R.id.pro_name);
        final LinearLayout numEditLy = (LinearLayout) holder.getView(R.id.cartNumEdit);
        numEditLy.setVisibility(View.VISIBLE);
        ImageView subIv = (ImageView) holder.getView(R.id.pro_sub);
        ImageView addIv = (ImageView) holder.getView(R.id.pro_add);
        final LinearLayout priceLy = (LinearLayout) holder.getView(R.id.cartPriceLy);
        TextView noAuditTv = (TextView) holder.getView(R.id.cartPriceGone);
        PriceTextView priceTv = (PriceTextView) holder.getView(R.id.pro_price);
        final EditText editText = (EditText) holder.getView(R.id.pro_num);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.prochose);
        TextView normsTv = (TextView) holder.getView(R.id.shopcartnorms);
        TextView activityDesTv = (TextView) holder.getView(R.id.shopcartActivityDes);
        activityDesTv.setVisibility(View.GONE);
        TextView kucunTv = (TextView) holder.getView(R.id.shopcartKucunTv);
        View bottomLine = holder.getView(R.id.bottomLine);

        // Only the last row drops its divider, so the result depends on getItemCount() at bind
        // time; appending an item needs the old last row to be rebound.
        if(position == getItemCount() - 1){
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(View.VISIBLE);
        }

        LinearLayout historyPriceLy = (LinearLayout) holder.getView(R.id.shopcart_historyPriceLy);
        PriceTextView historyPrice = (PriceTextView) holder.getView(R.id.shopcart_historyPrice);

        // Users whose audit type is not 1 see the placeholder text instead of any price.
        if(user.getAudittype() != 1){
            priceLy.setVisibility(View.GONE);
            noAuditTv.setVisibility(View.VISIBLE);
        }else{
            priceLy.setVisibility(View.VISIBLE);
            noAuditTv.setVisibility(View.GONE);
        }
        historyPriceLy.setVisibility(View.GONE);
        RelativeLayout mzPriceRl = (RelativeLayout) holder.getView(R.id.mzPriceRl);
        TextView mzIcon = (TextView) holder.getView(R.id.mzIcon);
        PriceTextView mzPriceTv = (PriceTextView) holder.getView(R.id.mzPriceTv);
        mzPriceRl.setVisibility(View.GONE);

        LinearLayout discountDanjiaLy = (LinearLayout) holder.getView(R.id.discountDanjiaLy);
        PriceTextView discountDanjia = (PriceTextView) holder.getView(R.id.realPayPrice);
        discountDanjiaLy.setVisibility(View.GONE);


        // isCompany is only looked up in sale price type 0; in every other type it stays false
        // when passed to setPriceTextWithCompany.
        int salePriceType = getApp().getSalePriceType();
        boolean isCompany = false;
        if (salePriceType == 0) {
            isCompany = getApp().isPricecompany();
        }
        final ProductInfoBean productInfoBean = orderItemBean.getProduct();
        // The exchange entry needs both a product that has exchanges and hideExchange left false.
        if (productInfoBean.isHasExchange() && !hideExchange) {
            exchangeLy.setVisibility(View.VISIBLE);
        }
        String imagePath = productInfoBean.getFirstProductImageName();
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), imagePath, productPic);
        if (productInfoBean.getHistoryPrice() > 0 && showHistoryPrice && user.getAudittype() == 1) {
            historyPrice.setPriceText(productInfoBean.getHistoryPrice());
            historyPriceLy.setVisibility(View.VISIBLE);
        }
        // Products whose companyid is 15 pass false as the second argument of getSyntheticalName;
        // all others pass true.
        if (productInfoBean.getCompanyid() == 15) {
            productNameTv.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false, getApp().isShowCommonName()));
        } else {
            productNameTv.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        }
        normsTv.setText(productInfoBean.getGuige(false));//规格

        // The info block and the info layout both go to OnClickItemViewListener, so a tap lands on
        // the same callback whichever of them catches it.
        productInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.OnClickItemViewListener(position);
                }
            }
        });
        productInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.OnClickItemViewListener(position);
                }
            }
        });

        // danjia is the unit price before the item's promotion and is also the base for the
        // estimated activity price below.
        float danjia = productInfoBean.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        priceTv.setPriceTextWithCompany(danjia, orderItemBean.getPacknorms(), isCompany);

        float discount = orderItemBean.showPromoteprice(salePriceType, getApp().getScalenumber());
        // The promoted price shows only when it is more than 0.01 below danjia. For example, with
        // danjia 10.00, a promoted 9.98 shows, while 9.995 stays hidden.
        if (danjia > discount + 0.01f) {
            discountDanjia.setPriceText(discount);
            discountDanjiaLy.setVisibility(View.VISIBLE);
        } else {
            discountDanjiaLy.setVisibility(View.GONE);
        }
        //没选中的其它信息不显示
        if (!orderItemBean.getChosed()) {
            // This runs after the comparison above, so it overrides it. It also leaves
            // discountDanjiaLy gone for unchecked items, which lets the full-reduction branch
            // below put its estimated price in that spot instead.
            discountDanjiaLy.setVisibility(View.GONE);
        }
        if (productInfoBean.getActivitytype()!=null && productInfoBean.getActivityid() != 0) { //活动id为0表示没有可以参加的活动
            // A timed discount only shows a fixed label; it shows no extra price.
            if (productInfoBean.getActivitytype().equals(ActivityData.DISCOUNT)) {//处理独立活动
                activityDesTv.setText("限时特价");
                activityDesTv.setVisibility(View.VISIBLE);
            } else if (productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION)) {//处理满多折
                ActivityFullreduction afr = productInfoBean.getActivityFullreduction();
                if (afr != null) {
                    String activityDes = "";
                    float minDis = 0;
                    // The step descriptions are joined with ";" between entries, so ["A", "B"]
                    // gives "A;B". A single entry gets the red frame and padding; two or more get
                    // no background.
                    if(afr.getFulldesContentList() != null && afr.getFulldesContentList().size()>0){
                        for (int i = 0; i < afr.getFulldesContentList().size(); i++) {
                            String entry = afr.getFulldesContentList().get(i);
                            if(i<afr.getFulldesContentList().size()-1){
                                entry += ";";
                            }
                            activityDes += entry;
                        }
                        if(afr.getFulldesContentList().size() == 1){
                            activityDesTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                            activityDesTv.setPadding(8, 3, 8, 3);
                        }else{
                            activityDesTv.setBackground(null);
                        }
                        // minDis starts at 0, which marks it as not yet set, so the first step
                        // always sets it, and later steps replace it only when smaller.
                        List<ActivityFullreductionInterval> list = afr.getAfilist();
                        for(ActivityFullreductionInterval afinterval : list){
                            // The deepest discount of the steps, e.g. 0.9 and 0.8 give 8.0.
                            if(minDis == 0 || FloatUtil.mul(afinterval.getFulldiscount(), 10) < minDis){//转为折  0.9 = 9折
                                minDis = FloatUtil.mul(afinterval.getFulldiscount(), 10);
                            }
                        }
                    }else{
                        // Without a step list, the single description and the activity's own
                        // fulldiscount are used, and the frame is always applied.
                        activityDes = afr.getFulldesContent();
                        activityDesTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                        activityDesTv.setPadding(8, 3, 8, 3);
                        minDis = FloatUtil.mul(afr.getFulldiscount(), 10);
                    }
                    activityDesTv.setText(activityDes);
                    activityDesTv.setVisibility(View.VISIBLE);
                    //不存在折扣价情况下,把活动价显示到该位置
                    if(discountDanjiaLy.getVisibility() == View.GONE){
                        // Only bytype 1 shows an estimate: danjia times the activity's
                        // fulldiscount, shown with one decimal. For example, danjia 12.5 and
                        // fulldiscount 0.9 give 11.25 before formatting. The label shows minDis
                        // followed by the suffix, such as "8.0折预估价" when minDis is 8.0.
                        if(afr.getBytype() == 1){
                            float mzPriceValue = FloatUtil.mul(danjia, afr.getFulldiscount());
                            mzPriceTv.setPriceText(CommonUtil.formatPriceOne(mzPriceValue));//只保留一位小数
                            if(minDis > 0){
                                mzIcon.setText(minDis+"折预估价");
                            }
                            mzPriceRl.setVisibility(View.VISIBLE);
                        }else{
                            mzPriceRl.setVisibility(View.GONE);
                        }
                    }
                }
                // A full-reduction activity hides the history price even when it was switched on
                // above.
                if (historyPriceLy.getVisibility() == View.VISIBLE) {
                    historyPriceLy.setVisibility(View.GONE);
                }
            }
        }
        // The checkbox is forced visible on every bind because the row may be recycled.
        checkBox.setVisibility(View.VISIBLE);
        // Sale price type 1 shows showNumber(); every other type shows the raw number.
        if(getApp().getSalePriceType() == 1){
            editText.setText("" + orderItemBean.showNumber());
        }else{
            editText.setText("" + orderItemBean.getNumber());
        }
        // State 0 hides the quantity editor and shows the outstate picture. The stock check below
        // can still replace that picture.
        if (productInfoBean.getState() == 0) {
            numEditLy.setVisibility(View.GONE);
            productStatePic.setImageResource(R.drawable.outstate);
            productStatePic.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(orderItemBean.getChosed());

        boolean limitStock = false;
        // A missing key, or any value other than "true" in any letter case, leaves limitStock
        // false.
        if(getApp().getAppConfigMapList().containsKey("limitStock")){
            String limitStockStr = getApp().getAppConfigMapList().get("limitStock");
            limitStock = Boolean.parseBoolean(limitStockStr);
        }
        float stockNum = productInfoBean.showStock(getApp().getBasicCompanyID(), getApp().isCheckStock(), limitStock, user.getUseStockRegion(), getApp().getSalePriceType());
        if (!getApp().isHideStock()) {
            // Exactly 10 or less in stock uses the price colour. For example, 10 gives the price
            // colour and 11 gives black.
            if (stockNum > 10){
                kucunTv.setTextColor(mContext.getResources().getColor(R.color.black3));
            }else{
                kucunTv.setTextColor(mContext.getResources().getColor(R.color.pricecolor));
            }

            // stockNum is a float, so 12 shows as "12.0" followed by the product's unit.
            kucunTv.setText("库存剩余" + stockNum + productInfoBean.getCompany());
            kucunTv.setVisibility(View.VISIBLE);
        } else {
            kucunTv.setVisibility(View.GONE);
        }

        // This check runs even when the stock text is hidden. It runs after the state check, so an
        // out-of-stock product always ends with the outstock picture and no quantity editor.
        if (stockNum <= 0) {
            numEditLy.setVisibility(View.GONE);
            productStatePic.setImageResource(R.drawable.outstock);
            productStatePic.setVisibility(View.VISIBLE);
        }
        // A new nested adapter is built on every bind over the item's exchange list. Its clicks
        // pass the tapped exchange item to OnClickExchangeProduct, and the nested position is not
        // used.
        RecyclerView exchangeRv = (RecyclerView) holder.getView(R.id.exchangeOrderitemsRv);
        if(orderItemBean.getExchangeItemList() != null && orderItemBean.getExchangeItemList().size() > 0){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            exchangeRv.setLayoutManager(manager);
            ItemShopcartExchangeProductAdapter adapter = new ItemShopcartExchangeProductAdapter(mContext, orderItemBean.getExchangeItemList());
            exchangeRv.setAdapter(adapter);
            adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                @Override
                public void onItemViewClick(Object object,  int position) {
                    OrderItemBean exchangeItem = (OrderItemBean) object;
                    if(itemShopcartProductClickListener != null){
                        itemShopcartProductClickListener.OnClickExchangeProduct(exchangeItem);
                    }
                }
            });
            exchangeRv.setVisibility(View.VISIBLE);
        }else{
            exchangeRv.setVisibility(View.GONE);
        }

        // This handler and the ones after it capture position at bind time, so the list must be
        // rebound after items move or are removed, or taps report the old index.
        exchangeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.onClickToExchange(orderItemBean, position);
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state. The item's chosen flag is not updated here; the listener has to do it.
                boolean isChecked = ((CheckBox) v).isChecked();
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnCheckListener(isChecked, position);
                }
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.OnAddProductNum(position);
                }
            }
        });

        subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.OnDecreaseProductNum(position);
                }
            }
        });

        // Tapping the quantity opens a dialog instead of editing in the row.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);
                if(getApp().getSalePriceType() == 1){
                    inputServer.setText("" + orderItemBean.showNumber());
                }else{
                    inputServer.setText("" + orderItemBean.getNumber());
                }
                if(getApp().getSalePriceType() == 1){
                    // Sale price type 1 allows whole numbers only, since its number counts
                    // multiples of minnumber; other types allow decimals.
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                inputServer.setSelectAllOnFocus(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final AlertDialog.Builder windowBuilder = builder.setTitle("请输入数量").setView(inputServer).setNegativeButton("取消", null);
                final float minnumber = productInfoBean.getMinnumber();
                windowBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String numStr = inputServer.getText().toString();
                        // Empty text and a lone "." are both rejected before parsing.
                        if(TextUtils.isEmpty(numStr) || ".".equals(numStr)){
                            MyToast.show("请输入数量");
                        }else if(numStr.length() > 9){
                            MyToast.show("您输入的数据过大");
                        }else{
                            if(getApp().getSalePriceType() == 1) {
                                // The typed count is turned into a quantity. For example, 3 with
                                // minnumber 0.5 gives 1.5, and 0 is rejected.
                                int unitnumber = Integer.parseInt(numStr);
                                if(unitnumber < 1){
                                    MyToast.show("商品数量不能小于1");
                                }else{
                                    if (itemShopcartProductClickListener != null) {
                                        float num = unitnumber * minnumber;
                                        num = CommonUtil.formatScale2(num);
                                        itemShopcartProductClickListener.OnModifyProductNum(num, position);
                                    }
                                }
                            }else{
                                // For example, with minnumber 2, typing 1.5 is rejected and 2.5 is
                                // accepted; the value need not be a multiple of minnumber.
                                float setNum = Float.valueOf(numStr);
                                if (setNum < minnumber) {
                                    MyToast.show("商品数量不能小于" + minnumber);
                                } else {
                                    if (itemShopcartProductClickListener != null) {
                                        itemShopcartProductClickListener.OnModifyProductNum(setNum, position);
                                    }
                                }
                            }
                        }
                    }
                });
                windowBuilder.show();
                // The layout params exist only once show() has placed the field inside the dialog,
                // so this must come after show(). The cast expects that parent to be a
                // FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                // 设置左上右下边距(注意这里的单位是px哦)
                lp.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(lp);
                inputServer.setSelection(inputServer.getText().length());
            }

        });
        // The delete area revealed by sliding the row passes both the item and its bound position.
        deleteLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartProductClickListener != null){
                    itemShopcartProductClickListener.onSlideDeleteProduct(orderItemBean, position);
                }
            }
        });
    }


    /**
     * A tap anywhere else on the row goes to the same callback as the info block.
     */
    @Override
    public void itemViewClickListener(final OrderItemBean orderItemBean, final int position) {
        if(itemShopcartProductClickListener != null){
            itemShopcartProductClickListener.OnClickItemViewListener(position);
        }
    }
}
