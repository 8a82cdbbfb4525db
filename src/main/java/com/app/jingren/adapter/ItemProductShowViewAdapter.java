/*
 * Binds ProductInfoBean items to one of two row layouts, a line layout or a grid layout chosen by
 * showType, and connects each row's minus button, quantity field and plus button to
 * ShopCartService. The host sets the user, flags and listener through the setters before binding,
 * and they are read again each time a row binds or a button is clicked. convert sends each row to
 * updateLineProductLayout or updateGridProductLayout. Each of these first hides the optional
 * views, because holders are recycled, and then turns views back on from the item's activity,
 * stock and price settings. Every cart request shows the loading dialog, and each of its callbacks
 * closes it again. After a change to an item's cart number, the adapter calls the listener's
 * updateItemNotifyItem so the host can redraw that row.
 */
package com.app.jingren.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.GlideRoundTransform;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ActivityFullreduction;
import com.app.base.data.ActivityFullreductionInterval;
import com.app.base.data.ActivityIntegral;
import com.app.base.data.AddCartData;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.callback.CartCallBack;
import com.app.jingren.service.ShopCartService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class supplies mContext, getmDatas(), setmDatas() and getApp(), which this adapter uses
 * for the data list, the app settings and the server URL.
 */
public class ItemProductShowViewAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * These two values choose the row layout in getLayoutResourseId and are also returned by
     * getItemViewType, so one number does both jobs.
     */
    public static final int ITEM_LINERLAYOUT_SHOW = 0;
    public static final int ITEM_GRIDLAYOUT_SHOW = 1;

    public boolean isHomeShow;
    UserBean user;
    /**
     * Defaults to the grid layout. Every value other than ITEM_LINERLAYOUT_SHOW is drawn as a grid
     * row.
     */
    private int showType = ITEM_GRIDLAYOUT_SHOW;
    /**
     * Passed unchanged to every ShopCartService add or update call made by this adapter.
     */
    private int bussinessType = 0;
    /**
     * When false, the price row is swapped for a placeholder, and the grid skips the miaosha and
     * full-reduction price labels.
     */
    boolean isShowPrice = true;
    boolean isShowscqy = false;
    /**
     * Controls whether the cart controls are shown. In the grid, hidehomeaddcart takes priority
     * over this flag.
     */
    boolean isSupportBuy = true;

    boolean hidehomeaddcart;
    /**
     * The grid shows the integral line only when this flag is true and storeIntegral is non-null.
     */
    private boolean showJifen;
    private ActivityIntegral storeIntegral;
    private ItemProductShowListener itemProductShowListener;

    /**
     * Holds the position most recently bound in grid mode. The line layout never updates it.
     */
    private int scorllPosition;

    public ItemProductShowViewAdapter(Context context) {
        super(context, null);
    }

    public ItemProductShowViewAdapter(Context context, List<ProductInfoBean> list) {
        super(context, list);
    }

    /**
     * Replaces the data list with a new, empty, mutable list. It does not notify, so the caller
     * must refresh the view if rows were already on screen.
     */
    public void initData() {
        List<ProductInfoBean> dataList = new ArrayList<>();
        setmDatas(dataList);
    }

    /**
     * Appends the new items and notifies only the new range. For example, with 10 rows already
     * present and 5 added, it calls notifyItemRangeInserted(10, 5). getmDatas() must return a
     * mutable list here, which initData() provides.
     */
    public void addNewData(List<ProductInfoBean> dataList) {
        int pos = getmDatas().size();
        getmDatas().addAll(dataList);
        notifyItemRangeInserted(pos, dataList.size());
    }

    public void setShowJifen(boolean showJifen) {
        this.showJifen = showJifen;
    }

    public void setStoreIntegral(ActivityIntegral storeIntegral) {
        this.storeIntegral = storeIntegral;
    }

    public void setHomeShow(boolean homeShow) {
        isHomeShow = homeShow;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setBussinessType(int bussinessType) {
        this.bussinessType = bussinessType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public void setShowscqy(boolean showscqy) {
        isShowscqy = showscqy;
    }

    public void setSupportBuy(boolean supportBuy) {
        isSupportBuy = supportBuy;
    }

    public void setHidehomeaddcart(boolean hidehomeaddcart) {
        this.hidehomeaddcart = hidehomeaddcart;
    }

    public ItemProductShowListener getItemProductShowListener() {
        return itemProductShowListener;
    }

    /**
     * The listener is optional, and every call site checks it for null. Clicks on an item and cart
     * refreshes reach the host only through it.
     */
    public void setItemProductShowListener(ItemProductShowListener itemProductShowListener) {
        this.itemProductShowListener = itemProductShowListener;
    }

    @Override
    protected int getLayoutResourseId() {
        // The layout resource follows the current showType, so after setShowType the view type and
        // the layout change together.
        if (showType == ITEM_LINERLAYOUT_SHOW) {
            return R.layout.item_product_line;
        } else {
            return R.layout.item_product_grid;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All positions return the same type. A change of showType therefore keeps holders
        // inflated with the other layout from being reused for the new one.
        return showType;
    }

    public int getScorllPosition() {
        return scorllPosition;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        // Chooses the layout-specific binder. Both binders set up every view on their own, so
        // neither one relies on state left by the other.
        if (showType == ITEM_LINERLAYOUT_SHOW) {
            updateLineProductLayout(holder, data, position);
        } else {
            //gridlayout showtype
            updateGridProductLayout(holder, data, position);
        }
    }

    /**
     * Left empty on purpose. Clicks are handled by the listeners that each binder attaches to the
     * image, name and row views.
     */
    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }

    //修改购物车数量
    private void modifyCartNumber(ProductInfoBean data, float buyNumber, int finalPosition) {
        // Sends the quantity to updateProductNumber with !isHomeShow. On success it writes the
        // server's returned quantity into the list entry at finalPosition and asks the listener to
        // redraw that row. Failure and error only show the message, and every branch closes the
        // loading dialog.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().updateProductNumber(user, data, buyNumber, bussinessType, !isHomeShow, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                // The item is read by index, not through the bound object, so finalPosition must
                // still be a valid index in the list when the response arrives.
                getmDatas().get(finalPosition).setCartNumber(data.getCartOrderitem().getNumber());
                if (itemProductShowListener != null) {
                    itemProductShowListener.updateItemNotifyItem(finalPosition);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String data) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * The quantity dialog uses this method to send a full quantity chosen by the user. It passes 0
     * as the fifth argument to addProductCart and writes the server's returned number back by list
     * index, just as modifyCartNumber does.
     */
    private void addCartNumber(ProductInfoBean data, float buyNumber, int finalPosition) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, data, buyNumber, bussinessType, 0, !isHomeShow, new CartCallBack() {
            @Override
            public void success(AddCartData addCartData) {
                getmDatas().get(finalPosition).setCartNumber(addCartData.getCartOrderitem().getNumber());
                if (itemProductShowListener != null) {
                    itemProductShowListener.updateItemNotifyItem(finalPosition);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String result) {
                // A stock message that contains both "库存" and "只剩" is replaced by a toast with the
                // stock figure computed on the device. That figure uses the same limitStock
                // setting and stock rules as the bound row. All other messages are shown as they
                // are.
                if (msg.contains("库存") && msg.contains("只剩")) {
                    boolean limit = false;
                    // Boolean.parseBoolean gives true only for "true", ignoring case. A missing
                    // key or any other value leaves limit as false.
                    if (getApp().getAppConfigMapList().containsKey("limitStock")) {
                        String limitStock = getApp().getAppConfigMapList().get("limitStock");
                        limit = Boolean.parseBoolean(limitStock);
                    }

                    // user is dereferenced here. The dialog that calls addCartNumber has already
                    // returned early when user is null.
                    float stock = data.showStock(getApp().getBasicCompanyID(), getApp().isCheckStock(), limit, user.getUseStockRegion(), getApp().getSalePriceType());
                    Toast.makeText(mContext, "该商品库存只剩" + stock, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Binds a grid row in a fixed order: look up and hide every optional view, show the cart
     * count, attach the click listeners, load the image and name, and then turn labels back on
     * from the activity data. The default-frame and labelTv checks near the end read visibilities
     * set earlier, so they must stay after the activity block.
     */
    private void updateGridProductLayout(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        scorllPosition = position;
        //icon show
        ImageView greenbar = holder.getView(R.id.productHoticon);
        RelativeLayout productImgRl = holder.getView(R.id.productImageRl);
        ImageView productImg = holder.getView(R.id.gridProduct_img);
        ImageView outOfStock = holder.getView(R.id.productOutStock);
        // The views are hidden first because a recycled holder still carries the visibility states
        // of the item it showed before.
        outOfStock.setVisibility(View.GONE);
        LinearLayout jifenDesLy = holder.getView(R.id.jifenDesLy);
        TextView jifenTv = holder.getView(R.id.jifenDesTv);
        jifenDesLy.setVisibility(View.GONE);
        TextView manjianpLabel = holder.getView(R.id.manjianpLabel);
        manjianpLabel.setVisibility(View.GONE);

        TextView productName = holder.getView(R.id.gridProduct_name);
        TextView showGuigeTv = holder.getView(R.id.showGuigeTv);

        ImageView mainMiaoshaIcon = holder.getView(R.id.mainMiaoshaIcon);
        mainMiaoshaIcon.setVisibility(View.GONE);

        TextView showscqyTv = holder.getView(R.id.showscqyTv);
        showscqyTv.setVisibility(View.GONE);

        PriceTextView productPrice = holder.getView(R.id.gridProduct_price);
        ImageView gridPriceIcon = holder.getView(R.id.grid_priceIcon);
        gridPriceIcon.setVisibility(View.GONE);
        PriceTextView oriPriceTv = holder.getView(R.id.grid_oriPrice); //原价
        TextView gridProductStockNum = holder.getView(R.id.gridProductStockNum);

        RelativeLayout miaoshaDaojishi = holder.getView(R.id.product_miaoshaLy);
        miaoshaDaojishi.setVisibility(View.GONE);
        RelativeLayout miaosha2Row = holder.getView(R.id.miaosha2Rl);
        miaosha2Row.setVisibility(View.GONE);
        ImageView clockIcon = holder.getView(R.id.clockIcom);
        TextView msdjTv = holder.getView(R.id.msdjTv);
        clockIcon.setVisibility(View.GONE);
        msdjTv.setVisibility(View.GONE);
        RelativeLayout miaosh2ImgRl = holder.getView(R.id.miaosh2ImgRl);

        LinearLayout showPriceLy = holder.getView(R.id.gridProduct_priceLy);
        TextView priceGone = holder.getView(R.id.priceGone);
        priceGone.setVisibility(View.GONE);
        TextView msPriceTv = holder.getView(R.id.product_miaoshaPrice);
        TextView msPrice2Tv = holder.getView(R.id.msPrice2Tv);

        //购物车
        ImageView cartReduce = holder.getView(R.id.cart_reduce);
        cartReduce.setVisibility(View.GONE);
        EditText cartnumberEt = holder.getView(R.id.cartnumberEt);
        ImageView cartAdd = holder.getView(R.id.cart_add);
        LinearLayout cartAddLy = holder.getView(R.id.cartAddLy);
        TextView activityName = holder.getView(R.id.activityName);
        ImageView defaultFrame = holder.getView(R.id.defaultFrame);
        ImageView defaultFrameB = holder.getView(R.id.defaultFrameB);
        ConstraintLayout jtmsCL = holder.getView(R.id.productJtmsCL);
        TextView jtContentTv = holder.getView(R.id.jtContentTv);
        jtmsCL.setVisibility(View.GONE);

        // Sale price type 1 shows the whole count from getCartShowNumber. All other types show the
        // float cart number, so a quantity of 2 appears as "2.0" because of float-to-string
        // concatenation.
        if (getApp().getSalePriceType() == 1) {
            //显示箱数
            int number = data.getCartShowNumber();
            // A zero or negative count hides both the minus button and the number field, which
            // leaves only the plus button.
            if (number > 0) {
                cartnumberEt.setText(number + "");
                cartReduce.setVisibility(View.VISIBLE);
                cartnumberEt.setVisibility(View.VISIBLE);
            } else {
                cartnumberEt.setText("");
                cartReduce.setVisibility(View.GONE);
                cartnumberEt.setVisibility(View.GONE);
            }
        } else {
            //显示盒数
            float number = data.getCartNumber();
            if (number > 0) {
                cartnumberEt.setText(number + "");
                cartReduce.setVisibility(View.VISIBLE);
                cartnumberEt.setVisibility(View.VISIBLE);
            } else {
                cartnumberEt.setText("");
                cartReduce.setVisibility(View.GONE);
                cartnumberEt.setVisibility(View.GONE);
            }
        }

        // For example, a full price of 100 and a full number of 5 give "每满100元送5积分". Both values
        // come from the shared storeIntegral, so every row shows the same text.
        if (showJifen && storeIntegral != null) {
            jifenTv.setText("每满" + storeIntegral.getFullprice() + "元送" + storeIntegral.getFullnumber() + "积分");
            jifenDesLy.setVisibility(View.VISIBLE);
        }
        // When the basic company ID is 1, the pubmaintype field decides the badge. Otherwise the
        // maintype field decides it. Either way, the badge appears only when isHomeShow is set and
        // the chosen field is at least 1.
        if (getApp().getBasicCompanyID() == 1) {
            if (isHomeShow && data.getPubmaintype() >= 1) {
                greenbar.setVisibility(View.VISIBLE);
            } else {
                greenbar.setVisibility(View.GONE);
            }
        } else {
            if (isHomeShow && data.getMaintype() >= 1) {
                greenbar.setVisibility(View.VISIBLE);
            } else {
                greenbar.setVisibility(View.GONE);
            }
        }

        //是否支持购物车
        if (hidehomeaddcart) {
            cartAddLy.setVisibility(View.GONE);
        } else {
            if (isSupportBuy) {
                cartAddLy.setVisibility(View.VISIBLE);
            } else {
                cartAddLy.setVisibility(View.GONE);
            }
        }
        if (isShowscqy) {
            showscqyTv.setText(data.getProductioncompany());
            showscqyTv.setVisibility(View.VISIBLE);
        }

        // The limitStock setting is read once per bind. finalLimit carries it to the two stock
        // reads further down.
        boolean limit = false;
        if (getApp().getAppConfigMapList().containsKey("limitStock")) {
            String limitStock = getApp().getAppConfigMapList().get("limitStock");
            limit = Boolean.parseBoolean(limitStock);
        }

        boolean finalLimit = limit;
        // The image and the name both report the bound item and its position from bind time to
        // onItemViewClick.
        productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(data, position);
                }
            }
        });

        productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(data, position);
                }
            }
        });

        // Does nothing at zero. Above the minimum it steps down through reduceCartNumber, and at
        // or below the minimum it drops to 0. For example, count 3 with a minimum of 3 becomes 0.
        // The new value is stored and the row redrawn before the request, and the server's reply
        // overwrites it when it succeeds.
        cartReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float number = data.getCartNumber();
                float minnumber = data.getMinnumber();
                if (number == 0) {
                    return;
                }
                if (number > minnumber) {
                    //减少数量
                    number = ShopCartService.getInstance().reduceCartNumber(number, minnumber);
                } else {
                    number = 0;
                }
                data.setCartNumber(number);
                //通知更新
                if (itemProductShowListener != null) {
                    itemProductShowListener.updateItemNotifyItem(position);
                }
                //修改购物车
                modifyCartNumber(data, number, position);
            }
        });

        // Opens a quantity dialog. A missing user, or an audit type of -5, stops here with a toast
        // instead.
        cartnumberEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(mContext, "获取用户信息出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The edit box starts with the text currently shown in the row's number field.
                // setSelectAllOnFocus lets typing replace it.
                EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);
                inputServer.setText(cartnumberEt.getText());
                // Sale price type 1 allows whole numbers only. All other types also allow a
                // decimal point, to match the float quantities.
                if (getApp().getSalePriceType() == 1) {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }

                inputServer.setSelectAllOnFocus(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);    //先得到构造器
                builder.setTitle("请输入数量").setView(inputServer).setNegativeButton("取消", null);
                float minnumber = data.getMinnumber();
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String inputNumber = inputServer.getText().toString();
                        // An empty entry or a lone "." is rejected, because neither can be parsed
                        // as a number.
                        if (TextUtils.isEmpty(inputNumber) || inputNumber.equals(".")) {
                            MyToast.show("请输入数量");
                            return;
                        }
                        // Allowing at most 9 characters keeps the whole-number path inside int
                        // range: 999,999,999 is below Integer.MAX_VALUE, which is 2,147,483,647.
                        if (inputNumber.length() > 9) {
                            MyToast.show("您输入的数据过大");
                            return;
                        }

                        float userInputNumber;
                        float buyNumber;
                        //判断 规则
                        if (getApp().getSalePriceType() == 1) {
                            //装整箱
                            int userBuyCount = Integer.parseInt(inputNumber);
                            if (userBuyCount < 1) {
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                            userInputNumber = userBuyCount * minnumber;
                            buyNumber = CommonUtil.formatScale2(userInputNumber);
                            addCartNumber(data, buyNumber, position);
                        } else {
                            userInputNumber = Float.valueOf(inputNumber);
                            // In decimal mode, the number entered is the quantity and must not be
                            // below the minimum. For example, 3 with a minimum of 5 is rejected
                            // with a toast.
                            if (userInputNumber < minnumber) {
                                MyToast.show("商品数量不能小于" + minnumber);
                                return;
                            }
                            buyNumber = userInputNumber;
                            addCartNumber(data, buyNumber, position);
                        }
                    }
                });
                // The cast to FrameLayout.LayoutParams comes after show() because the dialog adds
                // the custom view to its container when it first shows. Only then does the
                // EditText have layout params from that parent.
                builder.show();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                // These margins are raw pixels, not density-independent units.
                params.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(params);
                inputServer.setSelection(inputServer.getText().length()); //将光标移至文字末尾
            }
        });

        // After the same user checks as the dialog, the next quantity comes from
        // ShopCartService.addCartNumber(current, minimum) and is sent right away. On success the
        // bound item, not the list entry, gets addCartData.itemNumber().
        cartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(mContext, "获取用户信息出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                float number = data.getCartNumber();
                float minnumber = data.getMinnumber();
                //增加数量
                float buyNumber = ShopCartService.getInstance().addCartNumber(number, minnumber);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                ShopCartService.getInstance().addProductCart(user, data, buyNumber, bussinessType, 0, !isHomeShow, new CartCallBack() {
                    @Override
                    public void success(AddCartData addCartData) {
                        Logger.e("position===" + position);
                        Logger.e("getmDatas.size===" + getmDatas().size());
                        data.setCartNumber(addCartData.itemNumber());
                        if (itemProductShowListener != null) {
                            itemProductShowListener.updateItemNotifyItem(position);
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String msg, String result) {
                        // For a stock or purchase-limit message with a non-empty result, the
                        // result is parsed as a float and becomes the item's cart number, so the
                        // row shows the quantity the server returned. The message is shown in
                        // every case.
                        if (msg.contains("库存") || msg.contains("限购")) {
                            if (!TextUtils.isEmpty(result)) {
                                data.setCartNumber(Float.parseFloat(result));
                                if (itemProductShowListener != null) {
                                    itemProductShowListener.updateItemNotifyItem(position);
                                }
                            }
                        }
                        MyToast.show(msg);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(String msg) {
                        MyToast.show(msg);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });

        // These views are hidden here, after the listeners are set up but before the activity
        // block, which may turn them back on.
        TextView manjianTv = holder.getView(R.id.manjianTv);
        TextView labelTv = holder.getView(R.id.labelTv);
        manjianTv.setVisibility(View.GONE);
        labelTv.setVisibility(View.GONE);

        RelativeLayout mzPriceRl = holder.getView(R.id.mzPriceRl);
        mzPriceRl.setVisibility(View.GONE);
        PriceTextView mzPriceTv = holder.getView(R.id.mzPriceTv);
        TextView mzIcon = holder.getView(R.id.mzIcon);
        LinearLayout jjLy = holder.getView(R.id.jjLy);
        TextView jjLabel = holder.getView(R.id.jjLabel);
        jjLy.setVisibility(View.GONE);

        //图片区域高度设为宽度的1.2倍
        productImgRl.post(new Runnable() {
            @Override
            public void run() {
                int rlWidth = productImgRl.getWidth();
                ViewGroup.LayoutParams layoutParams = productImgRl.getLayoutParams();
                int padding = DensityUtil.dp2px(mContext, 20);
                productImg.setPadding(padding, padding, padding, padding * 2);
                layoutParams.height = (int) (rlWidth * 1.2);
                productImgRl.setLayoutParams(layoutParams);
                // The same LayoutParams instance is given to the out-of-stock overlay and both
                // miaosha overlays, so they take the image area's height.
                outOfStock.setLayoutParams(layoutParams);
                miaoshaDaojishi.setLayoutParams(layoutParams);
                miaosha2Row.setLayoutParams(layoutParams);
            }
        });
        // The out-of-stock overlay is used only when a user is set, and only when the regional
        // stock is zero or less. Without a user it stays hidden.
        if (user != null) {
            //判断库存
            boolean isCheckStock = getApp().isCheckStock();
            float showStock = data.getRegionStock(getApp().getBasicCompanyID(), isCheckStock, finalLimit, user.getUseStockRegion());
            if (showStock <= 0) {
                outOfStock.setVisibility(View.VISIBLE);
            }
        }

        // An empty image name loads the built-in default drawable and makes no network request.
        if (TextUtils.isEmpty(data.getFirstProductImageName())) {
            //默认图标
            Glide.with(mContext).load(R.drawable.productdefaults).into(productImg);
        } else {
            GlideRoundTransform grt = new GlideRoundTransform(mContext, 10);
            grt.setExceptCorner(false, false, true, true);
            // The image URL is the app server URL, then "product/", then the item's first image
            // name.
            String imgUrl = getApp().getAppServerUrl() + "product/" + data.getFirstProductImageName();
            Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the default image is set by hand. Returning false still lets
                    // Glide apply the error drawable given below.
                    productImg.setImageResource(R.drawable.productdefaults);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).error(R.drawable.productdefaults).into(productImg);

        }
        // Company ID 15 passes false as the second argument to getSyntheticalName, and every other
        // company passes true. The grid keeps the spec text on its own line below the name.
        if (data.getCompanyid() == 15) {
            productName.setText(data.getSyntheticalName(getApp().getPackshowName(), false, getApp().isShowCommonName()));
        } else {
            productName.setText(data.getSyntheticalName(getApp().getPackshowName(), true, getApp().isShowCommonName()));
        }
        showGuigeTv.setText(data.getGuige(false));

        // This price feeds the main price, the miaosha price texts, the arrow comparison and the
        // estimated price in the full-reduction case.
        float shownPrice = data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        //对比价格
        oriPriceTv.setVisibility(View.GONE);
        gridPriceIcon.setVisibility(View.GONE);

        // The unit is shown with the price only in sale price type 0, and only if the app setting
        // allows it.
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }

        boolean showPriceArrow = false;
        if (getApp().getAppConfigMapList().containsKey("showPriceArrow")) {
            String showPriceArrowStr = getApp().getAppConfigMapList().get("showPriceArrow");
            showPriceArrow = Boolean.parseBoolean(showPriceArrowStr);
        }

        //比较优惠价
        float costPrice = data.getCostprice();
        // The arrow appears only when the cost price is above 0 and showPriceArrow is on. For
        // example, cost 12.5 against a shown price of 10 gives the down icon, cost 8 gives the up
        // icon, and an equal price shows nothing.
        if (costPrice > 0 && showPriceArrow) {
            if (costPrice == shownPrice) {
                oriPriceTv.setVisibility(View.GONE);
                gridPriceIcon.setVisibility(View.GONE);
            } else if (costPrice > shownPrice) {
                gridPriceIcon.setImageResource(R.drawable.pricedown);
                gridPriceIcon.setVisibility(View.VISIBLE);
            } else {
                gridPriceIcon.setImageResource(R.drawable.priceup);
                gridPriceIcon.setVisibility(View.VISIBLE);
            }
        }

        // Becomes true only for a full-reduction activity with more than one description. It
        // chooses the tiered box and stops the frame tint further down.
        boolean isDesContentList = false;
        // An activity counts only when the item has both a non-null activity type and a non-zero
        // activity ID.
        if (data.getActivitytype() != null && data.getActivityid() != 0) {
            if (data.getActivitytype().equals(ActivityData.DISCOUNT)) {
                //显示秒杀价
                ActivityDiscount ad = data.getActivityDiscount();
                // Both miaosha price texts get the shown price. For example, a promote price of 20
                // against a shown price of 15 adds a struck-through original price of 20.
                if (ad != null) {
                    msPriceTv.setText(shownPrice + "");
                    msPrice2Tv.setText(shownPrice + "");

                    float draftprice = data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber());
                    if (draftprice > shownPrice) {
                        //原价
                        oriPriceTv.setPriceText(draftprice);
                        oriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        oriPriceTv.setVisibility(View.VISIBLE);
                    }
                    activityName.setText(ad.getActivityname());

                    // The miaosha views appear only when prices are visible and the promote price
                    // is not 888888. With maindiscount 1, the icon, clock and countdown text
                    // appear. Otherwise the miaoshaDaojishi price overlay appears.
                    if (isShowPrice && data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()) != 888888) {
                        if (data.getMaindiscount() == 1) {
                            //倒计时
                            mainMiaoshaIcon.setVisibility(View.VISIBLE);
                            miaosha2Row.setVisibility(View.GONE);

                            clockIcon.setVisibility(View.VISIBLE);
                            msdjTv.setVisibility(View.VISIBLE);
                            miaoshaDaojishi.setVisibility(View.GONE);
                        } else {
                            //不显示倒计时，只显示秒杀价格
                            miaoshaDaojishi.setVisibility(View.VISIBLE);
                            miaosha2Row.setVisibility(View.GONE);
                            clockIcon.setVisibility(View.GONE);
                            msdjTv.setVisibility(View.GONE);
                        }
                    }

                    manjianTv.setVisibility(View.GONE);
                }
            } else if (data.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                ActivityFullreduction af = data.getActivityFullreduction();
                // The full-reduction labels need an activity object, visible prices and a promote
                // price other than 888888.
                if (af != null && isShowPrice && data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()) != 888888) {
                    String desContent = "";
                    float discount = 0.0f;
                    // The descriptions are joined with spaces. For example, ["A", "B"] gives "A
                    // B". A single description keeps the red framed label, and two or more drop
                    // the frame and switch to the tiered layout.
                    if (af.getFulldesContentList() != null && af.getFulldesContentList().size() > 0) {
                        String str = "";
                        for (int i = 0; i < af.getFulldesContentList().size(); i++) {
                            str = af.getFulldesContentList().get(i);
                            if (i < af.getFulldesContentList().size() - 1) {
                                str += " ";
                            }
                            desContent += str;
                        }
                        isDesContentList = true;
                        if (af.getFulldesContentList().size() <= 1) {
                            isDesContentList = false;
                            manjianTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                            manjianTv.setPadding(8, 3, 8, 3);
                        } else {
                            isDesContentList = true;
                            manjianTv.setBackground(null);
                        }
                        // Finds the lowest interval discount multiplied by 10. For example,
                        // intervals of 0.9 and 0.85 become 9.0 and 8.5, so the result is 8.5.
                        // While discount is still 0, the next interval's value is taken.
                        for (ActivityFullreductionInterval interval : af.getAfilist()) {
                            if (discount == 0 || FloatUtil.mul(interval.getFulldiscount(), 10) < discount) {
                                discount = FloatUtil.mul(interval.getFulldiscount(), 10);
                            }
                        }
                    } else {
                        // With no description list, the single description and its discount are
                        // used. For example, a discount of 0.8 becomes 8.0.
                        desContent = af.getFulldesContent();
                        discount = FloatUtil.mul(af.getFulldiscount(), 10);
                        manjianTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                        manjianTv.setPadding(8, 3, 8, 3);
                    }

                    jjLabel.setText(desContent);
                    manjianTv.setText(desContent);
                    jtContentTv.setText(desContent);
                    // The tiered case shows only the tiered box. The single case shows the jj row
                    // and the framed manjian text.
                    if (isDesContentList) {
                        jjLy.setVisibility(View.GONE);
                        jtmsCL.setVisibility(View.VISIBLE);
                        manjianTv.setVisibility(View.GONE);
                    } else {
                        jjLy.setVisibility(View.VISIBLE);
                        manjianTv.setVisibility(View.VISIBLE);
                    }
                    //是否降价促销
                    if (af.getBytype() == 1) {
                        //显示折后预估价
                        mzPriceTv.setPriceText(CommonUtil.formatPriceOne(FloatUtil.mul(shownPrice, af.getFulldiscount())));
                        if (discount > 0) {
                            mzIcon.setText(discount + "折预估价");
                        }
                        mzPriceRl.setVisibility(View.VISIBLE);
                    } else {
                        mzPriceRl.setVisibility(View.GONE);
                    }

                    // Company ID 1 gets the cross-store labels for the amount and number types.
                    // Every other company gets "满" for both types.
                    if (af.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                        if (af.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满减");
                        } else {
                            manjianpLabel.setText("满");
                        }
                        manjianpLabel.setVisibility(View.VISIBLE);
                    } else if (af.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                        if (af.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满折");
                        } else {
                            manjianpLabel.setText("满");
                        }
                        manjianpLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The default frames appear only when both miaosha overlays are hidden. They are tinted
        // #fe0a3e only when there is neither a tier list nor a visible manjian text.
        if (miaoshaDaojishi.getVisibility() == View.GONE && miaosha2Row.getVisibility() == View.GONE) {
            if (!isDesContentList && manjianTv.getVisibility() == View.GONE) {
                int backgroundColor = Color.parseColor("#fe0a3e");
                defaultFrame.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP));
            }

            defaultFrame.setVisibility(View.VISIBLE);
            defaultFrameB.setVisibility(View.VISIBLE);
        } else {
            defaultFrame.setVisibility(View.GONE);
            defaultFrameB.setVisibility(View.GONE);
        }

        // labelTv appears whenever the manjian text is hidden. That includes the tiered case,
        // where manjianTv was hidden on purpose.
        if (manjianTv.getVisibility() == View.GONE) {
            labelTv.setVisibility(View.VISIBLE);
        }

        // pricecompany decides whether the unit text is added after the shown price.
        productPrice.setPriceTextWithCompany(shownPrice, data.getCompany(), pricecompany);
        boolean isCheckStock = getApp().isCheckStock();
        float stock;
        // The stock line is hidden when the app hides stock or there is no user. Otherwise a stock
        // of 12 shows as "库存剩余12.0", with data.getCompany() appended when pricecompany is true.
        if (getApp().isHideStock()) {
            gridProductStockNum.setVisibility(View.GONE);
        } else {
            if (user != null) {
                stock = data.showStock(getApp().getBasicCompanyID(), isCheckStock, finalLimit, user.getUseStockRegion(), getApp().getSalePriceType());
                gridProductStockNum.setText("库存剩余" + stock + (pricecompany ? data.getCompany() : ""));
                gridProductStockNum.setVisibility(View.VISIBLE);
            } else {
                gridProductStockNum.setVisibility(View.GONE);
            }
        }

        // Exactly one of the price row and its placeholder is visible after this.
        if (isShowPrice) {
            showPriceLy.setVisibility(View.VISIBLE);
            priceGone.setVisibility(View.GONE);
        } else {
            showPriceLy.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds a line row with the same reset-then-fill pattern as the grid. Differences: it loads
     * the image through ProductInfoBean.glideProductImage, a discount activity shows only a label,
     * descriptions are joined with ";", and the name's line limit depends on whether the stock
     * line shows. It does not update scorllPosition.
     */
    private void updateLineProductLayout(BaseRecyclerViewHolder holder, ProductInfoBean data, int position) {
        LinearLayout pLy = holder.getView(R.id.pLy);
        TextView manjianpLabel = holder.getView(R.id.manjianpLabel);
        manjianpLabel.setVisibility(View.GONE);
        ImageView lineProductImg = holder.getView(R.id.line_productImg);
        ImageView outOfStock = holder.getView(R.id.productOutStock);
        outOfStock.setVisibility(View.GONE);
        TextView lineProdcutName = holder.getView(R.id.line_prodcutName);
        TextView lineypqyTv = holder.getView(R.id.line_ypqyTv);
        PriceTextView lineProductPrice = holder.getView(R.id.line_productPrice);
        ImageView linePriceIcon = holder.getView(R.id.line_priceIcon);
        linePriceIcon.setVisibility(View.GONE);
        PriceTextView lineOriPriceTv = holder.getView(R.id.line_oriPrice);
        TextView lineproductStockNum = holder.getView(R.id.line_productStockNum);
        TextView lineDiscountLabel = holder.getView(R.id.line_discountLabel);
        lineDiscountLabel.setVisibility(View.GONE);
        TextView lineManjianTv = holder.getView(R.id.line_manjianTv);
        TextView linePriceGone = holder.getView(R.id.linePriceGone);
        LinearLayout lineProductPriceLy = holder.getView(R.id.lineProduct_PriceLy);

        LinearLayout addCartLy = holder.getView(R.id.addCartLy);
        // Only isSupportBuy decides here. hidehomeaddcart has no effect on line rows.
        if (isSupportBuy) {
            addCartLy.setVisibility(View.VISIBLE);
        } else {
            addCartLy.setVisibility(View.GONE);
        }
        // The out-of-stock overlay needs a user, and it reads limitStock separately from the later
        // read at the top of the listener section.
        if (user != null) {
            boolean limit = false;
            if (getApp().getAppConfigMapList().containsKey("limitStock")) {
                String limitStock = getApp().getAppConfigMapList().get("limitStock");
                limit = Boolean.parseBoolean(limitStock);
            }
            //判断库存
            boolean isCheckStock = getApp().isCheckStock();
            float showStock = data.getRegionStock(getApp().getBasicCompanyID(), isCheckStock, limit, user.getUseStockRegion());
            if (showStock <= 0) {
                outOfStock.setVisibility(View.VISIBLE);
            }
        }

        // The showCommonName setting becomes showBrand. It is passed to getSyntheticalName, or to
        // getGuige when the production company takes the second line.
        boolean showBrand = false;
        if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
            String showCommonName = getApp().getAppConfigMapList().get("showCommonName");
            showBrand = Boolean.parseBoolean(showCommonName);
        }

        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), lineProductImg);
        // With isShowscqy, the second line shows the production company, and the spec is appended
        // to the name. Otherwise the second line shows getGuige(false), and the name alone uses
        // showBrand.
        if (isShowscqy) {
            lineypqyTv.setText(data.getProductioncompany());
            if (data.getCompanyid() == 15) {
                lineProdcutName.setText(data.getSyntheticalName(getApp().getPackshowName(), false, false) + data.getGuige(showBrand));
            } else {
                lineProdcutName.setText(data.getSyntheticalName(getApp().getPackshowName(), true, false) + data.getGuige(showBrand));
            }

        } else {
            if (data.getCompanyid() == 15) {
                lineProdcutName.setText(data.getSyntheticalName(getApp().getPackshowName(), false, showBrand));
            } else {
                lineProdcutName.setText(data.getSyntheticalName(getApp().getPackshowName(), true, showBrand));
            }
            lineypqyTv.setText(data.getGuige(false));
        }

        //带购物车的显示
        ImageView cartReduce = holder.getView(R.id.cart_reduce);
        EditText cartnumberEt = holder.getView(R.id.cartnumberEt);
        ImageView cartAdd = holder.getView(R.id.cart_add);
        // Same count rule as the grid, but the minus button and number field stay visible. A zero
        // count only clears the text.
        if (getApp().getSalePriceType() == 1) {
            //显示箱数
            int number = data.getCartShowNumber();
            if (number > 0) {
                cartnumberEt.setText(number + "");
            } else {
                cartnumberEt.setText("");
            }
        } else {
            //显示盒数
            float number = data.getCartNumber();
            if (number > 0) {
                cartnumberEt.setText(number + "");
            } else {
                cartnumberEt.setText("");
            }
        }

        lineProductImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(data, position);
                }
            }
        });

        // The whole pLy row, as well as the image, reports the item to onItemViewClick.
        pLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(data, position);
                }
            }
        });

        // Unlike the grid, this does not change the item first. The row shows the new count only
        // after modifyCartNumber succeeds and writes the server value by index. For example, count
        // 2 with a minimum of 2 sends 0.
        cartReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float number = data.getCartNumber();
                float minnumber = data.getMinnumber();
                if (number == 0) {
                    return;
                }
                if (number > minnumber) {
                    //减少数量
                    number = ShopCartService.getInstance().reduceCartNumber(number, minnumber);
                } else {
                    number = 0;
                }
                //修改购物车
                modifyCartNumber(data, number, position);
            }
        });

        // This copy of limitStock is used only by the stock line near the end of the method.
        boolean limit = false;
        if (getApp().getAppConfigMapList().containsKey("limitStock")) {
            String limitStock = getApp().getAppConfigMapList().get("limitStock");
            limit = Boolean.parseBoolean(limitStock);
        }
        boolean finalLimit = limit;
        // Same dialog flow and checks as the grid's quantity field. A confirmed value is sent
        // through addCartNumber with this row's position.
        cartnumberEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(mContext, "获取用户信息出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);
                inputServer.setText(cartnumberEt.getText());
                if (getApp().getSalePriceType() == 1) {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                inputServer.setSelectAllOnFocus(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);    //先得到构造器
                builder.setTitle("请输入数量").setView(inputServer).setNegativeButton("取消", null);
                float minnumber = data.getMinnumber();
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String inputNumber = inputServer.getText().toString();
                        if (TextUtils.isEmpty(inputNumber) || inputNumber.equals(".")) {
                            MyToast.show("请输入数量");
                            return;
                        }
                        if (inputNumber.length() > 9) {
                            MyToast.show("您输入的数据过大");
                            return;
                        }

                        float userInputNumber;
                        float buyNumber;
                        //判断 规则
                        if (getApp().getSalePriceType() == 1) {
                            //装整箱
                            int userBuyCount = Integer.parseInt(inputNumber);
                            if (userBuyCount < 1) {
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                            userInputNumber = userBuyCount * minnumber;
                            buyNumber = CommonUtil.formatScale2(userInputNumber);
                            addCartNumber(data, buyNumber, position);
                        } else {
                            userInputNumber = Float.valueOf(inputNumber);
                            if (userInputNumber < minnumber) {
                                MyToast.show("商品数量不能小于" + minnumber);
                                return;
                            }
                            buyNumber = userInputNumber;
                            addCartNumber(data, buyNumber, position);
                        }
                    }
                });
                builder.show();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                params.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(params);
                inputServer.setSelection(inputServer.getText().length()); //将光标移至文字末尾
            }
        });

        // Same add flow as the grid. On a stock or limit failure, a non-empty result is parsed as
        // the quantity to show before the row is redrawn.
        cartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(mContext, "获取用户信息出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                float number = data.getCartNumber();
                float minnumber = data.getMinnumber();
                //增加数量
                float buyNumber = ShopCartService.getInstance().addCartNumber(number, minnumber);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                ShopCartService.getInstance().addProductCart(user, data, buyNumber, bussinessType, 0, !isHomeShow, new CartCallBack() {
                    @Override
                    public void success(AddCartData addCartData) {
                        data.setCartNumber(addCartData.itemNumber());
                        if (itemProductShowListener != null) {
                            itemProductShowListener.updateItemNotifyItem(position);
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String msg, String result) {
                        if (msg.contains("库存") || msg.contains("限购")) {
                            if (!TextUtils.isEmpty(result)) {
                                float cartNumber = Float.parseFloat(result);
                                //修改当前商品值
                                data.setCartNumber(cartNumber);
                                //通知更新
                                if (itemProductShowListener != null) {
                                    itemProductShowListener.updateItemNotifyItem(position);
                                }
                            }
                        }
                        MyToast.show(msg);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(String msg) {
                        MyToast.show(msg);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });


        // The unit and arrow settings are read the same way as in the grid.
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }

        boolean showPriceArrow = false;
        if (getApp().getAppConfigMapList().containsKey("showPriceArrow")) {
            String showPriceArrowStr = getApp().getAppConfigMapList().get("showPriceArrow");
            showPriceArrow = Boolean.parseBoolean(showPriceArrowStr);
        }

        float shownPrice = data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        float costPrice = data.getCostprice();
        // Unlike the grid, the line row shows the cost price struck through, with its unit,
        // whenever the arrow applies. For example, cost 12 against a shown price of 10 shows a
        // struck-through 12 and a down arrow. An equal price hides both again.
        if (costPrice > 0 && showPriceArrow) {
            lineOriPriceTv.setPriceTextWithCompany(costPrice, data.getCompany(), pricecompany);
            lineOriPriceTv.setVisibility(View.VISIBLE);
            //设置中划线
            lineOriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (costPrice == shownPrice) {
                lineOriPriceTv.setVisibility(View.GONE);
                linePriceIcon.setVisibility(View.GONE);
            } else if (costPrice > shownPrice) {
                linePriceIcon.setImageResource(R.drawable.pricedown);
                linePriceIcon.setVisibility(View.VISIBLE);
            } else {
                linePriceIcon.setImageResource(R.drawable.priceup);
                linePriceIcon.setVisibility(View.VISIBLE);
            }
        } else {
            lineOriPriceTv.setVisibility(View.GONE);
            linePriceIcon.setVisibility(View.GONE);
        }

        if (data.getActivitytype() != null && data.getActivityid() != 0) {
            // A discount activity shows only its label, and hides the manjian text, cost price and
            // arrow, overriding the block above.
            if (data.getActivitytype().equals(ActivityData.DISCOUNT)) {
                //显示折扣
                lineDiscountLabel.setVisibility(View.VISIBLE);
                lineManjianTv.setVisibility(View.GONE);
                lineOriPriceTv.setVisibility(View.GONE);
                linePriceIcon.setVisibility(View.GONE);
            } else if (data.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                ActivityFullreduction af = data.getActivityFullreduction();
                if (af != null) {
                    String desContent = "";
                    // Descriptions are joined with ";". For example, ["A", "B"] gives "A;B".
                    // Exactly one description keeps the red frame and padding, and more than one
                    // removes the background.
                    if (af.getFulldesContentList() != null && af.getFulldesContentList().size() > 0) {
                        String str = "";
                        for (int i = 0; i < af.getFulldesContentList().size(); i++) {
                            str = af.getFulldesContentList().get(i);
                            if (i < af.getFulldesContentList().size() - 1) {
                                str += ";";
                            }
                            desContent += str;
                        }
                        if (af.getFulldesContentList().size() == 1) {
                            lineManjianTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                            lineManjianTv.setPadding(8, 3, 8, 3);
                        } else {
                            lineManjianTv.setBackground(null);
                        }
                    } else {
                        desContent = af.getFulldesContent();
                        lineManjianTv.setBackground(mContext.getDrawable(R.drawable.frame_red));
                        lineManjianTv.setPadding(8, 3, 8, 3);
                    }
                    lineManjianTv.setText(desContent);
                    lineManjianTv.setVisibility(View.VISIBLE);
                    lineDiscountLabel.setVisibility(View.GONE);

                    // Company ID 1 gets the cross-store labels. Other companies get the store
                    // labels for the amount and number types.
                    if (af.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                        if (af.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满减");
                        } else {
                            manjianpLabel.setText("店铺满减");
                        }
                        manjianpLabel.setVisibility(View.VISIBLE);
                    } else if (af.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                        if (af.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满折");
                        } else {
                            manjianpLabel.setText("店铺满折");
                        }


                        manjianpLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    lineDiscountLabel.setVisibility(View.GONE);
                    lineManjianTv.setVisibility(View.GONE);
                }
            }
        } else {
            lineDiscountLabel.setVisibility(View.GONE);
            lineManjianTv.setVisibility(View.GONE);
        }

        lineProductPrice.setPriceTextWithCompany(shownPrice, data.getCompany(), pricecompany);
        boolean isCheckStock = getApp().isCheckStock();
        float stock;
        // The name gets two lines when no stock line is shown and one line when the stock line
        // appears. The stock text uses the same format as the grid.
        if (getApp().isHideStock()) {
            lineproductStockNum.setVisibility(View.GONE);
            lineProdcutName.setMaxLines(2);
        } else {
            if (user != null) {
                stock = data.showStock(getApp().getBasicCompanyID(), isCheckStock, finalLimit, user.getUseStockRegion(), getApp().getSalePriceType());
                lineproductStockNum.setText("库存剩余" + stock + (pricecompany ? data.getCompany() : ""));
                lineproductStockNum.setVisibility(View.VISIBLE);
                lineProdcutName.setMaxLines(1);
            } else {
                lineproductStockNum.setVisibility(View.GONE);
                lineProdcutName.setMaxLines(2);
            }
        }

        // The price row and its placeholder are toggled so that exactly one of them is visible.
        if (isShowPrice) {
            lineProductPriceLy.setVisibility(View.VISIBLE);
            lineProductPriceLy.setVisibility(View.VISIBLE);
            linePriceGone.setVisibility(View.GONE);
        } else {
            lineProductPriceLy.setVisibility(View.GONE);
            linePriceGone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onItemViewClick receives image, name and row clicks with the position from bind time.
     * updateItemNotifyItem is called after every cart-number change. The adapter does not notify
     * on its own, so the host must redraw that position.
     */
    public interface ItemProductShowListener {
        public void onItemViewClick(ProductInfoBean data, final int position);

        public void updateItemNotifyItem(int position);
    }
}
