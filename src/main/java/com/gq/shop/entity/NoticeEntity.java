/*
 * Holds a notice's ID, title, time and content as plain strings; the class declares only setters,
 * so nothing here reads the values back.
 */
package com.gq.shop.entity;

/**
 * 公告。注意 setId 为小写。
 */
public class NoticeEntity {
	private String Id;
	private String Title;
	private String Time;
	private String Content;
	public void setId(String id) {
		Id = id;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setTime(String time) {
		Time = time;
	}
	public void setContent(String content) {
		Content = content;
	}
}
