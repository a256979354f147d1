/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface); no jar of it is served.
 * It only logs what the app asks of the push service (started, alias and tags, stopped); no messages are received.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPush";

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.d(TAG, "alias=" + alias + " tags=" + tags);
	}

	/**
	 * Empty, while the JPush SDK's onResume and onPause record usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		Log.d(TAG, "stopPush");
	}
}
