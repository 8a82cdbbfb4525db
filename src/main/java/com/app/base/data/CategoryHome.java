package com.app.base.data;

import java.io.Serializable;

/**
 * A home menu entry.
 */
public class CategoryHome implements Serializable {

    private int id;
    private String name;
    // icon under category/
    private String picpath;
    // local drawable used instead of picpath, 0 = none
    private int localResourceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getLocalResourceId() {
        return localResourceId;
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }
}
