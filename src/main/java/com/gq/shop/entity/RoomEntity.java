/*
 * Holds one room's number together with the IDs and display values of its area and building as six
 * String properties, read and written through plain accessors with no checks. AreaName and
 * BuildingNum are stored beside AreaID and BuildingID, and nothing here keeps each pair in step.
 */
package com.gq.shop.entity;

public class RoomEntity {
	private String ID;
	private String RoomNum;
	private String AreaID;
	private String AreaName;
	private String BuildingID;
	private String BuildingNum;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getRoomNum() {
		return RoomNum;
	}
	public void setRoomNum(String roomNum) {
		RoomNum = roomNum;
	}
	public String getAreaID() {
		return AreaID;
	}
	public void setAreaID(String areaID) {
		AreaID = areaID;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getBuildingID() {
		return BuildingID;
	}
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	public String getBuildingNum() {
		return BuildingNum;
	}
	public void setBuildingNum(String buildingNum) {
		BuildingNum = buildingNum;
	}
	
}
