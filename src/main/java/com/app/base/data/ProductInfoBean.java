package com.app.base.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A product. Prices are per piece; the helpers with (salePriceType, scalenumber) give the shown
 * price, which for sale price type 1 is per minimum-order unit (minnumber pieces).
 */
public class ProductInfoBean implements Serializable {

    // promoteprice marking a product without a shown price
    private static final float NO_PRICE = 888888;
    // getRegionStock when stock is not checked
    private static final float UNLIMITED_STOCK = 999999;

    private ActivityDiscount activityDiscount;
    private ActivityFullreduction activityFullreduction;
    private String activityTitleDes;
    private int activitygroupid;
    // 0 = no activity
    private int activityid;
    // sold in the activity
    private float activitysale;
    // left in the activity
    private float activitystock;
    // ActivityData.DISCOUNT or ActivityData.FULLREDUCTION
    private String activitytype;
    private float anguoStock;
    private float shenyangStock;
    private float sjzStock;
    // total stock
    private float stock;
    // quantity in the cart
    private float cartNumber;
    // quantity chosen in a price-change activity
    private float changeNumber;
    // unit
    private String company;
    private int companyid;
    private String commonname;
    // earlier price, compared with the current one
    private float costprice;
    private float discountMaxBuyNumber;
    // image file under product/
    private String firstProductImageName;
    private float fullChangeprice;
    private float historyPrice;
    private int id;
    // price in points
    private int integralprice;
    private int maindiscount;
    private int maintype;
    // minimum order quantity (one unit)
    private float minnumber;
    private String name;
    // specification
    private String norms;
    // packing
    private String packnorms;
    private String productionarea;
    private String productioncompany;
    private int pubmaintype;
    // list price of one piece
    private float promoteprice;
    // activity price of one piece, 0 = none
    private float discountprice;
    private float originalprice;
    private float sale;
    // 0 = off the shelf
    private int state;
    private boolean hasExchange;

    public ActivityDiscount getActivityDiscount() {
        return activityDiscount;
    }

    public void setActivityDiscount(ActivityDiscount activityDiscount) {
        this.activityDiscount = activityDiscount;
    }

    public ActivityFullreduction getActivityFullreduction() {
        return activityFullreduction;
    }

    public void setActivityFullreduction(ActivityFullreduction activityFullreduction) {
        this.activityFullreduction = activityFullreduction;
    }

    public String getActivityTitleDes() {
        return activityTitleDes;
    }

    public void setActivityTitleDes(String activityTitleDes) {
        this.activityTitleDes = activityTitleDes;
    }

    public int getActivitygroupid() {
        return activitygroupid;
    }

    public void setActivitygroupid(int activitygroupid) {
        this.activitygroupid = activitygroupid;
    }

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public float getActivitysale() {
        return activitysale;
    }

    public void setActivitysale(float activitysale) {
        this.activitysale = activitysale;
    }

    public float getActivitystock() {
        return activitystock;
    }

