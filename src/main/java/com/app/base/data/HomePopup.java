/*
 * Describes one popup for the home screen: an image address, a name, a popupType, a linked id, an
 * optional product and a second type string. It stores values only; nothing here decides which
 * popup is shown or in what order.
 */
package com.app.base.data;

/**
 * A popup queued on the home screen.
 */
public class HomePopup {

    private String imageUrl;
    /**
     * An int, so a popup without a link id reads as 0.
     */
    private int popupLinkId;
    private String popupName;
    // coupon, yaoqing, product, ...
    private String popupType;
    private ProductInfoBean product;
    /**
     * Separate from popupType; the class does not relate the two.
     */
    private String type;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPopupLinkId() {
        return popupLinkId;
    }

    public void setPopupLinkId(int popupLinkId) {
        this.popupLinkId = popupLinkId;
    }

    public String getPopupName() {
        return popupName;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
