/*
 * A process-wide static list of loaded bitmaps, shared by every code that fills or reads it.
 */
package com.gq.shop.view.photo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加载的广告图片
 */
public class Bimp {
	public static List<Bitmap> bmpView = new ArrayList<Bitmap>();
}
