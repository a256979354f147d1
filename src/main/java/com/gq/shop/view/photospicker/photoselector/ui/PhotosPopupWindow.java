/*
 * Bottom popup that offers album, camera and cancel for adding product pictures. Album queries
 * MediaStore for image paths, shows them in a dialog grid, and each tap appends a PhotoModel to
 * the list shared with the anchor grid's adapter, then refreshes that adapter. The anchor must
 * therefore be a GridView whose adapter is a BaseAdapter. Camera makes a target Uri, stores its
 * path in imgUrl and launches under REQUEST_CAMERA. Every button dismisses the popup first.
 */
package com.gq.shop.view.photospicker.photoselector.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gq.shop.R;
import com.gq.shop.tool.UtilHelper;
import com.gq.shop.view.photospicker.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片来源选择：相册、拍照、取消。相册在对话框里列出手机上的图片，点一张就直接加入共用的
 * photos 列表（不超过上限、不重复）并刷新锚点网格；拍照把目标文件路径记在 imgUrl，由 activity
 * 以请求码 REQUEST_CAMERA 接收结果。
 */
public class PhotosPopupWindow extends PopupWindow implements View.OnClickListener {

	/** 拍照请求码，activity 的 onActivityResult 处理 */
	public static final int REQUEST_CAMERA = 10020;

	/** 最近一次拍照的目标文件路径 */
	public String imgUrl;

	private Activity activity;
	private View anchor;
	/**
	 * The same list object that the anchor grid's adapter shows, so additions here appear there
	 * once the adapter is notified.
	 */
	private List<PhotoModel> photos;
	/**
	 * Upper bound on photos.size(); album taps add nothing once the list reaches it.
	 */
	private int max;

	public PhotosPopupWindow(Activity activity, View anchor, List<PhotoModel> photos, int max) {
		super(activity);
		this.activity = activity;
		this.anchor = anchor;
		this.photos = photos;
		this.max = max;
		View view = View.inflate(activity, R.layout.layout_image_camera, null);
		view.findViewById(R.id.imgFolder).setOnClickListener(this);
		view.findViewById(R.id.btnCamera).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
	}

	public void showPopupWindow() {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch means cancel needs no case of its own, and the album dialog
		// or camera never opens over the popup.
		dismiss();
		switch (v.getId()) {
		case R.id.imgFolder:
			showAlbum();
			break;
		case R.id.btnCamera:
			Uri uri = UtilHelper.generateImageUri();
			// Kept in the public field before the camera starts, so the code that handles the
			// REQUEST_CAMERA result can find the file the shot goes to.
			imgUrl = uri.getPath();
			UtilHelper.doTakePhoto(activity, uri, REQUEST_CAMERA);
			break;
		}
	}

	/** 相册：列出手机上的图片，新的在前 */
	private void showAlbum() {
		final List<String> paths = new ArrayList<String>();
		// Only the DATA column (the file path) is asked for, newest first by DATE_ADDED, so column
		// 0 of each row is that path.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor counts as no pictures and falls through to the toast below.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			Toast.makeText(activity, "手机里没有图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// Each cell is a quarter of the screen width tall while the grid has 3 columns; a 1080 px
		// wide screen gives 270 px tall cells.
		final int size = activity.getResources().getDisplayMetrics().widthPixels / 4;
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is always an ImageView made below, so the cast holds, and scale
				// type and height are set only once, when the cell is created.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(activity);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				}
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
				return image;
			}
		});
		// The positive button has no listener, so it only closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("相册")
				.setView(grid).setPositiveButton("完成", null).create();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// contains compares with PhotoModel.equals, so a picture already in the list is
				// not added twice.
				PhotoModel photo = new PhotoModel(paths.get(position));
				// Taps after the list is full still arrive here and add nothing, and the size
				// check that follows closes the dialog.
				if (photos.size() < max && !photos.contains(photo)) {
					photos.add(photo);
					// 刷新锚点网格（GoodsAddActivity 的图片网格）
					((BaseAdapter) ((GridView) anchor).getAdapter()).notifyDataSetChanged();
				}
				// 选满后关闭相册
				if (photos.size() >= max)
					dialog.dismiss();
			}
		});
		dialog.show();
	}
}
