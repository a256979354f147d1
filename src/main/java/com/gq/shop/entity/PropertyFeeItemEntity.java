/*
 * Carries one payable fee item: id, fee type, item name, unit, price and remark. Next to these are
 * property-company fields such as company name, contact, address, level, phone, tel and
 * registration, login and update dates. All values are strings written only through setters and
 * stored without conversion.
 */
package com.gq.shop.entity;

/**
 * 物业费可缴费项目。
 */
public class PropertyFeeItemEntity {
	private String ID;
	private String FeeType;
	private String ItemName;
	/**
	 * Unit and Price are kept as separate strings, and no total or conversion is computed here.
	 */
	private String Unit;
	private String Price;
	private String Remark;
	private String PropertyID;
	/**
	 * From Phone onward, each field is an independent string. No setter fills or checks any other
	 * field.
	 */
	private String Phone;
	private String Password;
	private String CompanyName;
	private String LinkMan;
	private String LinkPhone;
	private String Address;
	private String Level;
	private String RegDate;
	private String LoginDate;
	private String UpdateDate;
	private String Tel;
	private String Content;
	private String Name;
	public void setID(String iD) {
		ID = iD;
	}
	public void setFeeType(String feeType) {
		FeeType = feeType;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setPropertyID(String propertyID) {
		PropertyID = propertyID;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setLevel(String level) {
		Level = level;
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
	public void setTel(String tel) {
		Tel = tel;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setName(String name) {
		Name = name;
	}
}
