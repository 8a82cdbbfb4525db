/*
 * Holds the two values of a points rule: a float spending step and an int point count. There is no
 * logic here, so how partial steps count is left to callers.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * Store points rule: fullnumber points for every fullprice spent.
 */
public class ActivityIntegral implements Serializable {

    private float fullprice;
    private int fullnumber;

    public float getFullprice() {
        return fullprice;
    }

    public void setFullprice(float fullprice) {
        this.fullprice = fullprice;
    }

    public int getFullnumber() {
        return fullnumber;
    }

    public void setFullnumber(int fullnumber) {
        this.fullnumber = fullnumber;
    }
}
