/*
 * Auto-scrolling image banner: a ViewPager fills the layout and a row of dots sits at its bottom
 * right. setImageUrls copies the entries into imageUrls, which the adapter reads for its page
 * count and for each page's image, and it rebuilds the dots through the page-change listener. A
 * daemon Timer advances the shared index on its own thread and posts a Message, and the Handler
 * then moves the pager to that index on the thread that built the view. Swipes come back through
 * onPageSelected, which repaints the dots and stores the new index, so the timer carries on from
 * the page the user left.
 */
package com.gq.shop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gq.shop.R;
import com.gq.shop.activity.PhotoView2Activity;
import com.gq.shop.activity.WebViewActivity;
import com.gq.shop.entity.BannerEntity;
import com.gq.shop.view.photo.Bimp;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerLayout extends RelativeLayout {
	MyViewPagerAdapter myViewPagerAdapter = null;
	MyViewPagerAdapter1 myViewPagerAdapter1 = null;
	/**
	 * Target of the zoom-out animation that MyViewPagerAdapter1 runs when a page is tapped.
	 */
	ViewPager viewPager1 = null;
	/**
	 * Read each time a page is built. When true, tapping a page opens either its link or the photo
	 * viewer. Pages already built keep the setting they were made with.
	 */
	public boolean ShowView = false;
	/**
	 * Both adapters and both dot rows read this list. setImageUrls replaces its contents rather
	 * than the list itself, so the adapters keep reading the same object.
	 */
	ArrayList<BannerEntity> imageUrls = new ArrayList<BannerEntity>();
	LinearLayout circleLayout = null;
	LinearLayout circleLayout1 = null;
	/**
	 * Pixel defaults, replaced from attributes in the three-argument constructor.
	 */
	int circleSize = 20, circleMargin = 10;
	boolean isCanClick = false;
	Handler myHandler = null;
	/**
	 * Written by the timer thread in MyTimerTask and by the UI thread in onPageSelected and
	 * setImageUrls. Read by the Handler when it moves the pager.
	 */
	int index = 0;// 当前索引
	/**
	 * Auto-scroll period in ms. Values from 1 to 999 are raised to 1000, and 0 or less turns
	 * auto-scroll off.
	 */
	private int interval=4000;
	private Timer timer;
	/**
	 * Created during field initialization, while imageUrls is still empty, so its constructor adds
	 * no dots and never touches circleLayout, which is still null then. Dots appear only once
	 * setImageUrls calls reSet.
	 */
	MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
	MyOnPageChangeListener1 myOnPageChangeListener1 = new MyOnPageChangeListener1();
	ViewPager viewPager;
	DisplayImageOptions options;

	public BannerLayout(Context context) {
		// Only calls super. The pager, dots, handler and timer are set up by the three-argument
		// constructor alone.
		super(context);
	}

	@SuppressLint({ "Recycle", "HandlerLeak" })
	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.AdvertisementComponent);
		// Defaults are 20 px dots, a 10 px gap, no click, and 4000 ms.
		circleSize = (int) mTypedArray.getDimension(R.styleable.AdvertisementComponent_bannerDotSize, 20);
		circleMargin = (int) mTypedArray.getDimension(R.styleable.AdvertisementComponent_bannerDotGap, 10);
		isCanClick = mTypedArray.getBoolean(R.styleable.AdvertisementComponent_bannerClickable, false);
		interval=mTypedArray.getInt(R.styleable.AdvertisementComponent_bannerInterval, 4000);

		// 圆点
		circleLayout = new LinearLayout(getContext());
		circleLayout1 = new LinearLayout(getContext());

		// Each page shows the mrpic drawable while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, and a corner radius of 0 keeps them square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mrpic)
				.showImageForEmptyUri(R.drawable.mrpic)
				.showImageOnFail(R.drawable.mrpic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

		// 显示照片的Pager
		viewPager = new ViewPager(getContext());

		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
		viewPager.setCurrentItem(0);

		RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added first so that the dot row, added next, draws on top of the pages.
		addView(viewPager, viewPagerLayoutParams);

		// ============================
		RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The dots sit at the bottom right corner, with 15 px of space on the right.
		circleLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 1); // 底部显示
		circleLayoutParams.addRule(ALIGN_PARENT_RIGHT, 1); // 右侧显示
		circleLayoutParams.setMargins(0, 0, 15, 0);

		circleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(circleLayout, circleLayoutParams);

		// =============================

		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// This Handler is bound to the Looper of the thread that ran the constructor, so
				// setCurrentItem runs there even though the timer posts from its own thread. It
				// ignores msg.what and jumps to whatever index holds.
				viewPager.setCurrentItem(index);
				super.handleMessage(msg);
			}

		};
		
		if(interval>0)
		{
			// Example: an attribute of 500 becomes 1000 ms. An attribute of 0 skips this block, so
			// no timer runs.
			if (interval < 1000)
				interval = 1000;
			MyTimerTask timerTask = new MyTimerTask();
			// A daemon timer, so it does not keep the process alive. The delay of 0 makes the
			// first tick fire at once. It is cancelled on detach and started again on attach.
			timer = new Timer(true);
			timer.schedule(timerTask, 0, interval);
		}
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a timer, so the first attach finds it non-null and
		// does nothing. After a detach, this starts a new timer whose first tick waits a full
		// interval. The myHandler check keeps an instance from the one-argument constructor, which
		// has no handler, from scheduling.
		if (timer == null && myHandler != null && interval > 0) {
			timer = new Timer(true);
			timer.schedule(new MyTimerTask(), interval, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so the field is cleared, which tells
			// onAttachedToWindow to create a fresh one.
			timer.cancel();
			timer = null;
		}
	}

	public void setImageUrls(List<BannerEntity> urls) {
		// The entries are copied into the existing list, but the BannerEntity objects themselves
		// stay shared with the caller.
		imageUrls.clear();
		imageUrls.addAll(urls);
		// `getItemPosition` answers POSITION_NONE, so pages that already exist are built again.
		myViewPagerAdapter.notifyDataSetChanged();
		// Rebuilds the dots for the new size, with the first one highlighted to match index 0
		// below.
		myOnPageChangeListener.reSet();
		index = 0;
		// The jump to page 0 goes through the same Handler the timer uses, rather than calling
		// setCurrentItem here.
		Message message = new Message();
		message.what = 2;
		myHandler.sendMessage(message);
	}

	/**
	 * Keeps one dot ImageView per entry in circles, in the same order as imageUrls, and repaints
	 * them on every page change.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		ArrayList<ImageView> circles = new ArrayList<ImageView>();

		public MyOnPageChangeListener() {
			circles.clear();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						circleSize, circleSize);
				// The first dot starts highlighted and the rest use icon_dot2. The last dot gets
				// no right margin unless it is also the first. With 3 dots of 20 px and a 10 px
				// gap, the row is 20+10+20+10+20 = 80 px wide.
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				}
				view.setLayoutParams(layoutParams);
				circleLayout.addView(view);
				circles.add(view);
			}
		}

		public void reSet() {
			circles.clear();
			// Clears the layout as well as the list, so repeated setImageUrls calls do not stack
			// rows of dots.
			circleLayout.removeAllViews();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						circleSize, circleSize);
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				}
				view.setLayoutParams(layoutParams);
				circleLayout.addView(view);
				circles.add(view);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights only the dot at the selected position. For example, with 4 dots and arg0
			// = 2, dot 2 gets icon_dot and dots 0, 1 and 3 get icon_dot2.
			for (int i = 0; i < circles.size(); i++) {
				ImageView view = circles.get(i);
				if (i == arg0)
					view.setBackgroundResource(R.drawable.icon_dot);
				else
					view.setBackgroundResource(R.drawable.icon_dot2);
			}
			// Storing the position lets the next timer tick continue from a page the user swiped
			// to.
			index = arg0;
		}

	}

	/**
	 * Same dot logic as MyOnPageChangeListener, but applied to circleLayout1. It also moves the
	 * main viewPager to the selected page.
	 */
	private class MyOnPageChangeListener1 implements ViewPager.OnPageChangeListener {
		ArrayList<ImageView> circles = new ArrayList<ImageView>();

		public MyOnPageChangeListener1() {
			circles.clear();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						circleSize, circleSize);
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				}
				view.setLayoutParams(layoutParams);
				circleLayout1.addView(view);
				circles.add(view);
			}
		}

		public void reSet() {
			circles.clear();
			circleLayout1.removeAllViews();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						circleSize, circleSize);
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.icon_dot2);
				}
				view.setLayoutParams(layoutParams);
				circleLayout1.addView(view);
				circles.add(view);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < circles.size(); i++) {
				ImageView view = circles.get(i);
				if (i == arg0)
					view.setBackgroundResource(R.drawable.icon_dot);
				else
					view.setBackgroundResource(R.drawable.icon_dot2);
			}
			index = arg0;

			// Keeps viewPager on the same page as the pager this listener is attached to.
			viewPager.setCurrentItem(arg0);
		}

	}

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Wraps after the last page, so with 3 entries index goes 0, 1, 2, 0. With no entries
			// the test compares against -1, fails, and index stays 0.
			if (index < imageUrls.size() - 1)
				index++;
			else
				index = 0;
			// The tick runs on the Timer's thread, so it only hands off through the Handler and
			// never touches the pager directly.
			Message message = new Message();
			message.what = 2;
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Builds one item_adv page per entry in imageUrls and returns the page view itself as the key
	 * object, which isViewFromObject matches by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		MyViewPagerAdapter() {
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_adv, container,
					false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			if (ShowView) {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no link, opens the photo viewer on every banner image joined with
						// "|", plus this page's position. For example, images a, b and c with a
						// tap on b send url "a|b|c" and index 1. With a link, opens the web view
						// with that link and the entry's title instead.
						if (imageUrls.get(position).getLinkUrl() == null
								|| imageUrls.get(position).getLinkUrl()
										.equals("")) {
							Intent intent = new Intent(getContext(),
									PhotoView2Activity.class);
							String imgUrl = "";
							for (BannerEntity item : imageUrls) {
								if (imgUrl.equals("")) {
									imgUrl = item.getImageUrl();
								} else {
									imgUrl = imgUrl + "|" + item.getImageUrl();
								}
							}
							intent.putExtra("url", imgUrl);
							intent.putExtra("index", position);
							getContext().startActivity(intent);
							return;
						}

						Intent intent = new Intent(getContext(),
								WebViewActivity.class);
						intent.putExtra("url",
								imageUrls.get(position).getLinkUrl());
						intent.putExtra("title",
								imageUrls.get(position).getTitle());
						getContext().startActivity(intent);
					}
				});
			}
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// The spinner shows while the image loads and hides on either success or failure.
			ImageLoader.getInstance().displayImage(
					imageUrls.get(position).getImageUrl(), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							// Appends each loaded bitmap to the shared Bimp.bmpView list. Nothing
							// in this class removes them.
							Bimp.bmpView.add(loadedImage);
						}
					});
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Second adapter over the same imageUrls. Its pages are centered without scaling and have no
	 * link handling, and tapping any page shrinks viewPager1 to zero on both axes over 200 ms. It
	 * keeps PagerAdapter's default getItemPosition, so pages already built are not rebuilt when
	 * the data changes.
	 */
	private class MyViewPagerAdapter1 extends PagerAdapter {

		private LayoutInflater inflater;

		MyViewPagerAdapter1() {
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_adv, container,
					false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnimatorSet scaleDown = new AnimatorSet();
					// All four callbacks are empty, so nothing follows the shrink.
					scaleDown.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {

						}

						@Override
						public void onAnimationRepeat(Animator arg0) {

						}

						@Override
						public void onAnimationEnd(Animator arg0) {

						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}
					});
					ObjectAnimator shrinkX = ObjectAnimator.ofFloat(viewPager1,
							"scaleX", 0f);

					ObjectAnimator shrinkY = ObjectAnimator.ofFloat(viewPager1,
							"scaleY", 0f);
					scaleDown.playTogether(shrinkX, shrinkY);
					scaleDown.setDuration(200);
					scaleDown.start();

				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage(
					imageUrls.get(position).getImageUrl(), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);

						}
					});
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
