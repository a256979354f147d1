package com.gq.shop.view;

/**
 * onDelete and isCandelete take an int position; onBack takes nothing.
 */
public interface OnDeleteListioner{
	public boolean isCandelete(int position);
	public void onDelete(int position);
	public void onBack();
}
