package com.gq.shop.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

		urls = getIntent().getStringExtra("url").split("\\|");
		lblCaption = (TextView) findViewById(R.id.lblCaption);
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);

		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mrpic)
				.showImageForEmptyUri(R.drawable.mrpic)
				.showImageOnFail(R.drawable.mrpic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoView2Activity.this);
				ImageLoader.getInstance().displayImage(urls[position], image, options);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lblCaption.setText((position + 1) + "/" + urls.length);
			}
		});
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
