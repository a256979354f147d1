/*
 * A short toast, and the installed versionName that ApkUpdateService compares with the server's
 * version.
 */
package com.gq.shop.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 界面辅助
 */
public class UIHelper {

	/** 短时间显示提示信息 */
	public static void shoToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 取得已安装版本的版本名 */
	public static String getApkVer(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives "", which compareVer reads as 0, so any nonzero server
			// version counts as newer.
			return "";
		}
	}
}
