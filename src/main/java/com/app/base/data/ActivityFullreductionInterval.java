/*
 * Holds the fulldiscount value of one step of a full-reduction rule as a Serializable float with a
 * getter and a setter.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * One step of a full-reduction rule.
 */
public class ActivityFullreductionInterval implements Serializable {

    private float fulldiscount;

    public float getFulldiscount() {
        return fulldiscount;
    }

    public void setFulldiscount(float fulldiscount) {
        this.fulldiscount = fulldiscount;
    }
}