    public void setActivitystock(float activitystock) {
        this.activitystock = activitystock;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public float getAnguoStock() {
        return anguoStock;
    }

    public void setAnguoStock(float anguoStock) {
        this.anguoStock = anguoStock;
    }

    public float getShenyangStock() {
        return shenyangStock;
    }

    public void setShenyangStock(float shenyangStock) {
        this.shenyangStock = shenyangStock;
    }

    public float getSjzStock() {
        return sjzStock;
    }

    public void setSjzStock(float sjzStock) {
        this.sjzStock = sjzStock;
    }

    public float getStock() {
        return stock;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public float getCartNumber() {
        return cartNumber;
    }

    public void setCartNumber(float cartNumber) {
        this.cartNumber = cartNumber;
    }

    public float getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(float changeNumber) {
        this.changeNumber = changeNumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public float getCostprice() {
        return costprice;
    }

    public void setCostprice(float costprice) {
        this.costprice = costprice;
    }

    public float getDiscountMaxBuyNumber() {
        return discountMaxBuyNumber;
    }

    public void setDiscountMaxBuyNumber(float discountMaxBuyNumber) {
        this.discountMaxBuyNumber = discountMaxBuyNumber;
    }

    public String getFirstProductImageName() {
        return firstProductImageName;
    }

    public void setFirstProductImageName(String firstProductImageName) {
        this.firstProductImageName = firstProductImageName;
    }

    public float getFullChangeprice() {
        return fullChangeprice;
    }

    public void setFullChangeprice(float fullChangeprice) {
        this.fullChangeprice = fullChangeprice;
    }

    public float getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(float historyPrice) {
        this.historyPrice = historyPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntegralprice() {
        return integralprice;
    }

    public void setIntegralprice(int integralprice) {
        this.integralprice = integralprice;
    }

    public int getMaindiscount() {
        return maindiscount;
    }

    public void setMaindiscount(int maindiscount) {
        this.maindiscount = maindiscount;
    }

    public int getMaintype() {
        return maintype;
    }

    public void setMaintype(int maintype) {
        this.maintype = maintype;
    }

    public float getMinnumber() {
        return minnumber;
    }

    public void setMinnumber(float minnumber) {
        this.minnumber = minnumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getPacknorms() {
        return packnorms;
    }

    public void setPacknorms(String packnorms) {
        this.packnorms = packnorms;
    }

    public String getProductionarea() {
        return productionarea;
    }

    public void setProductionarea(String productionarea) {
        this.productionarea = productionarea;
    }

    public String getProductioncompany() {
        return productioncompany;
    }

    public void setProductioncompany(String productioncompany) {
        this.productioncompany = productioncompany;
    }

    public int getPubmaintype() {
        return pubmaintype;
    }

    public void setPubmaintype(int pubmaintype) {
        this.pubmaintype = pubmaintype;
    }

    public float getPromoteprice() {
        return promoteprice;
    }

    public void setPromoteprice(float promoteprice) {
        this.promoteprice = promoteprice;
    }

    public float getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(float discountprice) {
        this.discountprice = discountprice;
    }

    public float getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public float getSale() {
        return sale;
    }

    public void setSale(float sale) {
        this.sale = sale;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    // Not delivered by the server: the count of minimum-order units in the cart or chosen for a
    // price change, e.g. cartNumber 36 with minnumber 12 gives 3.
    public int getCartShowNumber() {
        return (int) divide(cartNumber, minnumber, 0);
    }

    public int getChangeShowNumber() {
        return (int) divide(changeNumber, minnumber, 0);
    }

    // The list price, for sale price type 1 per minimum-order unit (price × minnumber, rounded to
    // scalenumber decimals). The "no price" mark 888888 is kept as it is.
    public float getPromoteprice(int salePriceType, int scalenumber) {
        return showPrice(promoteprice, salePriceType, scalenumber);
    }

    // The price actually charged: the activity price when there is one, else the list price.
    public float getDiscountPrice(int salePriceType, int scalenumber) {
        return showPrice(discountprice > 0 ? discountprice : promoteprice, salePriceType, scalenumber);
    }

    // The price before any reduction (shown struck through).
    public float getOriginalprice(int salePriceType, int scalenumber) {
        return showPrice(originalprice, salePriceType, scalenumber);
    }

    private float showPrice(float price, int salePriceType, int scalenumber) {
        if (salePriceType == 1 && price != NO_PRICE) {
            return CommonUtil.formatPrice(FloatUtil.mul(price, minnumber), scalenumber);
        }
        return price;
    }

    /**
     * The stock the user may buy from. Without the stock check (checkStock false) stock is not
     * limited and UNLIMITED_STOCK is returned. With limitStock, products of the basic company are
     * counted from the user's warehouse (useStockRegion "anguo", "shenyang" or "sjz"); otherwise
     * the total stock counts.
     */
    public float getRegionStock(int basicCompanyID, boolean checkStock, boolean limitStock, String useStockRegion) {
        if (!checkStock) {
            return UNLIMITED_STOCK;
        }
        if (limitStock && companyid == basicCompanyID && useStockRegion != null) {
            switch (useStockRegion) {
                case "anguo":
                    return anguoStock;
                case "shenyang":
                    return shenyangStock;
                case "sjz":
                    return sjzStock;
            }
        }
        return stock;
    }

    // getRegionStock in the shown unit: for sale price type 1 in minimum-order units (cut to two
    // decimals, so 6 with minnumber 12 gives 0.5).
    public float showStock(int basicCompanyID, boolean checkStock, boolean limitStock, String useStockRegion, int salePriceType) {
        float s = getRegionStock(basicCompanyID, checkStock, limitStock, useStockRegion);
        if (salePriceType == 1 && s != UNLIMITED_STOCK) {
            return divide(s, minnumber, 2);
        }
        return s;
    }

    // The packing text, e.g. "件装：10盒"; empty when the app shows no packing (packshowName
    // empty) or the product has none.
    public String getVisPacknorms(String packshowName) {
        if (TextUtils.isEmpty(packshowName) || TextUtils.isEmpty(packnorms)) {
            return "";
        }
        return packshowName + "：" + packnorms;
    }

    // The display name: name, the common name in brackets when shown and different, then the
    // packing when withPack is set, e.g. "感冒灵颗粒(感冒灵) 件装：10盒".
    public String getSyntheticalName(String packshowName, boolean withPack, boolean showCommonName) {
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        if (showCommonName && !TextUtils.isEmpty(commonname) && !commonname.equals(name)) {
            sb.append("(").append(commonname).append(")");
        }
        String pack = withPack ? getVisPacknorms(packshowName) : "";
        if (!pack.isEmpty()) {
            sb.append(" ").append(pack);
        }
        return sb.toString();
    }

    // The specification, followed by the common name when showCommonName is set.
    public String getGuige(boolean showCommonName) {
        String guige = norms == null ? "" : norms;
        if (showCommonName && !TextUtils.isEmpty(commonname)) {
            guige = guige.isEmpty() ? commonname : guige + " " + commonname;
        }
        return guige;
    }

    // Loads a product image from serverUrl + "product/" + imageName; the default picture is
    // shown for an empty name or a failed load.
    public static void glideProductImage(Context context, String serverUrl, String imageName, ImageView view) {
        if (TextUtils.isEmpty(imageName)) {
            Glide.with(context).load(R.drawable.productdefaults).into(view);
        } else {
            Glide.with(context).load(serverUrl + DataUtil.PRODUCTPATH + imageName)
                    .error(R.drawable.productdefaults).into(view);
        }
    }

    // a / b cut (not rounded) to scale decimals; b <= 0 gives a.
    private static float divide(float a, float b, int scale) {
        if (b <= 0) {
            return a;
        }
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), scale, RoundingMode.DOWN).floatValue();
    }
}
