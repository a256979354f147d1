/*
 * Shrinks bitmaps by power-of-two sampling so that neither side drops below 480 x 800 where the
 * source allows it.
 */
package com.gq.shop.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class PictureUtil {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** 压缩为较小的图片（JPEG后缩小到 480x800 左右） */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Re-encodes as JPEG at quality 80, then decodes the bytes twice: first bounds only, to
		// learn the size, then fully with the chosen sample size.
		image.compress(Bitmap.CompressFormat.JPEG, 80, out);
		byte[] data = out.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** 缩小读入图片文件 */
	public static Bitmap getSmallBitmap(String path) {
		return UtilHelper.getBitmapFromFile(path, MAX_WIDTH, MAX_HEIGHT);
	}

	/** 使宽高不小于 reqWidth x reqHeight 的最大缩小倍数 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// Example: 2000 x 3000 against 480 x 800. Halving gives 1000 x 1500, which fits, so sample
		// becomes 2. Quartering gives 500 x 750, and 750 < 800 stops the loop, so 2 is returned.
		// An image already smaller keeps 1.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
