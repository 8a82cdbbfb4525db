package com.app.base.data;

/**
 * A home menu entry.
 */
public class CategoryHome extends CategoryBean {

    // local drawable used instead of picpath, 0 = none
    private int localResourceId;

    public int getLocalResourceId() {
        return localResourceId;
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }
}
