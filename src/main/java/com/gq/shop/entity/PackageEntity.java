package com.gq.shop.entity;

/**
 * 套餐。
 */
public class PackageEntity {
	private String Title;
	private String Amount;
	private String Contents;
	private boolean Select;
	public String getTitle() {
		return Title;
	}
	public String getAmount() {
		return Amount;
	}
	public String getContents() {
		return Contents;
	}
	public boolean isSelect() {
		return Select;
	}
}
