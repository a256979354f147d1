/*
 * Measures with a huge AT_MOST height, so GridView lays out all rows at full height and never
 * scrolls on its own.
 */
package com.gq.shop.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：按全部格子的高度测量，放在滚动页面里时所有格子都显示出来。
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by 2 to keep it clear of the two mode bits of a measure spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
