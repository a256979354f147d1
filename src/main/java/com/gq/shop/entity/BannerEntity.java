/*
 * Carries one banner's title, image address and optional link as strings. The class only stores
 * them; checking whether a link is present is left to callers.
 */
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
	public void setTitle(String title) {
		Title = title;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
}
