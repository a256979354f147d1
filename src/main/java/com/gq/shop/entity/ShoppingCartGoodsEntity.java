/*
 * Carries one cart line as 30 String properties plus a boolean select flag. It combines the line's
 * member, goods and quantity values with item, shop and theme fields. Everything goes through
 * plain accessors with no checks. Price, quantity and stock stay as text, so any total must be
 * parsed and computed by the caller. Only the select flag is primitive, so it starts as false,
 * while every String starts as null.
 */
package com.gq.shop.entity;

public class ShoppingCartGoodsEntity {
	private String ID;
	private String ShopID;
	private String GoodsName;
	private String MarketPrice;
	private String Price;
	private String MemberID;
	/**
	 * GoodsID is separate from ID, and the constructor that takes an ID sets only ID, never
	 * GoodsID.
	 */
	private String GoodsID;
	/**
	 * BuyCount and Inventory are both text. Nothing here stops BuyCount from exceeding Inventory,
	 * and comparing them requires parsing both.
	 */
	private String BuyCount;
	private String AddTime;
	private String Unit;
	private String ImageUrl;
	private String ShopName;
	/**
	 * Defaults to false on every new instance and, unlike the String fields, can never be null.
	 */
	private boolean select;
	private String CategoryID;
	private String Inventory;
	private String IsSale;
	private String Content;
	private String Status;
	private String AuditDate;
	private String AuditResult;
	private String IsVideo;
	private String VideoID;
	private String Sort;
	private String CategoryName;
	private String SellCount;
	private String Tel;
	private String IsShareVideo;
	private String Images;
	private String ParentID;
	private String ThemeID;
	private String Url;
	/**
	 * Sets only ID; every other String stays null and select stays false. An instance built this
	 * way carries nothing but its ID until the setters run.
	 */
	public ShoppingCartGoodsEntity(String iD) {
		super();
		ID = iD;
	}
	/**
	 * Leaves all String fields null and select false.
	 */
	public ShoppingCartGoodsEntity() {
		super();
	}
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
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	/**
	 * Because this getter reads a boolean it is named isSelect, and bean tools derive the property
	 * name select from it.
	 */
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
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
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getThemeID() {
		return ThemeID;
	}
	public void setThemeID(String themeID) {
		ThemeID = themeID;
	}
	public String getUrl() {
		return Url;
	}
	/**
	 * Stores the text as given, with no URL syntax check.
	 */
	public void setUrl(String url) {
		Url = url;
	}
	
}
