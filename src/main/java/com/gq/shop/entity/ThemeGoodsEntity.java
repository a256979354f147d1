/*
 * Carries one goods item from a theme's goods list as 22 String properties behind unchecked getter
 * and setter pairs, with no shared state or required call order. It has no field pointing back to
 * a theme, so the theme an instance belongs to is known only from the list that holds it. Prices,
 * stock and counts are held as text and must be parsed by any caller doing arithmetic.
 */
package com.gq.shop.entity;

public class ThemeGoodsEntity {

	private String ID;
	private String ShopID;
	private String CategoryID;
	private String GoodsName;
	private String MarketPrice;
	private String Price;
	/**
	 * Inventory and SellCount are strings, and nothing here keeps them non-negative or numeric.
	 */
	private String Inventory;
	private String IsSale;
	private String Content;
	private String ImageUrl;
	private String AddTime;
	private String Status;
	private String AuditDate;
	private String AuditResult;
	private String IsVideo;
	private String VideoID;
	/**
	 * Sort is a String, so ordering by it as text puts "10" before "9". Numeric ordering needs
	 * parsing first.
	 */
	private String Sort;
	private String CategoryName;
	private String SellCount;
	/**
	 * ShopName and CategoryName are stored beside ShopID and CategoryID, and no link is kept
	 * between each name and its ID.
	 */
	private String ShopName;
	private String IsShareVideo;
	private String Images;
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
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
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
	/**
	 * Images is stored as one String, and no splitting or format check happens here.
	 */
	public void setImages(String images) {
		Images = images;
	}
	
	
}
