/*
 * Carries one lottery prize as plain fields with getters and setters and no logic. A prize can
 * point to a coupon and a product both by id and as a nested object, with totals, remaining stock,
 * a draw record id and an integral value. Because it implements Serializable, serializing an
 * instance also writes the nested coupon and product, which must then be serializable too.
 */
package com.app.base.data;

import java.io.Serializable;

public class LotterydrawPrize implements Serializable {

	/**
	 * coupon and couponId are set independently, as are product and productId, so an id and its
	 * nested object can disagree.
	 */
	private ActivityCoupon coupon;
	private ProductInfoBean product;
	private int prizeId;
	private String prizeName;
	private int prizeType; // 类型
	private int couponId;
	/**
	 * Stored as a double, and the setter accepts any value without a range check.
	 */
	private double probability; // 概率
	private int drawLogId; // 中奖记录 ID

	private int productId;
	private int prizesQuantity; // 奖品总数
	/**
	 * Neither setter checks stock against prizesQuantity, so keeping the two consistent is left to
	 * whoever fills the object.
	 */
	private int stock; // 剩余数量
	private String picpath;

	private String upStringdTime;
	private String createdTime; // 创建时间
	private int integralValue; // 积分值
	private int activityId;


	public ActivityCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(ActivityCoupon coupon) {
		this.coupon = coupon;
	}

	public ProductInfoBean getProduct() {
		return product;
	}

	public void setProduct(ProductInfoBean product) {
		this.product = product;
	}

	public int getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(int prizeId) {
		this.prizeId = prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public int getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}

	public double getProbability() {
		return probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	public String getUpStringdTime() {
		return upStringdTime;
	}

	public void setUpStringdTime(String upStringdTime) {
		this.upStringdTime = upStringdTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getIntegralValue() {
		return integralValue;
	}

	public void setIntegralValue(int integralValue) {
		this.integralValue = integralValue;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getPrizesQuantity() {
		return prizesQuantity;
	}

	public void setPrizesQuantity(int prizesQuantity) {
		this.prizesQuantity = prizesQuantity;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public int getDrawLogId() {
		return drawLogId;
	}

	public void setDrawLogId(int drawLogId) {
		this.drawLogId = drawLogId;
	}
}
