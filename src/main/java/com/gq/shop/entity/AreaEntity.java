/*
 * Holds one residential area's id and display name as plain strings.
 */
package com.gq.shop.entity;

/**
 * 小区。
 */
public class AreaEntity {
	private String ID;
	private String ZoneName;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getZoneName() {
		return ZoneName;
	}
	public void setZoneName(String zoneName) {
		ZoneName = zoneName;
	}
}
