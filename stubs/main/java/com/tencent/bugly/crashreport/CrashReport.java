/*
 * Stand-in for Bugly's crash report service (com.tencent.bugly.crashreport.CrashReport), which is served only as an AAR.
 * It records the app id and logs it; no crash is reported anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private static String sAppId;

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		sAppId = appId;
		Log.d("CrashReport", "init " + appId + (isDebug ? " (debug)" : ""));
	}
}
