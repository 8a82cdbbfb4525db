/*
 * Describes one banner: a name, an image path, an imgtype string, the imgid it links to, and
 * optionally the linked product and a TbAdminBean. The class stores these as given and does not
 * check that imgtype, imgid and the objects agree.
 */
package com.app.base.data;

/**
 * A banner entry.
 */
public class Lunbotu {

    /**
     * Object references stay null when not delivered, so readers should check before use.
     */
    private TbAdminBean admin;
    // id of the linked product, activity or store
    private int imgid;
    // under lunbotu/
    private String imgpath;
    private String imgtype;
    private String name;
    private ProductInfoBean product;

    public TbAdminBean getAdmin() {
        return admin;
    }

    public void setAdmin(TbAdminBean admin) {
        this.admin = admin;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }
}
