package com.app.base.data;

import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.FloatUtil;

public class Favorite {

	private String collectiondate;
	private int id;
	private int pid;
	private String productname;
	private String productcoding;
	private int uid;
	private Float collectionprice;
	private boolean chose;
	private ProductInfoBean product;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return this.pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getProductname() {
		return this.productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductcoding() {
		return this.productcoding;
	}

	public void setProductcoding(String productcoding) {
		this.productcoding = productcoding;
	}

	public int getUid() {
		return this.uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCollectiondate() {
		return this.collectiondate;
	}

	public void setCollectiondate(String collectiondate) {
		this.collectiondate = collectiondate;
	}

	/**
	 * Returns the stored price as is unless salePriceType is 1. With salePriceType 1 it multiplies
	 * by minnumber and passes the product to CommonUtil.formatPrice with scalenumber. For example,
	 * a stored 10.0 with minnumber 0.8 gives 8.0 before formatting. When salePriceType is not 1, a
	 * null stored price comes back as null.
	 */
	public Float getCollectionprice(int salePriceType, float minnumber, int scalenumber) {
		if(salePriceType == 1) {
			return CommonUtil.formatPrice(FloatUtil.mul(this.collectionprice, minnumber), scalenumber);
		}
		return this.collectionprice;
	}

	public void setCollectionprice(Float collectionprice) {
		this.collectionprice = collectionprice;
	}

	public boolean isChose() {
		return this.chose;
	}

	public void setChose(boolean chose) {
		this.chose = chose;
	}

	public ProductInfoBean getProduct() {
		return product;
	}

	public void setProduct(ProductInfoBean product) {
		this.product = product;
	}
}
