/*
 * Serializable holder for two home notice texts and the path of a popup image; all three are
 * Strings with plain getters and setters and no checks.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * Home notice texts and popup image.
 */
public class Notice implements Serializable {

    private String notice1;
    private String notice2;
    /**
     * Stored as given, with no base address joined on.
     */
    private String popuppath;

    public String getNotice1() {
        return notice1;
    }

    public void setNotice1(String notice1) {
        this.notice1 = notice1;
    }

    public String getNotice2() {
        return notice2;
    }

    public void setNotice2(String notice2) {
        this.notice2 = notice2;
    }

    public String getPopuppath() {
        return popuppath;
    }

    public void setPopuppath(String popuppath) {
        this.popuppath = popuppath;
    }
}
