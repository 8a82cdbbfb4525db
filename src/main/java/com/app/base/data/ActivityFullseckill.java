package com.app.base.data;

import java.io.Serializable;

/**
 * A price-change step: from an order amount of fullprice on, number products may be bought at the change price.
 */
public class ActivityFullseckill implements Serializable {

    private float fullprice;
    private float number;

    public float getFullprice() {
        return fullprice;
    }

    public void setFullprice(float fullprice) {
        this.fullprice = fullprice;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }
}
