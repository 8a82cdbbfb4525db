/*
 * Shows a half-screen popup where the user picks a purchase quantity for one product and confirms
 * it. The constructor reads the price mode, the current cart quantity, the purchase limit, the
 * stock and the minimum pack into fields before calling initView and initListener, because both of
 * those read the fields. The plus and minus buttons and the number dialog all change editAddNumber
 * and then call updateProductNumber, which caps it by stock and limit and writes it back to the
 * quantity field. Confirm hands the quantity to the registered ProductPopupClickListener,
 * multiplied by the minimum pack in piece mode. Opening dims the activity and dismiss restores it.
 */
package com.app.jingren.jrscreen.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserBean;
import com.app.jingren.MainApplication;
import com.app.jingren.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

public class ProductConfirmPopup extends PopupWindow {

    Context mContext;
    ImageView productbuy_close;
    ImageView product_smallImg;
    TextView productbuy_guig;
    EditText productbuy_num;
    ImageView productbuy_sub;
    ImageView productbuy_add;
    TextView productConfirm;

    /**
     * Decides both the price display and the confirm path: 2 shows the integral (points) price
     * instead of money, 1 and 2 count as a direct purchase, and any other value takes the
     * add-to-cart path.
     */
    private int buyType = 0;

    TextView buy_productName;
    PriceTextView productbuy_price;
    TextView buy_productJifen;
    LinearLayout guigeLy;
    TextView guigeName;
    TextView guigeDes;

    TextView buy_kucun;
    TextView buy_maxNum;

    TextView productbuy_bz;
    LinearLayout bzguigeLy;

    /**
     * Copied from the application's sale price type; 1 is piece mode, where quantities are whole
     * numbers of pieces, and any other value counts in the product's unit with decimals and steps
     * of minBuyNumber.
     */
    int priceType;

    /**
     * A value of 0 or below means no purchase limit, since every check tests for greater than 0.
     */
    private float productMaxBuyNum;
    /**
     * Computed once in the constructor; updateProductNumber uses it as the upper bound whenever
     * the limit is absent or higher than the stock.
     */
    private float productStock;
    LinearLayout popupPriceLy;
    TextView popupPriceGone;
    /**
     * The quantity being edited, in pieces in piece mode and in units otherwise; it starts from
     * the product's current cart quantity.
     */
    private float editAddNumber;

    float totalPrice;
    ProductInfoBean productInfo;
    /**
     * Decides whether the product's unit is appended to the price and stock texts; the constructor
     * only lets it be true when priceType is 0.
     */
    boolean priceCompany;

    MainApplication app;
    UserBean user;

    boolean isGroupBuy;
    String groupOrderCode;

    private ProductPopupClickListener popupClickListener; //操作接口

    /**
     * The product's minimum pack: the step for plus and minus in unit mode, the lower stop for
     * minus, and the multiplier that turns pieces into units on confirm.
     */
    private float minBuyNumber;

    /**
     * The context is cast to Activity here and in initView and dismiss, so it must be an Activity
     * or construction throws ClassCastException.
     */
    public ProductConfirmPopup(Context context, ProductInfoBean productInfo, UserBean user, int buyType) {
        super();
        this.mContext = context;
        this.app = (MainApplication) ((Activity) mContext).getApplication();
        this.productInfo = productInfo;
        this.user = user;
        this.buyType = buyType;
        this.priceType = app.getSalePriceType();
        this.priceCompany = priceType == 0 ? app.isPricecompany() : false;

        // Start from the quantity already in the cart, in the same unit the popup edits: the piece
        // count in piece mode, the unit count otherwise.
        if (priceType == 1) {
            //按件
            editAddNumber = productInfo.getCartShowNumber();
        } else {
            editAddNumber = productInfo.getCartNumber();
        }

        this.productMaxBuyNum = productInfo.getDiscountMaxBuyNumber();
        boolean showNumber = false;
        // An absent limitStock key leaves showNumber false. A value other than "true" (any case)
        // also parses to false.
        if (app.getAppConfigMapList().containsKey("limitStock")) {
            showNumber = Boolean.parseBoolean(app.getAppConfigMapList().get("limitStock"));
        }
        // The stock is read in the same mode as priceType, since both come from getSalePriceType,
        // so it compares directly with editAddNumber.
        this.productStock = productInfo.showStock(app.getBasicCompanyID(), app.isCheckStock(), showNumber, user.getUseStockRegion(), app.getSalePriceType());
        this.minBuyNumber = productInfo.getMinnumber();

        // initView must run first: it finds the views that initListener attaches handlers to.
        initView();
        initListener();
    }

