/*
 * Carries one notification message: title, content and creation time for display, a Data string,
 * and fields about a related order or service, such as order number, shop, status, contact and
 * phone. All fields are strings stored exactly as received. Only Title, Content, Data and
 * CreateDate can be read back, and MessageAdapter shows title, content and CreateDate in each row.
 */
package com.gq.shop.entity;

/**
 * 通知消息。Data 是 JSON 文本，如 {"Type":"ORDER","ID":订单ID}。
 */
public class MessageEntity {
	private String ID;
	private String Title;
	private String Content;
	private String MessageTypeID;
	private String UserTypeID;
	private String RecvieID;
	private String Data;
	private String CreateDate;
	private String ExpireDate;
	private String DetailID;
	private String OrderNo;
	private String ShopName;
	private String OrderTime;
	private String Status;
	private String LinkMan;
	private String ServiceName;
	private String Tel;
	private String Name;
	private String Phone;
	private String AddTime;
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setMessageTypeID(String messageTypeID) {
		MessageTypeID = messageTypeID;
	}
	public void setUserTypeID(String userTypeID) {
		UserTypeID = userTypeID;
	}
	public void setRecvieID(String recvieID) {
		RecvieID = recvieID;
	}
	/**
	 * Returned as raw text. Parsing the JSON is left to the caller, and a null value stays null.
	 */
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	/**
	 * MessageAdapter shows this verbatim as the row time, so any formatting must already be in the
	 * string.
	 */
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public void setDetailID(String detailID) {
		DetailID = detailID;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public void setTel(String tel) {
		Tel = tel;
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
}
