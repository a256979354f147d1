/*
 * Describes one doorplate record. It links a member to an area, building and room, and adds
 * certification details, a default flag, contact names, place names and the property company's id,
 * name and phone. Every field is a String except IsDefault, which is a boolean. No setter converts
 * or validates, so whatever text arrives is stored as is.
 */
package com.gq.shop.entity;

/**
 * 门牌。
 */
public class DoorplateEntity {
	/**
	 * ID identifies the doorplate itself. MemberID, AreaID, BuildingID and RoomID each point at a
	 * separate record.
	 */
	private String ID;
	private String MemberID;
	private String AreaID;
	private String AreaName;
	private String BuildingID;
	private String BuildingNo;
	private String RoomID;
	private String RoomName;
	/**
	 * IsCertified is text, not a boolean, so its value is whatever string the setter is given.
	 * CertifiedRemark, CertifiedUrl and CertifiedTime are kept beside it with no link enforced.
	 */
	private String IsCertified;
	private String CertifiedRemark;
	private String CertifiedUrl;
	private String CertifiedTime;
	/**
	 * This is the only boolean field. It is false until setIsDefault is called.
	 */
	private boolean IsDefault;
	private String Phone;
	private String NickName;
	private String RealName;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;
	/**
	 * PropertyID, PropertyName and PropertyTel are set one by one; no setter touches another
	 * field.
	 */
	private String PropertyID;
	private String PropertyName;
	private String PropertyTel;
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
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	public void setBuildingNo(String buildingNo) {
		BuildingNo = buildingNo;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public void setRoomName(String roomName) {
		RoomName = roomName;
	}
	public void setIsCertified(String isCertified) {
		IsCertified = isCertified;
	}
	public void setCertifiedRemark(String certifiedRemark) {
		CertifiedRemark = certifiedRemark;
	}
	public void setCertifiedUrl(String certifiedUrl) {
		CertifiedUrl = certifiedUrl;
	}
	public void setCertifiedTime(String certifiedTime) {
		CertifiedTime = certifiedTime;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public void setPropertyID(String propertyID) {
		PropertyID = propertyID;
	}
	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}
	public void setPropertyTel(String propertyTel) {
		PropertyTel = propertyTel;
	}
}
