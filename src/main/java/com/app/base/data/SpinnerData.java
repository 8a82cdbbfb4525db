/*
 * Pairs the list of choices for one spinner with a type string, and both stay null until set.
 */
package com.app.base.data;

import java.util.List;

/**
 * One spinner row.
 */
public class SpinnerData {

    /**
     * The list object passed to the setter is stored itself, not copied, and its entries keep
     * their list order.
     */
    private List<String> spinnerContent;
    // hint, also the key reported on selection
    private String spinnerType;

    public List<String> getSpinnerContent() {
        return spinnerContent;
    }

    public void setSpinnerContent(List<String> spinnerContent) {
        this.spinnerContent = spinnerContent;
    }

    public String getSpinnerType() {
        return spinnerType;
    }

    public void setSpinnerType(String spinnerType) {
        this.spinnerType = spinnerType;
    }
}
