/*
 * Holds one building's id and its number as text, both set and read without checks.
 */
package com.gq.shop.entity;

/**
 * 楼号。
 */
public class BuildingEntity {
	private String ID;
	private String BuildingNum;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getBuildingNum() {
		return BuildingNum;
	}
	public void setBuildingNum(String buildingNum) {
		BuildingNum = buildingNum;
	}
}
