/*
 * Groups one shop's part of the shopping cart. It holds the shop's profile (name, place, contacts,
 * licence and tax numbers, coordinates, status and dates), that shop's totals, and its goods list.
 * Only ShopName, the three money fields and Goods have getters. All amounts are strings, so
 * callers must parse ExpressFee, Amount and AmountToFreeExpressFee before comparing or adding
 * them.
 */
package com.gq.shop.entity;

import java.util.List;

/**
 * 购物车中的一家店铺及其商品。
 */
public class ShoppingCartEntity {
	private String ID;
	private String Phone;
	private String Password;
	private String ShopName;
	private String Province;
	private String City;
	private String District;
	private String Address;
	private String LinkMan;
	private String LinkPhone;
	private String BusinessLicense;
	private String TaxNum;
	private String Introduction;
	/**
	 * Longitude and Latitude are strings, with no range check or numeric conversion.
	 */
	private String Longitude;
	private String Latitude;
	private String CategoryID;
	private String Keyword;
	private String IsShareVideo;
	private String Tel;
	private String Level;
	private String CertifiedStatus;
	private String Status;
	private String RegDate;
	private String LoginDate;
	private String UpdateDate;
	/**
	 * ExpressFee, Amount and AmountToFreeExpressFee are stored as given. This class computes none
	 * of them from Goods, so they stay correct only if whoever sets them keeps them in step with
	 * the list.
	 */
	private String ExpressFee;
	private String Amount;
	private String AmountToFreeExpressFee;
	/**
	 * Goods is null until setGoods runs. The setter keeps the caller's list rather than a copy, so
	 * later changes to that list show through getGoods.
	 */
	private List<ShoppingCartGoodsEntity> Goods;
	public void setID(String iD) {
		ID = iD;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}
	public void setBusinessLicense(String businessLicense) {
		BusinessLicense = businessLicense;
	}
	public void setTaxNum(String taxNum) {
		TaxNum = taxNum;
	}
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
	public void setIsShareVideo(String isShareVideo) {
		IsShareVideo = isShareVideo;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public void setCertifiedStatus(String certifiedStatus) {
		CertifiedStatus = certifiedStatus;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setRegDate(String regDate) {
		RegDate = regDate;
	}
	public void setLoginDate(String loginDate) {
		LoginDate = loginDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getExpressFee() {
		return ExpressFee;
	}
	public void setExpressFee(String expressFee) {
		ExpressFee = expressFee;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getAmountToFreeExpressFee() {
		return AmountToFreeExpressFee;
	}
	public void setAmountToFreeExpressFee(String amountToFreeExpressFee) {
		AmountToFreeExpressFee = amountToFreeExpressFee;
	}
	public List<ShoppingCartGoodsEntity> getGoods() {
		return Goods;
	}
	public void setGoods(List<ShoppingCartGoodsEntity> goods) {
		Goods = goods;
	}
}
