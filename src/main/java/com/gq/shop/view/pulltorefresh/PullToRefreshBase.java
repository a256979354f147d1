/*
 * Vertical container that places a subclass-made scrolling view between two hidden text labels and
 * turns a vertical drag at the top, or at the bottom in BOTH mode, into a refresh callback.
 * onInterceptTouchEvent sees the touches the child is handling, and onTouchEvent sees those it is
 * not; both share mInitialY and the mState machine. Once a pull is released past the threshold the
 * state stays REFRESHING, in which no touch is taken, so no new pull can start until
 * onRefreshComplete is called.
 */
package com.gq.shop.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的简易容器。
 * 竖直排列：下拉头文字、可刷新的视图、上拉尾文字。列表在顶部时手指下拉超过 PULL_DISTANCE_DP
 * 并松开，显示下拉头并回调 onRefresh（isHeaderShown() 为 true）；Mode.BOTH 时列表在底部上拉超过
 * 同样距离并松开，显示上拉尾并回调 onRefresh（isHeaderShown() 为 false）。onRefreshComplete()
 * 收起头尾。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动方式：PULL_FROM_START 只能下拉刷新（默认），BOTH 还能上拉加载下一页 */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动超过这个距离（dp）松开才触发刷新 */
	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * States move from RESET, through PULL_START or PULL_END once a drag passes the touch slop at
	 * an edge, to REFRESHING after a release past mPullDistance, and back to RESET through
	 * onRefreshComplete.
	 */
	private static final int STATE_RESET = 0, STATE_PULL_START = 1,
			STATE_PULL_END = 2, STATE_REFRESHING = 3;

	private T mRefreshableView;
	private TextView mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private CharSequence mLastUpdated;
	private int mState = STATE_RESET;
	/**
	 * Y of the last ACTION_DOWN; every dy is measured from it, so a pull is the whole distance
	 * since the finger went down.
	 */
	private float mInitialY;
	/**
	 * mTouchSlop is the system drag threshold before a pull begins; mPullDistance is
	 * PULL_DISTANCE_DP in pixels, so 60 dp at density 2.0 is 120 px.
	 */
	private int mTouchSlop, mPullDistance;
	private LoadingLayoutProxy mProxy = new LoadingLayoutProxy();

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Must be set before the labels are made, because createLabel pads them by a sixth of it:
		// 120 px gives 20 px at top and bottom.
		mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

		mHeader = createLabel(context);
		mFooter = createLabel(context);
		// Runs inside this base constructor, before the subclass's own field initialisers, so the
		// subclass gets only the context to build from.
		mRefreshableView = createRefreshableView(context);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the view all the height the visible labels leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = mPullDistance / 6;
		label.setPadding(0, padding, 0, padding);
		label.setVisibility(View.GONE);
		return label;
	}

	/** 建立被刷新的视图（代码中新建，不带 XML 属性） */
	protected abstract T createRefreshableView(Context context);

	/** 视图已在最顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 视图已在最底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return mProxy;
	}

	/** 下拉头是否显示：下拉刷新时为 true，上拉加载时为 false */
	public boolean isHeaderShown() {
		return mHeader.getVisibility() == View.VISIBLE;
	}

	/** 刷新结束，收起头尾 */
	public void onRefreshComplete() {
		// Also the only way out of STATE_REFRESHING, so pulling works again only after this call.
		mState = STATE_RESET;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches are never intercepted during a refresh, so the child keeps scrolling.
		if (mState == STATE_REFRESHING)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mState = STATE_RESET;
			break;
		case MotionEvent.ACTION_MOVE:
			startPullIfNeeded(event.getY() - mInitialY);
			break;
		}
		// True once a pull has begun, which takes the rest of the gesture away from the child and
		// sends it to onTouchEvent.
		return mState == STATE_PULL_START || mState == STATE_PULL_END;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING)
			return false;
		// Positive dy means the finger moved down, which is a pull from the top.
		float dy = event.getY() - mInitialY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没有接收按下时，只有在顶部或底部才接着处理这次拖动
			mInitialY = event.getY();
			mState = STATE_RESET;
			// Answering false when the view is mid-list turns the gesture down, so no MOVE or UP
			// of it comes back here.
			return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			// A pull is started at most once per gesture; after that only the label text follows
			// the finger.
			if (mState == STATE_RESET)
				startPullIfNeeded(dy);
			updateLabels(dy);
			return true;
		case MotionEvent.ACTION_UP:
			// With mPullDistance 120 px, releasing 150 px below the down point refreshes, while
			// releasing 100 px below resets everything through onRefreshComplete.
			if (mState == STATE_PULL_START && dy >= mPullDistance) {
				startRefreshing(mHeader);
			} else if (mState == STATE_PULL_END && -dy >= mPullDistance) {
				startRefreshing(mFooter);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return false;
	}

	private void startPullIfNeeded(float dy) {
		// Top is tested first, so when both edges are ready (short content) a downward drag is
		// always a refresh, and an upward one counts only in BOTH mode.
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mState = STATE_PULL_START;
			mHeader.setVisibility(View.VISIBLE);
		} else if (-dy > mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mState = STATE_PULL_END;
			mFooter.setVisibility(View.VISIBLE);
		}
		updateLabels(dy);
	}

	private void updateLabels(float dy) {
		if (mState == STATE_PULL_START)
			setLabel(mHeader, dy >= mPullDistance ? "松开刷新" : "下拉刷新");
		else if (mState == STATE_PULL_END)
			setLabel(mFooter, -dy >= mPullDistance ? "松开加载更多" : "上拉加载更多");
	}

	private void startRefreshing(TextView shown) {
		// State is set before the listener runs, so a listener that calls onRefreshComplete right
		// away ends in RESET.
		mState = STATE_REFRESHING;
		setLabel(shown, shown == mHeader ? "正在刷新..." : "正在加载...");
		if (mListener != null)
			mListener.onRefresh(this);
	}

	private void setLabel(TextView label, String text) {
		// The base text is kept in the tag so that setLastUpdatedLabel can rebuild the label later
		// with a new second line.
		label.setTag(text);
		if (mLastUpdated == null)
			label.setText(text);
		else
			label.setText(text + "\n最后更新：" + mLastUpdated);
	}

	/** 头尾文字的代理，调用者用它设置“最后更新”时间 */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdated = label;
			// A label that has never been set has no tag and is left alone; it picks up the time
			// on its next setLabel.
			if (mHeader.getTag() != null)
				setLabel(mHeader, (String) mHeader.getTag());
			if (mFooter.getTag() != null)
				setLabel(mFooter, (String) mFooter.getTag());
		}
	}
}
