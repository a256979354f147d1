package com.gq.shop.entity;

/**
 * 通用的 id/名称 项（列表、弹出选择、本地库的行）。注意 getId/setId 为小写。
 */
public class ItemEntity {
	private String Id;
	private String Name;
	private String Extra;

	public ItemEntity() {
	}

	/**
	 * The arguments are name, then id, then extra. They are all Strings, so swapping the first two
	 * still compiles.
	 */
	public ItemEntity(String name, String id, String extra) {
		Name = name;
		Id = id;
		Extra = extra;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
