/*
 * Pages through a copy of the caller's photo list, with one ImageView per photo. pages and photos
 * stay index-aligned, so a delete removes the same position from both. The caption shows
 * position/count after every page change and delete. The back button, the back key and deleting
 * the last photo all leave through onBackPressed, which always returns RESULT_OK with the
 * remaining list under "photos".
 */
package com.gq.shop.view.photospicker.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.activity.BaseActivity;
import com.gq.shop.adapter.ViewPagerAdapter;
import com.gq.shop.view.photospicker.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右翻看商品图片，可删除当前图片。返回时把剩下的图片以 "photos" 交回（RESULT_OK）。
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<PhotoModel> photos;
	private List<View> pages = new ArrayList<View>();
	private ViewPager viewPager;
	private TextView lblCaption;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		// A copy, so deleting here never changes the caller's list before it reads the result.
		photos = new ArrayList<PhotoModel>((List<PhotoModel>) getIntent().getSerializableExtra("photos"));

		lblCaption = (TextView) findViewById(R.id.lblCaption);
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.btnDelete)).setOnClickListener(this);
		// One page per photo, in the same order, which the paired removals in onClick depend on.
		for (PhotoModel photo : photos) {
			ImageView image = new ImageView(this);
			ImageLoader.getInstance().displayImage(PhotoSelectAdapter.getImageUri(photo), image);
			pages.add(image);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(pages) {
			@Override
			public int getItemPosition(Object object) {
				// 删除后所有页面重建
				return POSITION_NONE;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCaption();
			}
		});
		showCaption();
	}

	private void showCaption() {
		// getCurrentItem is zero-based, so the third of five photos shows "3/5".
		lblCaption.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnDelete:
			// The current item is read twice, but nothing changes the pager between the two reads,
			// so both lists lose the same index.
			pages.remove(viewPager.getCurrentItem());
			photos.remove(viewPager.getCurrentItem());
			// 删完最后一张就返回
			if (photos.isEmpty()) {
				onBackPressed();
				return;
			}
			// The caption is refreshed after the adapter rebuilds, so it shows the reduced count.
			viewPager.getAdapter().notifyDataSetChanged();
			showCaption();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is sent even when nothing was deleted, so the caller can always replace its
		// list with this one.
		Intent data = new Intent();
		data.putExtra("photos", photos);
		setResult(RESULT_OK, data);
		finish();
	}
}
