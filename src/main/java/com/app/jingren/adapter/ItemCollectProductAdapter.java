/*
 * Binds favorite products to list rows showing image, name, specification, price, a
 * drop-since-favorited note, activity labels and a no-stock mark, each driven by app settings read
 * through getApp(). Edit mode shows a checkbox per row; checkbox taps, and row taps while editing,
 * report a selection through ItemCollectClickListener, and row taps outside edit mode report the
 * product. The flags from setEditList and setShowAddcart are only read when a row binds or is
 * tapped, so visible rows change after the caller rebinds them.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.Favorite;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCollectProductAdapter extends BaseRecyclerViewAdapter<Favorite> {
    /**
     * Read by convert to show the checkbox and by itemViewClickListener to choose between
     * selecting and opening a row.
     */
    private boolean isEditList;
    private ItemCollectClickListener itemClickListener;
    /**
     * The last choice reported: a row tap in edit mode sends the opposite of that row's own
     * data.isChose(), a checkbox tap sends the box's state.
     */
    private boolean isChose;
    /**
     * Shows the add-to-cart icon on each bound row when true.
     */
    private boolean showAddcart;

    public ItemCollectProductAdapter(Context mContext, List<Favorite> mDatas) {
        super(mContext, mDatas);
    }

    public void setEditList(boolean editList) {
        isEditList = editList;
    }

    public void setItemClickListener(ItemCollectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowAddcart(boolean showAddcart) {
        this.showAddcart = showAddcart;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final Favorite data, final int position) {
        TextView priceGoneTv = holder.getView(R.id.priceGone);
        LinearLayout priceLy = holder.getView(R.id.priceLy);
        // With a logged-in user whose audittype is not 1 the price is replaced by the priceGone
        // text; with no user the price is shown.
        if (getApp().getUserInfo() != null && getApp().getUserInfo().getAudittype() != 1) {
            priceLy.setVisibility(View.GONE);
            priceGoneTv.setVisibility(View.VISIBLE);
        } else {
            priceLy.setVisibility(View.VISIBLE);
            priceGoneTv.setVisibility(View.GONE);
        }
        boolean isPriceCompany = getApp().getSalePriceType() == 0 ? getApp().isPricecompany() : false;
        final CheckBox itemCollect_chose = holder.getView(R.id.itemCollect_chose);
        // Reset from the data on every bind because holders are reused across rows.
        if (data.isChose()) {
            itemCollect_chose.setChecked(true);
        } else {
            itemCollect_chose.setChecked(false);
        }
        if (isEditList) {
            itemCollect_chose.setVisibility(View.VISIBLE);
        } else {
            itemCollect_chose.setVisibility(View.GONE);
        }
        ImageView productImg = holder.getView(R.id.itemCollect_productImg);
        ImageView noStockIv = holder.getView(R.id.itemCollect_productNoStock);
        noStockIv.setVisibility(View.GONE);
        TextView productNameTv = holder.getView(R.id.itemCollect_productName);
        TextView productNormTv = holder.getView(R.id.itemCollect_productNorm);
        PriceTextView productPriceTv = holder.getView(R.id.itemCollect_productPrice);
        TextView priceDownTv = holder.getView(R.id.itemCollect_priceDown);
        priceDownTv.setVisibility(View.GONE);
        LinearLayout activityLy = holder.getView(R.id.itemCollect_activityLy);
        activityLy.setVisibility(View.GONE);
        TextView discountLabelTv = holder.getView(R.id.discountLabel);
        TextView activityTitleTv = holder.getView(R.id.itemCollect_activityTitle);
        ImageView addCartIv = holder.getView(R.id.itemCollect_Addcart);
        if (showAddcart) {
            addCartIv.setVisibility(View.VISIBLE);
        } else {
            addCartIv.setVisibility(View.GONE);
        }
        final ProductInfoBean productInfoBean = data.getProduct();
        //checkbox
        itemCollect_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The checkbox has already toggled when onClick runs, so isChecked() is the
                    // new state reported to the listener.
                    isChose = itemCollect_chose.isChecked();
                    itemClickListener.onClickCheckBoxListener(data, position, itemCollect_chose.isChecked());
                }
            }
        });
        //图片
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfoBean.getFirstProductImageName(), productImg);
        //是否显示无货图片

        boolean isLimitStock = false;
        // Absent key leaves false; only the text "true", in any case, turns it on.
        if (getApp().getAppConfigMapList().containsKey("limitStock")) {
            isLimitStock = Boolean.parseBoolean(getApp().getAppConfigMapList().get("limitStock"));
        }
        boolean isCheckStock = getApp().isCheckStock();
        // With no user no stock region is used. Stock at or below 0 shows the no-stock mark.
        if (productInfoBean.getRegionStock(getApp().getBasicCompanyID(), isCheckStock, isLimitStock, getApp().getUserInfo() == null ? null : getApp().getUserInfo().getUseStockRegion()) <= 0) {
            noStockIv.setVisibility(View.VISIBLE);
        }
        //商品名称
        boolean showCommonName = false;
        if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
            showCommonName = Boolean.parseBoolean(getApp().getAppConfigMapList().get("showCommonName"));
        }
        // Company id 15 passes false as the second argument of getSyntheticalName; every other
        // company passes true.
        if (productInfoBean.getCompanyid() == 15) {
            productNameTv.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false, showCommonName));

        } else {
            productNameTv.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true, showCommonName));
        }
        //商品规格
        productNormTv.setText("规格：" + productInfoBean.getGuige(false));
        //商品价格
        float productPrice = productInfoBean.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        productPriceTv.setPriceTextWithCompany(productPrice, productInfoBean.getCompany(), isPriceCompany);
        //收藏时的价格
        float collectionPrice = data.getCollectionprice(getApp().getSalePriceType(), productInfoBean.getMinnumber(), getApp().getScalenumber());
        // E.g. favorited at 12.5 and now 10.0 shows "比收藏时降价2.5元" via FloatUtil.sub; an equal or
        // higher price leaves the note hidden from earlier in this bind.
        if (productPrice < collectionPrice) {
            priceDownTv.setText("比收藏时降价" + FloatUtil.sub(collectionPrice, productPrice) + "元");
            priceDownTv.setVisibility(View.VISIBLE);
        }
        // An activity label needs both a non-null type and a non-zero activity id.
        if (productInfoBean.getActivitytype() != null && productInfoBean.getActivityid() != 0) {
            if (productInfoBean.getActivitytype().equals(ActivityData.DISCOUNT)) {
                discountLabelTv.setVisibility(View.VISIBLE);
                activityLy.setVisibility(View.GONE);
            } else if (productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                if (productInfoBean.getActivityFullreduction() != null) {
                    String activityTitle = "";
                    if (productInfoBean.getActivityFullreduction().getFulldesContentList() != null && productInfoBean.getActivityFullreduction().getFulldesContentList().size() > 0) {
                        // Joins the descriptions with ";" between them but not after the last:
                        // ["A", "B"] becomes "A;B".
                        for (int i = 0; i < productInfoBean.getActivityFullreduction().getFulldesContentList().size(); i++) {
                            String fulldescontent = productInfoBean.getActivityFullreduction().getFulldesContentList().get(i);
                            if (i < productInfoBean.getActivityFullreduction().getFulldesContentList().size() - 1) {
                                fulldescontent += ";";
                            }
                            activityTitle += fulldescontent;
                        }
                        // A single description gets the red frame with 8/3 px padding; several get
                        // no background.
                        if (productInfoBean.getActivityFullreduction().getFulldesContentList().size() == 1) {
                            activityTitleTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                            activityTitleTv.setPadding(8, 3, 8, 3);
                        } else {
                            activityTitleTv.setBackground(null);
                        }
                    } else {
                        // Without a list, the single description string is shown, always framed.
                        activityTitle = productInfoBean.getActivityFullreduction().getFulldesContent();
                        activityTitleTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                        activityTitleTv.setPadding(8, 3, 8, 3);
                    }
                    activityTitleTv.setText(activityTitle);
                    activityLy.setVisibility(View.VISIBLE);
                    discountLabelTv.setVisibility(View.GONE);
                } else {
                    activityLy.setVisibility(View.GONE);
                    discountLabelTv.setVisibility(View.GONE);
                }
            }
        } else {
            activityLy.setVisibility(View.GONE);
            discountLabelTv.setVisibility(View.GONE);
        }
        // Passes only the product, not the favorite or its position.
        addCartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClickCartListener(productInfoBean);
                }
            }
        });
    }

    @Override
    public void itemViewClickListener(Favorite data, int position) {
        // With no listener, row taps do nothing in either mode.
        if (itemClickListener != null) {
            if (isEditList) {
                // Edit mode turns a row tap into a toggle of the row's own selection.
                isChose = !data.isChose();
                itemClickListener.onClickCheckBoxListener(data, position, isChose);
            } else {
                itemClickListener.OnClickItemViewListener(data.getProduct(), position);
            }
        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_collectproductview;
    }

    /**
     * Checkbox and edit-mode row taps share onClickCheckBoxListener, so the listener cannot tell
     * which one fired.
     */
    public interface ItemCollectClickListener {
        void onClickCheckBoxListener(Favorite item, int position, boolean isChose);

        void OnClickCartListener(ProductInfoBean item);

        void OnClickItemViewListener(ProductInfoBean productInfo, int position);
    }
}
