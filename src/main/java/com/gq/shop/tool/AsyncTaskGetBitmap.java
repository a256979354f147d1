/*
 * Loads targetUrl with Universal Image Loader's blocking call off the UI thread. It sets the
 * bitmap only if the ImageView's tag still equals targetUrl, so a view reused for another address
 * keeps its newer image.
 */
package com.gq.shop.tool;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 下载 targetUrl 的图片，显示到 imageView（其标签仍为该地址时）。
 */
public class AsyncTaskGetBitmap extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Must be set before execute(). The strings passed to execute are ignored.
	 */
	public String targetUrl;
	public ImageView imageView;

	public AsyncTaskGetBitmap(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return ImageLoader.getInstance().loadImageSync(targetUrl);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// 根据标签路径,设置图片
		if (bitmap != null && imageView != null && targetUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
