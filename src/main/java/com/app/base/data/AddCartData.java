package com.app.base.data;

/**
 * Reply of a cart change.
 */
public class AddCartData {

    // the cart line after the change
    private OrderItemBean cartOrderitem;

    public OrderItemBean getCartOrderitem() {
        return cartOrderitem;
    }

    public void setCartOrderitem(OrderItemBean cartOrderitem) {
        this.cartOrderitem = cartOrderitem;
    }

    // The cart quantity after the change, 0 without a line.
    public float itemNumber() {
        return cartOrderitem == null ? 0 : cartOrderitem.getNumber();
    }
}
