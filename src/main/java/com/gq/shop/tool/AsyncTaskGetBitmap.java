package com.gq.shop.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 targetUrl 的图片，显示到 imageView（其标签仍为该地址时）。
 */
public class AsyncTaskGetBitmap extends AsyncTask<String, Void, Bitmap> {

	public String targetUrl;
	public ImageView imageView;

	public AsyncTaskGetBitmap(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(targetUrl).openConnection();
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// 根据标签路径,设置图片
		if (bitmap != null && imageView != null && targetUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
