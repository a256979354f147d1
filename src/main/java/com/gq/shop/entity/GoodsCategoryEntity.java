/*
 * Top node of the goods category tree: an id, a name and a list of child nodes.
 */
package com.gq.shop.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类第一级，Childs 为第二级。
 */
public class GoodsCategoryEntity {
	private String ID;
	private String CategoryName;
	/**
	 * Null until setChilds runs. The setter accepts only an ArrayList, but the getter exposes it
	 * as a List.
	 */
	private List<GoodsCategoryChildEntity> Childs;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public List<GoodsCategoryChildEntity> getChilds() {
		return Childs;
	}
	public void setChilds(ArrayList<GoodsCategoryChildEntity> childs) {
		Childs = childs;
	}
}
