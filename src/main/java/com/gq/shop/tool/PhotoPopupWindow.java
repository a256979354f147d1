/*
 * Shows a bottom sheet with album, camera and cancel choices as soon as it is constructed. Album
 * and camera each store a fresh file uri in ImageUri, start an activity for result and then
 * dismiss the sheet. The calling Activity must keep this window and read ImageUri in
 * onActivityResult for request code 1 or 2 to find the written image.
 */
package com.gq.shop.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gq.shop.R;

/**
 * 头像来源选择（相册/拍照），建立后即在底部显示。
 * 两种方式的图片都写入 ImageUri：相册为请求码 1（选图并裁剪到 ImageUri），拍照为请求码 2。
 */
public class PhotoPopupWindow extends PopupWindow {

	public Uri ImageUri;

	public PhotoPopupWindow(final Activity activity, View anchor) {
		super(activity);
		View view = View.inflate(activity, R.layout.layout_image_camera, null);

		// 相册
		view.findViewById(R.id.imgFolder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album intent carries crop extras, so the picker is asked to crop to an 800 x
				// 800 square written to ImageUri, not to return the picked file itself.
				ImageUri = UtilHelper.generateImageUri();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				UtilHelper.putCropExtras(intent, ImageUri, 800);
				activity.startActivityForResult(intent, 1);
				dismiss();
			}
		});
		// 拍照
		view.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new uri on each tap, so a photo from an earlier tap is never overwritten.
				ImageUri = UtilHelper.generateImageUri();
				UtilHelper.doTakePhoto(activity, ImageUri, 2);
				dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable and outside-touchable, together with a background drawable, let a tap outside
		// or the back key close the sheet.
		setFocusable(true);
		setOutsideTouchable(true);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
