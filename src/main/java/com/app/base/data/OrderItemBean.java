/*
 * Represents one cart or order line: product id, quantity, per-piece prices, review data and any
 * exchange lines nested as further OrderItemBean entries. Quantities are kept in pieces;
 * showNumber turns them into minimum-order units, and showPromoteprice and showOriginalprice both
 * go through the private showPrice, which for sale price type 1 scales a per-piece price to a
 * per-unit one. Review pictures live in two fields: addImgList holds names for the JSON,
 * imageFileList holds local files kept out of serialization by transient.
 */
package com.app.base.data;

import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * A cart line or order line.
 */
public class OrderItemBean implements Serializable {

    private int id;
    // product id
    private int pid;
    private int uid;
    /**
     * Quantity in pieces as a float; showNumber converts it to minimum-order units.
     */
    private float number;
    /**
     * Pieces per minimum-order unit; at 0 or less showNumber returns number itself rounded, as no
     * division happens.
     */
    private float minnumber;
    /**
     * Stored as delivered; nothing here recomputes it from number and a price.
     */
    private float total;
    // price paid per piece
    private float promoteprice;
    // price before reduction per piece
    private float originalprice;
    /**
     * Kept apart from the other prices; the display helpers below do not use it.
     */
    private float bargainPrice;
    /**
     * Likewise only stored and read.
     */
    private float invoiceprice;
    private String productname;
    // wxyf = freight line
    private String productcoding;
    private String packnorms;
    /**
     * A free String; no set of values is checked here.
     */
    private String status;
    private float refundNumber;
    // chosen in the cart
    private boolean chosed;
    // > 0 = exchange item
    private int exchangestate;
    /**
     * Entries are of this same type, so each nested line has its own fields and could in turn hold
     * further exchange lines.
     */
    private List<OrderItemBean> exchangeItemList;
    private ProductInfoBean product;
    private TbAdminBean tbAdmin;
    private ReviewBean review;
    /**
     * Picture names travel in JSON here, while the local files go in imageFileList.
     */
    private List<String> addImgList;
    // local review pictures; transient: Gson cannot reflect File on a modern JVM, and they are
    // sent as file parts, never as JSON
    private transient List<File> imageFileList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public float getMinnumber() {
        return minnumber;
    }

    public void setMinnumber(float minnumber) {
        this.minnumber = minnumber;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getPromoteprice() {
        return promoteprice;
    }

    public void setPromoteprice(float promoteprice) {
        this.promoteprice = promoteprice;
    }

    public float getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public float getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(float bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public float getInvoiceprice() {
        return invoiceprice;
    }

    public void setInvoiceprice(float invoiceprice) {
        this.invoiceprice = invoiceprice;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcoding() {
        return productcoding;
    }

    public void setProductcoding(String productcoding) {
        this.productcoding = productcoding;
    }

    public String getPacknorms() {
        return packnorms;
    }

    public void setPacknorms(String packnorms) {
        this.packnorms = packnorms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(float refundNumber) {
        this.refundNumber = refundNumber;
    }

    public boolean getChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }

    public int getExchangestate() {
        return exchangestate;
    }

    public void setExchangestate(int exchangestate) {
        this.exchangestate = exchangestate;
    }

    public List<OrderItemBean> getExchangeItemList() {
        return exchangeItemList;
    }

    public void setExchangeItemList(List<OrderItemBean> exchangeItemList) {
        this.exchangeItemList = exchangeItemList;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public TbAdminBean getTbAdmin() {
        return tbAdmin;
    }

    public void setTbAdmin(TbAdminBean tbAdmin) {
        this.tbAdmin = tbAdmin;
    }

    public ReviewBean getReview() {
        return review;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }

    public List<String> getAddImgList() {
        return addImgList;
    }

    public void setAddImgList(List<String> addImgList) {
        this.addImgList = addImgList;
    }

    public List<File> getImageFileList() {
        return imageFileList;
    }

    public void setImageFileList(List<File> imageFileList) {
        this.imageFileList = imageFileList;
    }

    // The quantity in minimum-order units, rounded: number 12 with minnumber 6 gives 2.
    public int showNumber() {
        // Math.round on a float returns an int, rounding halves up: number 9 with minnumber 6
        // gives 1.5, which becomes 2.
        return Math.round(minnumber > 0 ? number / minnumber : number);
    }

    // Line prices in the shown unit: for sale price type 1 per minimum-order unit (price ×
    // minnumber, rounded to scalenumber decimals).
    public float showPromoteprice(int salePriceType, int scalenumber) {
        return showPrice(promoteprice, salePriceType, scalenumber);
    }

    /**
     * Uses the same scaling as showPromoteprice, so both prices come out in one unit.
     */
    public float showOriginalprice(int salePriceType, int scalenumber) {
        return showPrice(originalprice, salePriceType, scalenumber);
    }

    /**
     * Any salePriceType other than 1 returns the per-piece price untouched, without rounding to
     * scalenumber. Example for type 1: price 2.5 and minnumber 12 give 30, then formatted to
     * scalenumber decimals.
     */
    private float showPrice(float price, int salePriceType, int scalenumber) {
        if (salePriceType == 1) {
            // FloatUtil.mul forms the product rather than plain float multiplication.
            return CommonUtil.formatPrice(FloatUtil.mul(price, minnumber), scalenumber);
        }
        return price;
    }
}
