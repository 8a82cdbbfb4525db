/*
 * Serializable bean holding a category id, name and picpath; it adds no logic beyond getters and
 * setters, and picpath is kept as given, with no base address joined on.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * A product category.
 */
public class CategoryBean implements Serializable {

    private int id;
    private String name;
    // icon under category/
    private String picpath;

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
}
