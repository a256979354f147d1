/*
 * Describes one bookable service: id, category id and name, title, description, icon address, an
 * in-use flag and a sort value. IsUse and Sort are strings, so filtering or ordering by them
 * requires the caller to parse them.
 */
package com.gq.shop.entity;

/**
 * 可服务项目。
 */
public class ServiceEntity {
	private String ID;
	private String CategoryID;
	private String Title;
	private String Description;
	private String IcoUrl;
	private String IsUse;
	private String CategoryName;
	private String Sort;
	public void setID(String iD) {
		ID = iD;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setIcoUrl(String icoUrl) {
		IcoUrl = icoUrl;
	}
	public void setIsUse(String isUse) {
		IsUse = isUse;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
}
