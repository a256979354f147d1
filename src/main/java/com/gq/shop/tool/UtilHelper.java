/*
 * Static helpers for encoding, hashing, dp conversion and photos. generateImageUri names a
 * timestamped file under App.SDCADE_PATH, and doTakePhoto and cropImageUri start camera and crop
 * activities that write into such a uri. getBitmapFromFile and getImageBase64 then turn a file
 * into a scaled bitmap and a JPEG Base64 string.
 */
package com.gq.shop.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.gq.shop.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 常用工具
 */
public class UtilHelper {

	/** URL编码（UTF-8），null 为 "" */
	public static String toURLEncoded(String value) {
		if (value == null)
			return "";
		try {
			// Spaces become "+" and non-ASCII characters become %XX UTF-8 bytes, so "a b" gives
			// "a+b".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 计算MD5，小写十六进制 */
	public static String getMD5Str(String str) {
		try {
			// A null str throws NullPointerException. MD5 and UTF-8 exist on every Java platform,
			// so the checked exceptions are only rethrown unchecked.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits keeps leading zeros, so every result
				// is 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** dp 转为像素 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 图片压缩为JPEG后的Base64，没有图片时为 "" */
	public static String getImageBase64(Bitmap bitmap) {
		if (bitmap == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Base64.DEFAULT wraps the output with line breaks every 76 characters.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** 按宽高缩小读入图片文件 */
	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass returns no bitmap and only fills outWidth and outHeight. For an
		// unreadable file these are -1, so the sample stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = PictureUtil.calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Uri 对应的文件路径，取不到时为 null */
	public static String getPath(Context context, Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** 新建一个拍照用的图片文件Uri（以时间命名） */
	public static Uri generateImageUri() {
		File dir = new File(App.SDCADE_PATH);
		dir.mkdirs();
		// Creates only the directory. The file is just named here and is written later by the
		// camera or crop activity.
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/** 拍照，照片写入 uri */
	public static void doTakePhoto(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪为 size x size 的正方形，结果写回同一 uri */
	public static void cropImageUri(Activity activity, Uri uri, int size, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, uri, size);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Used by cropImageUri and by PhotoPopupWindow's album pick. It asks for a 1:1 crop of size x
	 * size saved as JPEG to output. return-data false makes the result come back through the file,
	 * not inside the intent.
	 */
	static void putCropExtras(Intent intent, Uri output, int size) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
	}
}
