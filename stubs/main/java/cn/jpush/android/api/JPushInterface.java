/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface); no jar of it is served.
 * It only records what the app asks of the push service (started, alias and tags, resumed, stopped) and logs it;
 * no messages are received.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPush";

	private static boolean sInited;
	private static boolean sStopped;
	private static boolean sResumed;
	private static String sAlias;
	private static Set<String> sTags;

	public static void init(Context context) {
		sInited = true;
		sStopped = false;
		Log.d(TAG, "init");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		sAlias = alias;
		sTags = tags;
		Log.d(TAG, "alias=" + alias + " tags=" + tags);
	}

	public static void onResume(Context context) {
		sResumed = true;
	}

	public static void onPause(Context context) {
		sResumed = false;
	}

	public static void stopPush(Context context) {
		sStopped = true;
		Log.d(TAG, "stopPush");
	}
}
