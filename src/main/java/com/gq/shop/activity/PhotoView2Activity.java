/*
 * Shows a swipeable set of images whose addresses arrive joined in one intent extra, starting at a
 * chosen index with a "current/total" caption. onCreate splits the extra into urls and builds one
 * ImageView per address. It hands the views to ViewPagerAdapter, then updates the caption from the
 * page-change listener and also once directly for the start page. The back button only finishes
 * the activity.
 */
package com.gq.shop.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 看大图：extra "url" 是用 "|" 连接的图片地址，extra "index" 是先显示的一张；标题显示“第几张/共几张”。
 */
public class PhotoView2Activity extends BaseActivity implements View.OnClickListener {

	private String[] urls;
	private TextView lblCaption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);

		// split takes a regex, so the pipe is escaped to match it literally; "a|b|c" gives three
		// pages. A string with no pipe gives one page.
		urls = getIntent().getStringExtra("url").split("\\|");
		lblCaption = (TextView) findViewById(R.id.lblCaption);
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);

		// Loading, empty address and failure all show the same placeholder drawable. Memory and
		// disk caching let a reopened image skip the download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mrpic)
				.showImageForEmptyUri(R.drawable.mrpic)
				.showImageOnFail(R.drawable.mrpic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ArrayList<View> pages = new ArrayList<View>();
		for (String url : urls) {
			ImageView image = new ImageView(this);
			// displayImage returns at once and fills the view later, so every page exists before
			// any image has loaded.
			ImageLoader.getInstance().displayImage(url, image, options);
			pages.add(image);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lblCaption.setText((position + 1) + "/" + urls.length);
			}
		});
		// The caption is set here because when index is 0 the pager is already on page 0 and
		// onPageSelected is not called. Index 2 with five urls shows "3/5".
		int index = getIntent().getIntExtra("index", 0);
		viewPager.setCurrentItem(index);
		lblCaption.setText((index + 1) + "/" + urls.length);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
