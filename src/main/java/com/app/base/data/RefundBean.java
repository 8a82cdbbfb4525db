/*
 * Holds a single int id, read and written through one getter and setter.
 */
package com.app.base.data;

/**
 * A refund record.
 */
public class RefundBean {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
