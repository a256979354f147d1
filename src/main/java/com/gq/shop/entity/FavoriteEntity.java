/*
 * Carries a favorite row as twelve String properties, each read and written through a plain getter
 * and setter pair with no checks, conversion or shared state. Unset properties stay null. Price,
 * MarketPrice, Sort and SellCount are kept as text, so a caller doing arithmetic or numeric
 * ordering must parse them first.
 */
package com.gq.shop.entity;

public class FavoriteEntity {
	private String ID;
	private String MemberID;
	private String GoodsID;
	private String AddTime;
	private String ShopID;
	private String CategoryID;
	private String GoodsName;
	private String MarketPrice;
	private String Price;
	private String ImageUrl;
	private String Sort;
	private String SellCount;
	/**
	 * Accessor names decide the property names that JavaBeans tools derive: getID gives ID, while
	 * getMemberID gives memberID. Renaming an accessor therefore changes the derived name.
	 */
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	/**
	 * Price and MarketPrice are separate strings, and nothing here compares them or checks that
	 * either holds a number.
	 */
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getSellCount() {
		return SellCount;
	}
	public void setSellCount(String sellCount) {
		SellCount = sellCount;
	}
	
	

}
