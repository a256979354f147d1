/*
 * Starts a screen for result under the fixed REQUEST_PREVIEW code, copying the optional bundle
 * into the intent's extras, so the caller's onActivityResult can tell this result apart by that
 * code.
 */
package com.gq.shop.view.photospicker.photoselector.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 图片选择用的辅助
 */
public class CommonUtils {

	/** 预览请求码，activity 的 onActivityResult 处理 */
	public static final int REQUEST_PREVIEW = 10010;

	/** 打开画面并等待结果，结果以请求码 REQUEST_PREVIEW 返回 */
	public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_PREVIEW);
	}
}