    public ProductPopupClickListener getPopupClickListener() {
        return popupClickListener;
    }

    public void setPopupClickListener(ProductPopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.productbuy_layout, null);
        setContentView(view);

        //点back键和其他部分弹框的时候消失弹框的代码
        setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        // Half of the display height; on a 1920-pixel-tall display the popup is 960 pixels high.
        int height = (int) (wm.getDefaultDisplay().getHeight() * 0.5);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);


        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setClippingEnabled(false);
            setOutsideTouchable(false);
        }
        setAnimationStyle(R.style.PopupWindow);

        bzguigeLy = view.findViewById(R.id.bzguigeLy);
        productbuy_bz = view.findViewById(R.id.productbuy_bz);
        productbuy_bz.setText(productInfo.getVisPacknorms(app.getPackshowName()));
        bzguigeLy.setVisibility(View.VISIBLE);
        bzguigeLy.setVisibility(View.GONE);


        productbuy_close = view.findViewById(R.id.productbuy_close);
        product_smallImg = view.findViewById(R.id.product_smallImg);
        buy_productName = view.findViewById(R.id.buy_productName);
        productbuy_price = view.findViewById(R.id.productbuy_price);
        buy_productJifen = view.findViewById(R.id.buy_productJifen);
        // In points mode the money price view is hidden and the integral price is shown as the
        // number followed by 积分.
        if (buyType == 2) {
            buy_productJifen.setText(productInfo.getIntegralprice() + "积分");
            productbuy_price.setVisibility(View.GONE);
            buy_productJifen.setVisibility(View.VISIBLE);
        } else {
            buy_productJifen.setVisibility(View.GONE);
            productbuy_price.setVisibility(View.VISIBLE);
        }

        guigeLy = view.findViewById(R.id.guigeLy);
        productbuy_guig = view.findViewById(R.id.productbuy_guig);
        guigeName = view.findViewById(R.id.guigeName);
        guigeDes = view.findViewById(R.id.guigeDes);
        buy_kucun = view.findViewById(R.id.buy_kucun);
        buy_maxNum = view.findViewById(R.id.buy_maxNum);

        productbuy_num = view.findViewById(R.id.productbuy_num);
        productbuy_sub = view.findViewById(R.id.productbuy_sub);
        productbuy_add = view.findViewById(R.id.productbuy_add);

        productConfirm = view.findViewById(R.id.productConfirm);
        // Not focusable, so a tap opens the number dialog from initListener instead of the
        // keyboard editing the field directly.
        productbuy_num.setFocusable(false);

        popupPriceLy = view.findViewById(R.id.popupPriceLy);
        popupPriceGone = view.findViewById(R.id.popupPriceGone);
        // Any audit type other than 1 hides the whole price block and shows the placeholder view
        // in its place.
        if (user.getAudittype() != 1) {
            //如果没有审核通过数据为空
            popupPriceLy.setVisibility(View.GONE);
            popupPriceGone.setVisibility(View.VISIBLE);
        } else {
            popupPriceLy.setVisibility(View.VISIBLE);
            popupPriceGone.setVisibility(View.GONE);
        }

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        boolean showNumber = false;
        if (app.getAppConfigMapList().containsKey("limitStock")) {
            showNumber = Boolean.parseBoolean(app.getAppConfigMapList().get("limitStock"));
        }

        ProductInfoBean.glideProductImage(mContext, app.getAppServerUrl(), productInfo.getFirstProductImageName(), product_smallImg);
        // When the configured company name contains the given marker, the plain product name is
        // shown; otherwise the combined name is built, with its second argument false only for
        // products of company id 15.
        if (app.getCompanyName().contains("汇中州")) {
            buy_productName.setText(productInfo.getName());
        } else {
            if (productInfo.getCompanyid() == 15) {
                buy_productName.setText(productInfo.getSyntheticalName(app.getPackshowName(), false, app.isShowCommonName()));
            } else {
                buy_productName.setText(productInfo.getSyntheticalName(app.getPackshowName(), true, app.isShowCommonName()));
            }
        }
        // The limit label is in pieces in piece mode and in the product's unit otherwise; the
        // float is concatenated as is, so a limit of 5 shows as (限购5.0件).
        if (productMaxBuyNum > 0) {
            if (priceType == 1) {
                buy_maxNum.setText("(限购" + productMaxBuyNum + "件)");
            } else {
                buy_maxNum.setText("(限购" + productMaxBuyNum + productInfo.getCompany() + ")");
            }
            buy_maxNum.setVisibility(View.VISIBLE);
        } else {
            buy_maxNum.setVisibility(View.GONE);
        }

        float discountPriceF = productInfo.getDiscountPrice(priceType, app.getScalenumber());
        productbuy_price.setPriceTextWithCompany(discountPriceF, productInfo.getCompany(), priceCompany);


        String guigemsg = "";
        // The spec text prefers the visible pack norms and falls back to getGuige(false) when they
        // are empty; if both are empty the whole spec row is hidden.
        if (TextUtils.isEmpty(productInfo.getVisPacknorms(app.getPackshowName()))) {
            guigemsg = productInfo.getGuige(false);
        } else {
            guigemsg = productInfo.getVisPacknorms(app.getPackshowName());
        }
        // The extra description is shown only in unit mode when the minimum pack is below 1, i.e.
        // when fractional amounts can be bought.
        if (priceType != 1 && minBuyNumber < 1) {
            guigeDes.setVisibility(View.VISIBLE);
        } else {
            guigeDes.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(guigemsg)) {
            guigeLy.setVisibility(View.VISIBLE);
            productbuy_guig.setText(guigemsg);
        } else {
            guigeLy.setVisibility(View.GONE);
        }
        // The stock text is the float plus the unit when priceCompany is set, e.g. 库存8.0; values
        // below 10 use the price colour, the rest black2.
        float showStockF = productInfo.showStock(app.getBasicCompanyID(), app.isCheckStock(), showNumber, user.getUseStockRegion(), priceType);
        if (!app.isHideStock()) {
            //是否显示库存
            String showStock = "库存" + showStockF + (priceCompany ? productInfo.getCompany() : "");
            buy_kucun.setText(showStock);
            if (showStockF < 10) {
                buy_kucun.setTextColor(mContext.getResources().getColor(R.color.pricecolor));
            } else {
                buy_kucun.setTextColor(mContext.getResources().getColor(R.color.black2));
            }
            buy_kucun.setVisibility(View.VISIBLE);
        } else {
            buy_kucun.setVisibility(View.GONE);
        }

        // A cart quantity of 0 or less leaves the field empty; piece mode drops the decimal (3.0
        // shows as 3), while unit mode shows the float, e.g. 2.5.
        if (editAddNumber > 0) {
            if (priceType == 1) {
                productbuy_num.setText("" + (int) editAddNumber);
            } else {
                productbuy_num.setText("" + editAddNumber);
            }
        } else {
            productbuy_num.setText("");
        }

        // Dims the activity behind the popup to 30% alpha; the dismiss override sets it back to 1.
        CommonUtil.bgAlpha(((Activity) mContext), 0.3f);
    }

    /**
     * Opens a dialog prefilled with the current field text; piece mode allows only whole numbers
     * on the keyboard, other modes also allow a decimal point.
     */
    private void popupEditNumber(String addnum) {
        final EditText numberInput = new EditText(mContext);
        numberInput.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
        numberInput.setFocusable(true);
        numberInput.setGravity(Gravity.CENTER);
        numberInput.setText(addnum);

        if (priceType == 1) {
            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        numberInput.setSelectAllOnFocus(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("请输入数量").setView(numberInput)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputStr = numberInput.getText().toString();
                // An empty entry or a lone decimal point cannot be parsed as a number, so it is
                // rejected before parsing.
                if (TextUtils.isEmpty(inputStr) || inputStr.equals(".")) {
                    MyToast.show("请输入数量");
                    return;
                }

                Logger.e("inputStr.length()==" + inputStr.length());
                // Entries over 9 characters are rejected; in piece mode this keeps
                // Integer.parseInt within int range, since any 9-digit number is below 2147483647.
                if (inputStr.length() > 9) {
                    MyToast.show("您输入的数据过大");
                    return;
                }

                if (priceType == 1) {
                    editAddNumber = Integer.parseInt(inputStr);
                } else {
                    // In unit mode the entry is kept only if CommonUtil.getNum accepts it against
                    // minBuyNumber; otherwise a toast appears and editAddNumber is unchanged, so
                    // the call below redraws the previous quantity.
                    float inputNumber = Float.parseFloat(inputStr);
                    if (CommonUtil.getNum(inputNumber, minBuyNumber)) {
                        editAddNumber = inputNumber;
                    } else {
                        MyToast.show("最小包装是" + minBuyNumber + ",请填写整数倍");
                    }
                }

                updateProductNumber();
            }
        });
        builder.show();
        // The input's layout params exist only after show() has placed it in the dialog, so the
        // margin setup must stay after that call.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) numberInput.getLayoutParams();
        layoutParams.setMargins(50, 40, 50, 20);//4个参数按顺序分别是左上右下
        numberInput.setLayoutParams(layoutParams);
        numberInput.setSelection(numberInput.getText().length());//输入过程中始终保持光标在最后


    }


    /**
     * Applies only upper bounds. With a limit, the lower of stock and limit wins: with a limit of
     * 10 and a stock of 6, an entry of 8 becomes 6 with 库存不足; with a limit of 5 and a stock of 20
     * it becomes 5 with the limit toast.
     */
    private void updateProductNumber() {
        if (productMaxBuyNum > 0) {
            if (productStock < productMaxBuyNum) {
                if (editAddNumber > productStock) {
                    MyToast.show("库存不足");
                    editAddNumber = productStock;
                }
            } else {
                if (editAddNumber > productMaxBuyNum) {
                    if (priceType == 1) {
                        MyToast.show("商品限购" + (int) productMaxBuyNum + "件");
                    } else {
                        MyToast.show("商品限购" + productMaxBuyNum + productInfo.getCompany());
                    }
                    editAddNumber = productMaxBuyNum;
                }
            }
        } else {
            //没有限购，直接比较库存
            if (editAddNumber > productStock) {
                MyToast.show("库存不足");
                editAddNumber = productStock;
            }
        }

        // Writes the result back in the field's format: a whole number in piece mode, a float
        // otherwise.
        if (priceType == 1) {
            productbuy_num.setText("" + (int) editAddNumber);
        } else {
            productbuy_num.setText("" + editAddNumber);
        }
    }

    private void initListener() {

        productbuy_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the quantity opens the number dialog with the field's current text.
        productbuy_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editNum = productbuy_num.getText().toString();
                popupEditNumber(editNum);
            }
        });

        productbuy_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user audit type of -5 blocks increasing and shows a login prompt; decreasing
                // has no such check.
                if (app.getUserInfo().getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Piece mode adds one piece; unit mode asks ShopCartService for the next
                    // amount based on minBuyNumber.
                    if (priceType == 1) {
                        editAddNumber++;
                    } else {
                        editAddNumber = ShopCartService.getInstance().addCartNumber(editAddNumber, minBuyNumber);
                    }
                    updateProductNumber();
                }
            }
        });

        productbuy_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Piece mode stops at 1; unit mode asks for a reduction only while the quantity is
                // above minBuyNumber.
                if (priceType == 1) {
                    //按件
                    if (editAddNumber > 1) {
                        editAddNumber--;
                    }
                } else {
                    //按散
                    if (editAddNumber > minBuyNumber) {
                        editAddNumber = ShopCartService.getInstance().reduceCartNumber(editAddNumber, minBuyNumber);
                    }
                }
                updateProductNumber();

            }
        });

        // Confirm does nothing when no listener is registered. It does not close the popup after
        // forwarding a quantity, so closing is left to the listener or to the close button.
        productConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupClickListener != null) {
                    if (editAddNumber == 0 || TextUtils.isEmpty(productbuy_num.getText().toString())) {
                        MyToast.show("请输入数量");
                        return;
                    }

                    // Buy types 1 and 2 always forward the quantity. Any other type forwards only
                    // when the quantity differs from the cart number (in pieces in piece mode), and
                    // otherwise just closes.
                    if (buyType == 1 || buyType == 2) {
                        //直接立即购买
                        if (priceType == 1) {
                            //按件
                            float add = editAddNumber * minBuyNumber;
                            // For example, 3 pieces with a minimum pack of 12 give 36 before
                            // CommonUtil.formatScale2 is applied.
                            add = CommonUtil.formatScale2(add);
                            popupClickListener.OnClickConfirmListener(productInfo, add);
                        } else {
                            popupClickListener.OnClickConfirmListener(productInfo, editAddNumber);
                        }
                    } else {
                        //添加购物车
                        if (editAddNumber != (priceType == 1 ? productInfo.getCartShowNumber() : productInfo.getCartNumber())) {
                            if (priceType == 1) {
                                //按件
                                float add = editAddNumber * minBuyNumber;
                                add = CommonUtil.formatScale2(add);
                                popupClickListener.OnClickConfirmListener(productInfo, add);
                            } else {
                                popupClickListener.OnClickConfirmListener(productInfo, editAddNumber);
                            }
                        } else {
                            dismiss();
                        }
                    }
                }

            }
        });
    }

    /**
     * Receives the product and the quantity in the product's unit, already multiplied by the
     * minimum pack when the popup counted in pieces.
     */
    public interface ProductPopupClickListener {
        public void OnClickConfirmListener(ProductInfoBean productInfo, float addNumber);
    }

    @Override
    public void dismiss() {
        CommonUtil.bgAlpha(((Activity) mContext), 1f);
        super.dismiss();
    }

}
