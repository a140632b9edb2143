// Stand-in for the Umeng analytics SDK (no served jar): analytics are no-ops; the online parameters come
// from the replacement server (stubs/server, GET http://api.installments.example/umeng/config).
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only the static calls the app makes. Events and page views are dropped.
 */
public class MobclickAgent {

	static final String CONFIG_URL = "http://api.installments.example/umeng/config";
	/** Where the fetched online parameters are kept. */
	static final String CONFIG_PREFS = "umeng_online_config";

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
	 * Value of the online parameter key as last fetched by updateOnlineConfig; "" when none.
	 */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Fetches the online parameters in the background ({"status":200,"data":{key:value,...}}) and
	 * keeps them; on failure the last ones stay.
	 */
	public static void updateOnlineConfig(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(CONFIG_URL).openStream();
					JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
					in.close();
					SharedPreferences.Editor editor = prefs.edit();
					for (Iterator<String> it = data.keys(); it.hasNext();) {
						String key = it.next();
						editor.putString(key, data.optString(key));
					}
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
