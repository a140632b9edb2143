// Stand-in for the Umeng analytics SDK (no served jar): no-op.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Only the static calls the app makes. Events and page views are dropped.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Value of the online parameter key. There is no online configuration yet, so every key
	 * gives "".
	 */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void updateOnlineConfig(Context context) {
	}
}
