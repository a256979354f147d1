/*
 * Backs a grid of product pictures that has one cell per PhotoModel in the caller's list, plus an
 * add cell at the end while the list holds fewer than max entries. Photo cells load their picture
 * through the shared ImageLoader, and the add cell shows a fixed placeholder. The list is read
 * live on every call, so callers change it and then call notifyDataSetChanged.
 */
package com.gq.shop.view.photospicker.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gq.shop.R;
import com.gq.shop.view.photospicker.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品图片网格：前面的格子显示已选图片，图片少于上限时最后多一个“添加”格子。
 * 图片列表与调用者共用，不复制。
 */
public class PhotoSelectAdapter extends BaseAdapter {

	private Context context;
	private List<PhotoModel> photos;
	private int max;

	public PhotoSelectAdapter(Context context, List<PhotoModel> photos, int max) {
		super();
		this.context = context;
		this.photos = photos;
		this.max = max;
	}

	@Override
	public int getCount() {
		// With max 4, three photos give 4 cells (the last is the add cell), and four photos give 4
		// cells with no add cell.
		return photos.size() + (photos.size() < max ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so it answers null.
		return position < photos.size() ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_photo, null);
		}
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
		if (position < photos.size()) {
			ImageLoader.getInstance().displayImage(getImageUri(photos.get(position)), imgPhoto);
		} else {
			// 添加格子：取消这个复用格子上未完成的加载，显示占位图
			ImageLoader.getInstance().cancelDisplayTask(imgPhoto);
			imgPhoto.setImageResource(R.drawable.mrpic);
		}
		return convertView;
	}

	/** 网络图片直接用地址，本地图片加 file:// */
	static String getImageUri(PhotoModel photo) {
		if (photo.isFromNet())
			return photo.getOriginalPath();
		return "file://" + photo.getOriginalPath();
	}
}
