/*
 * Represents one goods line within an order: its order and goods ids, goods name and image, price,
 * quantity, amount and a review flag. All values are strings, so any arithmetic on Price or
 * BuyCount requires the caller to parse them. Amount and IsReview can be set but have no getter
 * here.
 */
package com.gq.shop.entity;

/**
 * 订单明细（一种商品）。
 */
public class OrderDetailEntity {
	private String ID;
	private String OrderID;
	private String GoodsID;
	private String GoodsName;
	private String ImageUrl;
	private String Price;
	private String IsReview;
	private String BuyCount;
	private String Amount;
	public void setID(String iD) {
		ID = iD;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setIsReview(String isReview) {
		IsReview = isReview;
	}
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
}
