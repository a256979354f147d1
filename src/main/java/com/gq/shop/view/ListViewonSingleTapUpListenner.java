package com.gq.shop.view;

/**
 * Implementers receive no event or position, only notice of the tap.
 */
public interface ListViewonSingleTapUpListenner {

	/**
	 * 单击屏幕时回调
	 */
	public void onSingleTapUp();
	
}
