/*
 * Stand-in for Bugly's crash report service (com.tencent.bugly.crashreport.CrashReport), which is served only as an AAR.
 * It logs the app id; no crash is reported anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		// Sets no crash handler, unlike the Bugly SDK.
		Log.d("CrashReport", "init " + appId + (isDebug ? " (debug)" : ""));
	}
}
