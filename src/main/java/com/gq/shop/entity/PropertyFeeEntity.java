/*
 * Holds one property-fee order. It stores the order number, fee type code and name, the months
 * covered, price, month count, total, order time, payment type, member, room, property, and a
 * status with its update time. Every field is a string set without checks, so Price, MonthNum,
 * Amount and the month bounds keep whatever format they arrive in.
 */
package com.gq.shop.entity;

/**
 * 物业费。
 */
public class PropertyFeeEntity {
	private String ID;
	private String OrderNo;
	private String FeeType;
	private String FeeTypeName;
	/**
	 * StartMonth and EndMonth are separate strings. Nothing here checks that the start comes first
	 * or that the range matches MonthNum.
	 */
	private String StartMonth;
	private String EndMonth;
	private String Price;
	private String MonthNum;
	private String Amount;
	private String OrderTime;
	private String PayType;
	private String MemberID;
	private String RoomID;
	private String Status;
	private String StatusUpdateTime;
	private String PropertyID;
	public void setID(String iD) {
		ID = iD;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public void setFeeType(String feeType) {
		FeeType = feeType;
	}
	public void setFeeTypeName(String feeTypeName) {
		FeeTypeName = feeTypeName;
	}
	public void setStartMonth(String startMonth) {
		StartMonth = startMonth;
	}
	public void setEndMonth(String endMonth) {
		EndMonth = endMonth;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setMonthNum(String monthNum) {
		MonthNum = monthNum;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setStatusUpdateTime(String statusUpdateTime) {
		StatusUpdateTime = statusUpdateTime;
	}
	public void setPropertyID(String propertyID) {
		PropertyID = propertyID;
	}
}
