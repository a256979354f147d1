/*
 * Models one node of the goods category tree below the top level. Childs holds the next level as
 * nodes of this same type, so the tree can nest further. Only ID, CategoryName and Childs have
 * getters; the other fields are stored from setters as strings.
 */
package com.gq.shop.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类第二、三级。第二级只有 ID、CategoryName 和 Childs。
 */
public class GoodsCategoryChildEntity {
	private String ID;
	private String ParentID;
	private String CategoryName;
	private String ImageUrl;
	private String Layer;
	private String Sortnum;
	private String Enable;
	/**
	 * Childs is null until setChilds is called, so code walking the tree has to treat null as
	 * having no children. The setter takes an ArrayList, while the getter returns it as a List.
	 */
	private List<GoodsCategoryChildEntity> Childs;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public void setLayer(String layer) {
		Layer = layer;
	}
	public void setSortnum(String sortnum) {
		Sortnum = sortnum;
	}
	public void setEnable(String enable) {
		Enable = enable;
	}
	public List<GoodsCategoryChildEntity> getChilds() {
		return Childs;
	}
	public void setChilds(ArrayList<GoodsCategoryChildEntity> childs) {
		Childs = childs;
	}
}
