/*
 * Holds one delivery address: recipient, phone, region text, detailed text, a default flag and a
 * selection flag. The class has no logic. defaul is an int flag, while selected is a boolean.
 */
package com.app.base.data;

/**
 * A delivery address.
 */
public class AddressBean {

    private String addressee;
    // 1 = default address
    private int defaul;
    private String detailedAddress;
    // province/city/district
    private String fuzzyAddress;
    /**
     * equals is not overridden, so list lookups compare references; id is the field that tells two
     * addresses apart.
     */
    private int id;
    private String telephone;
    /**
     * selected is separate from defaul, so the address chosen on screen can differ from the
     * default one.
     */
    private boolean selected;

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public int getDefaul() {
        return defaul;
    }

    public void setDefaul(int defaul) {
        this.defaul = defaul;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getFuzzyAddress() {
        return fuzzyAddress;
    }

    public void setFuzzyAddress(String fuzzyAddress) {
        this.fuzzyAddress = fuzzyAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
