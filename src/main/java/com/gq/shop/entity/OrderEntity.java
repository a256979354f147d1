/*
 * Holds one order as 30 String properties plus a list of OrderDetailEntity lines, all behind plain
 * getter and setter pairs with no validation. Amounts, fees, scores and timestamps are stored as
 * text. Nothing here derives one of them from another, so a value such as Amount is only as
 * consistent as the code that sets it. The detail list is held by reference, so callers and this
 * object share the same list.
 */
package com.gq.shop.entity;

import java.util.List;

public class OrderEntity {
	private String ID;
	private String OrderNo;
	private String ExpressFee;
	private String Addressee;
	private String Address;
	private String Phone;
	private String MemberID;
	/**
	 * Status is stored apart from StatusName, and updating one leaves the other unchanged.
	 */
	private String Status;
	private String Comment;
	private String PayType;
	/**
	 * OrderTime, PayTime and the later time fields are plain strings with no format or order
	 * check. A pay time earlier than the order time is accepted as given.
	 */
	private String OrderTime;
	private String PayTime;
	private String UpdateDate;
	private String Remark;
	/**
	 * ExpressFee, Score, ScoreAmount, SurplusAmount and Amount are separate strings. Nothing here
	 * adds them up or checks one against another.
	 */
	private String Score;
	private String ScoreAmount;
	private String SurplusAmount;
	private String PayName;
	private String ShokUpTime;
	private String ExpressTime;
	private String CanelTime;
	private String ReturnsTime;
	private String CompleteTime;
	private String StatusName;
	private String ShopID;
	private String Amount;
	private String EvalutedTime;
	/**
	 * BuyCount is its own stored value and is not recomputed from the detail lines.
	 */
	private String BuyCount;
	/**
	 * RealName and ShopName sit beside MemberID and ShopID, and no link is kept between each name
	 * and its ID.
	 */
	private String RealName;
	private String ShopName;
	
	
	//订单商品
	List<OrderDetailEntity> details;
	
	/**
	 * Returns the stored list itself, not a copy, so adding or removing lines through it changes
	 * this order. It returns null until setDetails is called.
	 */
	public List<OrderDetailEntity> getDetails() {
		return details;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setDetails(List<OrderDetailEntity> details) {
		this.details = details;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getExpressFee() {
		return ExpressFee;
	}
	public void setExpressFee(String expressFee) {
		ExpressFee = expressFee;
	}
	public String getAddressee() {
		return Addressee;
	}
	public void setAddressee(String addressee) {
		Addressee = addressee;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getScoreAmount() {
		return ScoreAmount;
	}
	public void setScoreAmount(String scoreAmount) {
		ScoreAmount = scoreAmount;
	}
	public String getSurplusAmount() {
		return SurplusAmount;
	}
	public void setSurplusAmount(String surplusAmount) {
		SurplusAmount = surplusAmount;
	}
	public String getPayName() {
		return PayName;
	}
	public void setPayName(String payName) {
		PayName = payName;
	}
	public String getShokUpTime() {
		return ShokUpTime;
	}
	public void setShokUpTime(String shokUpTime) {
		ShokUpTime = shokUpTime;
	}
	public String getExpressTime() {
		return ExpressTime;
	}
	public void setExpressTime(String expressTime) {
		ExpressTime = expressTime;
	}
	public String getCanelTime() {
		return CanelTime;
	}
	public void setCanelTime(String canelTime) {
		CanelTime = canelTime;
	}
	public String getReturnsTime() {
		return ReturnsTime;
	}
	public void setReturnsTime(String returnsTime) {
		ReturnsTime = returnsTime;
	}
	public String getCompleteTime() {
		return CompleteTime;
	}
	public void setCompleteTime(String completeTime) {
		CompleteTime = completeTime;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getEvalutedTime() {
		return EvalutedTime;
	}
	public void setEvalutedTime(String evalutedTime) {
		EvalutedTime = evalutedTime;
	}
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	
}
