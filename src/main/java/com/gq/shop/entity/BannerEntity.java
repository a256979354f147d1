package com.gq.shop.entity;

/**
 * 广告图。LinkUrl 为 null 或 "" 表示没有链接。
 */
public class BannerEntity {
	private String Title;
	private String ImageUrl;
	private String LinkUrl;
	public String getTitle() {
		return Title;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
}
