/*
 * Holds one category choice as an id string and a display name, both stored exactly as set.
 */
package com.gq.shop.entity;

/**
 * 分类（地区、车牌代码或商品分类）的一项。注意 getId/setId 为小写。
 */
public class CategoryEntity {
	private String Id;
	private String CategoryName;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
}
