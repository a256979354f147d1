/*
 * Holds one service order through its stages. It stores the booking (service, time, amount,
 * contact, address, description, image), the assigned master, the service content, time and amount
 * as carried out, the payment type, amount and name, and finally the status and remark. All fields
 * are strings set without validation, and only setters exist here.
 */
package com.gq.shop.entity;

/**
 * 服务订单。
 */
public class ServiceOrderEntity {
	private String ID;
	private String MemberID;
	private String ServiceID;
	private String BookingTime;
	private String Tel;
	private String LinkMan;
	private String Address;
	private String Description;
	private String ImageUrl;
	private String AddTime;
	private String Status;
	/**
	 * BookingAmount, Amount and PayAmount are three separate strings. Nothing here keeps them
	 * equal or derives one from another.
	 */
	private String BookingAmount;
	/**
	 * MasterID and MasterName are set separately and never checked against each other.
	 */
	private String MasterID;
	private String MasterName;
	private String ServiceContent;
	private String ServiceTime;
	private String Amount;
	private String PayType;
	private String PayAmount;
	private String PayName;
	private String ServiceName;
	private String Remark;
	/**
	 * ServiceOrderID is a separate field from ID, so the two can hold different values.
	 */
	private String ServiceOrderID;
	public void setID(String iD) {
		ID = iD;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}
	public void setBookingTime(String bookingTime) {
		BookingTime = bookingTime;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setBookingAmount(String bookingAmount) {
		BookingAmount = bookingAmount;
	}
	public void setMasterID(String masterID) {
		MasterID = masterID;
	}
	public void setMasterName(String masterName) {
		MasterName = masterName;
	}
	public void setServiceContent(String serviceContent) {
		ServiceContent = serviceContent;
	}
	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}
	public void setPayName(String payName) {
		PayName = payName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setServiceOrderID(String serviceOrderID) {
		ServiceOrderID = serviceOrderID;
	}
}
