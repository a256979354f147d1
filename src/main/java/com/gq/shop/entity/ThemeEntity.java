/*
 * Holds one theme's settings as eight String properties plus the list of ThemeGoodsEntity items
 * attached to it, all behind plain accessors. GoodsCount is a separate string that nothing here
 * recomputes from the goods list, so the two can differ unless callers keep them aligned.
 */
package com.gq.shop.entity;

import java.util.List;

/**
 * 主题
 *
 */
public class ThemeEntity {
	private String ID;
	private String ThemeName;
	private String ValidTime;
	private String IsEnabled;
	private String AddTime;
	private String Sort;
	private String GoodsCount;
	private String Type;
	private List<ThemeGoodsEntity> goods;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getThemeName() {
		return ThemeName;
	}
	public void setThemeName(String themeName) {
		ThemeName = themeName;
	}
	public String getValidTime() {
		return ValidTime;
	}
	public void setValidTime(String validTime) {
		ValidTime = validTime;
	}
	public String getIsEnabled() {
		return IsEnabled;
	}
	public void setIsEnabled(String isEnabled) {
		IsEnabled = isEnabled;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getGoodsCount() {
		return GoodsCount;
	}
	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}
	/**
	 * Returns the stored list itself, so changes made through it affect this theme. It returns
	 * null until setGoods is called.
	 */
	public List<ThemeGoodsEntity> getGoods() {
		return goods;
	}
	public void setGoods(List<ThemeGoodsEntity> goods) {
		this.goods = goods;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
}
