/*
 * Describes one package choice: title, amount, contents text and a selection flag.
 */
package com.gq.shop.entity;

/**
 * 套餐。
 */
public class PackageEntity {
	private String Title;
	private String Amount;
	private String Contents;
	/**
	 * Select is a plain boolean that starts false and holds selection state separately from the
	 * text fields.
	 */
	private boolean Select;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public boolean isSelect() {
		return Select;
	}
	public void setSelect(boolean select) {
		Select = select;
	}
}
