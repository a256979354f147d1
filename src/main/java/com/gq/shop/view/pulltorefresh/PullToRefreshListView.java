/*
 * ListView form of PullToRefreshBase: builds a plain ListView with a zero-height header row and
 * tells the base whether the list is at its first or last row. setAdapter and
 * setOnItemClickListener pass straight to the inner ListView.
 */
package com.gq.shop.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表（见 PullToRefreshBase）。列表带一个空的头部行，
 * 所以点击回调的位置比数据下标大一。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// 下拉头占位行（不可点击），位置 0
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		View first = listView.getChildAt(0);
		// 头部行高为 0，滚回顶部时不再排出，所以第一行数据在顶上也算到顶
		return first == null || (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount()
				&& first.getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		// Also ready when empty, or when the last adapter position, the header included, is on
		// screen.
		return listView.getChildCount() == 0
				|| listView.getLastVisiblePosition() == listView.getCount() - 1;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
