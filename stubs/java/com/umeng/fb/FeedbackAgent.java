// Stand-in for the Umeng feedback SDK (no served jar): a plain feedback screen (FeedbackActivity) that sends
// this device's texts to the replacement server (stubs/server, POST http://api.installments.example/umeng/feedback/send)
// and lists what the device has sent (POST /umeng/feedback/list).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls the app makes, and what its screen needs. This device is a random id made once and kept;
 * what it has sent is kept as sync last fetched it.
 */
public class FeedbackAgent {

	static final String FEEDBACK_URL = "http://api.installments.example/umeng/feedback/";
	static final String PREFS = "umeng_feedback";

	/** Told on the main thread the server's message, and whether it took the request. */
	interface Listener {
		void onReply(String message, boolean ok);
	}

	private final Context context;
	private final SharedPreferences prefs;

	public FeedbackAgent(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("device")) {
			prefs.edit().putString("device", UUID.randomUUID().toString()).commit();
		}
	}

	/** Fetches in the background what this device has sent, and keeps it. */
	public void sync() {
		sync(null);
	}

	void sync(Listener listener) {
		post("list", "", listener);
	}

	/** Sends the text in the background; the server refuses an empty one. */
	void send(String text, Listener listener) {
		post("send", text, listener);
	}

	/** What this device has sent, oldest first, as last fetched: {content, time}. */
	JSONArray sent() {
		try {
			return new JSONArray(prefs.getString("sent", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** Voice feedback needs a recorder, and there is none here: nothing opens. */
	public void openAudioFeedback() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	private void post(final String path, final String content, final Listener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message = "网络连接失败，请检查网络";
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(FEEDBACK_URL + path).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(("device=" + prefs.getString("device", "") + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
					in.close();
					message = reply.optString("message");
					ok = reply.optInt("status") == 200;
					if (ok && reply.has("data")) {
						prefs.edit().putString("sent", reply.optJSONArray("data").toString()).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String answer = message;
				final boolean taken = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onReply(answer, taken);
						}
					}
				});
			}
		}).start();
	}
}
