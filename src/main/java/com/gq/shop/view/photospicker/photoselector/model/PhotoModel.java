/*
 * A serializable photo entry passed between screens in intents. Identity is the path alone, so
 * equals and hashCode ignore fromNet and checked. This lets list remove and contains match a copy
 * that came back through an intent.
 */
package com.gq.shop.view.photospicker.photoselector.model;

import android.graphics.Bitmap;

import com.gq.shop.tool.UtilHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 一张商品图片。本地图片的 originalPath 是文件路径，网络图片（编辑时从服务器取得，fromNet）是图片地址。
 * 两张图片路径相同即视为同一张。
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean fromNet;
	private boolean checked;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isFromNet() {
		return fromNet;
	}

	public void setFromNet(boolean fromNet) {
		this.fromNet = fromNet;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 网络图片的Base64，保存时原图随之上传。
	 * 在界面线程调用，所以下载放在工作线程里，等它结束；取不到图片时为 ""。
	 */
	public String getBase64Image() {
		// The one-element array lets the Runnable hand the bitmap back. If join is interrupted the
		// slot may still be null, and getImageBase64 then returns "".
		final Bitmap[] bitmap = new Bitmap[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker until Universal Image Loader has the image, or null on
				// failure.
				bitmap[0] = ImageLoader.getInstance().loadImageSync(originalPath);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return UtilHelper.getImageBase64(bitmap[0]);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PhotoModel))
			return false;
		String path = ((PhotoModel) o).originalPath;
		// Two null paths count as equal, consistent with hashCode returning 0 for null.
		return originalPath == null ? path == null : originalPath.equals(path);
	}

	@Override
	public int hashCode() {
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
