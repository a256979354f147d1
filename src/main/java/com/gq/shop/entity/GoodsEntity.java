/*
 * Carries one goods item as 24 String properties behind unchecked getter and setter pairs. The
 * class has no logic, invariants or links between its fields. Besides the item's own values it
 * holds CategoryName, Tel and BuyCount. Nothing here fills these or checks them against anything,
 * so whichever code builds the object decides whether they are set. Every property is null until
 * its setter runs.
 */
package com.gq.shop.entity;

public class GoodsEntity {
	private String ID;
	private String ShopID;
	private String CategoryID;
	private String GoodsName;
	private String MarketPrice;
	private String Price;
	/**
	 * Inventory and SellCount are text. A caller that compares stock with a quantity has to parse
	 * both itself and handle null, empty or non-numeric values.
	 */
	private String Inventory;
	/**
	 * IsSale, IsVideo and IsShareVideo are flags held as Strings. Their accepted values are
	 * decided by callers and are not enforced here.
	 */
	private String IsSale;
	private String Content;
	private String ImageUrl;
	private String AddTime;
	/**
	 * Status, AuditDate and AuditResult are independent fields, and setting one never updates the
	 * others.
	 */
	private String Status;
	private String AuditDate;
	private String AuditResult;
	private String Unit;//规格
	private String IsVideo;
	private String VideoID;
	/**
	 * Sort is a String, so comparing it as text puts "10" before "9". Numeric ordering needs
	 * parsing first.
	 */
	private String Sort;
	private String CategoryName;
	private String SellCount;
	private String Tel;
	private String IsShareVideo;
	/**
	 * Images is a single String kept apart from ImageUrl, and any list format inside it is not
	 * parsed here.
	 */
	private String Images;
	private String BuyCount;//已选数量
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getInventory() {
		return Inventory;
	}
	public void setInventory(String inventory) {
		Inventory = inventory;
	}
	public String getIsSale() {
		return IsSale;
	}
	public void setIsSale(String isSale) {
		IsSale = isSale;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getAuditDate() {
		return AuditDate;
	}
	public void setAuditDate(String auditDate) {
		AuditDate = auditDate;
	}
	public String getAuditResult() {
		return AuditResult;
	}
	public void setAuditResult(String auditResult) {
		AuditResult = auditResult;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getIsVideo() {
		return IsVideo;
	}
	public void setIsVideo(String isVideo) {
		IsVideo = isVideo;
	}
	public String getVideoID() {
		return VideoID;
	}
	public void setVideoID(String videoID) {
		VideoID = videoID;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getSellCount() {
		return SellCount;
	}
	public void setSellCount(String sellCount) {
		SellCount = sellCount;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getIsShareVideo() {
		return IsShareVideo;
	}
	public void setIsShareVideo(String isShareVideo) {
		IsShareVideo = isShareVideo;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		Images = images;
	}
	/**
	 * Returns the stored text unchanged. It is null until setBuyCount is called.
	 */
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	

}
