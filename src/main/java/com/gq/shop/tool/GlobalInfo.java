/*
 * Keeps the logged-in shop's profile as string entries in a private SharedPreferences file named
 * GlobalInfo, behind a lazily created singleton tied to the application context. Every setter
 * writes one key with apply(), which updates memory at once and writes to disk later. Getters
 * return "" for keys never written. clear() removes every key together, so after it all getters
 * return "".
 */
package com.gq.shop.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录店铺的资料（单例）。值保存在 SharedPreferences 里，重启后仍在；未保存的值为 ""。
 */
public class GlobalInfo {

	/**
	 * One per process; replaced whenever a call passes a context belonging to a different
	 * application object.
	 */
	private static GlobalInfo instance;

	private Context context;
	private SharedPreferences prefs;

	private GlobalInfo(Context context) {
		// Holding the application context rather than the caller's keeps the singleton from
		// referencing an Activity after that screen closes.
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("GlobalInfo", Context.MODE_PRIVATE);
	}

	/** 为当前的应用建立实例（应用重新建立时随之更换） */
	public static void initializeInstance(Context context) {
		// Compared by reference, so calls from any Activity of the same application reuse one
		// instance instead of reopening the preferences.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new GlobalInfo(context);
	}

	public static GlobalInfo getInstance(Context context) {
		// Initialization runs on every lookup, so callers need no separate setup call.
		initializeInstance(context);
		return instance;
	}

	/** 清除保存的资料（注销） */
	public void clear() {
		// apply() updates the in-memory values immediately, so a getter called right after already
		// returns "".
		prefs.edit().clear().apply();
	}

	private String get(String key) {
		// A missing key yields "" rather than null, so callers can compare results without null
		// checks.
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		// Passing null to putString removes the key, so the matching getter then returns "".
		prefs.edit().putString(key, value).apply();
	}

	public String getUserID() {
		return get("UserID");
	}

	public String getImageUrl() {
		return get("ImageUrl");
	}

	public String getShopName() {
		return get("ShopName");
	}

	/**
	 * Overwrites any earlier value. The stored id is what getUserID returns until clear() or
	 * another set.
	 */
	public void setUserID(String userID) {
		put("UserID", userID);
	}

	public void setPhone(String phone) {
		put("Phone", phone);
	}

	public void setPassword(String password) {
		put("Password", password);
	}

	public void setShopName(String shopName) {
		put("ShopName", shopName);
	}

	public void setProvince(String province) {
		put("Province", province);
	}

	public void setCity(String city) {
		put("City", city);
	}

	public void setDistrict(String district) {
		put("District", district);
	}

	public void setAddress(String address) {
		put("Address", address);
	}

	public void setLinkMan(String linkMan) {
		put("LinkMan", linkMan);
	}

	public void setLinkPhone(String linkPhone) {
		put("LinkPhone", linkPhone);
	}

	public void setBusinessLicense(String businessLicense) {
		put("BusinessLicense", businessLicense);
	}

	public void setTaxNum(String taxNum) {
		put("TaxNum", taxNum);
	}

	public void setIntroduction(String introduction) {
		put("Introduction", introduction);
	}

	public void setLongitude(String longitude) {
		put("Longitude", longitude);
	}

	public void setLatitude(String latitude) {
		put("Latitude", latitude);
	}

	public void setCategoryID(String categoryID) {
		put("CategoryID", categoryID);
	}

	public void setKeyword(String keyword) {
		put("Keyword", keyword);
	}

	public void setIsShareVideo(String isShareVideo) {
		put("IsShareVideo", isShareVideo);
	}

	public void setTel(String tel) {
		put("Tel", tel);
	}

	public void setImageUrl(String imageUrl) {
		put("ImageUrl", imageUrl);
	}

	public void setLevel(String level) {
		put("Level", level);
	}

	public void setCertifiedStatus(String certifiedStatus) {
		put("CertifiedStatus", certifiedStatus);
	}

	public void setStatus(String status) {
		put("Status", status);
	}

	public void setRegDate(String regDate) {
		put("RegDate", regDate);
	}

	public void setLoginDate(String loginDate) {
		put("LoginDate", loginDate);
	}

	public void setUpdateDate(String updateDate) {
		put("UpdateDate", updateDate);
	}

	public void setShoppingCartList(String shoppingCartList) {
		put("ShoppingCartList", shoppingCartList);
	}

	public void setExpressFee(String expressFee) {
		put("ExpressFee", expressFee);
	}

	public void setAmount(String amount) {
		put("Amount", amount);
	}

	public void setGoods(String goods) {
		put("Goods", goods);
	}

	public void setAmountToFreeExpressFee(String amountToFreeExpressFee) {
		put("AmountToFreeExpressFee", amountToFreeExpressFee);
	}
}
