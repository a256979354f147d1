/*
 * Horizontal scroll view that reports its scroll state to one listener. A touch move reports
 * TOUCH_SCROLL. After the finger lifts, a runnable polls the offset every scrollDealy ms: it
 * reports FLING while the offset keeps changing and IDLE once two polls agree. Polling runs on the
 * Handler given through setHandler, which must be set before the first touch moves or ends.
 */
package com.gq.shop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 自定义HorizontalScrollView
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;

	private View ll_content;

	private View ll_more;

	private View rl_column;

	private ImageView leftImage;

	private ImageView rightImage;

	private int mScreenWitdh = 0;

	private Handler mHandler;

	private ScrollViewListener scrollViewListener;

	/**
	 * Starts far outside ordinary offsets, so the first poll after a lift reports FLING and only a
	 * second, unchanged poll can report IDLE.
	 */
	private int currentX = -9999999;

	private ScrollType scrollType = ScrollType.IDLE;

	/**
	 * Poll interval in milliseconds between scrollRunnable runs.
	 */
	private int scrollDealy = 50;

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType, int scorllX);
	}

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			mHandler.post(scrollRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollType = ScrollType.TOUCH_SCROLL;
			if (null != scrollViewListener) {
				// Reports currentX, the offset from the last poll, not the live offset.
				scrollViewListener.onScrollChanged(scrollType, currentX);
			}
			// Cancels polling left over from an earlier lift, so detection starts fresh when this
			// finger lifts.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			// Example: a lift at offset 200 with currentX 150 reports FLING, stores 200 and
			// reposts 50 ms later; if the offset is still 200 then, IDLE is reported and polling
			// stops.
			if (getScrollX() == currentX) {
				scrollType = ScrollType.IDLE;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType, currentX);
				}
				mHandler.removeCallbacks(this);
				return;
			} else {
				scrollType = ScrollType.FLING;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType, currentX);
				}
			}
			currentX = getScrollX();
			mHandler.postDelayed(this, scrollDealy);
		}
	};

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

}
