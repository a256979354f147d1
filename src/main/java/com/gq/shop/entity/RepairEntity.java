/*
 * Records one repair request: who filed it, the area and property, the repair type, the
 * description and an image address, the contact name and phone, the time added, and the status.
 * Each ID has a matching display name (AreaID with AreaName, PropertyID with PropertyName, TypeID
 * with TypeName). The pairs are set separately and are not checked against each other.
 */
package com.gq.shop.entity;

/**
 * 报修。
 */
public class RepairEntity {
	private String ID;
	private String MemberID;
	private String AreaID;
	private String AreaName;
	private String PropertyID;
	private String PropertyName;
	private String TypeID;
	private String TypeName;
	private String Content;
	private String ImageUrl;
	private String Name;
	private String Phone;
	private String AddTime;
	private String Status;
	public void setID(String iD) {
		ID = iD;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public void setAreaID(String areaID) {
		AreaID = areaID;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public void setPropertyID(String propertyID) {
		PropertyID = propertyID;
	}
	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
