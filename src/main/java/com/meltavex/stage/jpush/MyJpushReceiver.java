/*
 * Handles JPush broadcasts for the app: onReceive dispatches on the intent action, logs the
 * extras, and records which branch ran in jpushType. Custom messages received while MainActivity
 * is in the foreground become local notifications. Received notifications are parsed for a code,
 * user id, job id and links, broadcast within the app, and stored through PushMsgDao by
 * saveMessage. Opened notifications are routed by their code either to an activity or, when the
 * main screens are visible, to an in-app broadcast. Connection changes and the app's own data
 * action upload a device identifier for a logged-in user, and at most twice per reset of initCount
 * they register tags through the handler. Parsed values live in instance fields, so a later
 * broadcast on the same instance keeps earlier values for any key its extras lack.
 */
package com.meltavex.stage.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.commodity.activity.PartTimeJobsH5Activity;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.my.ui.CustomOpenJpushActivity;
import com.meltavex.stage.my.ui.EventActivity;
import com.meltavex.stage.my.ui.MyOrderNew;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJpushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyJpushReceiver";

	/**
	 * Created and opened on the first saveMessage call, then closed in that call's finally block.
	 */
	PushMsgDao msgDao = null;
	/**
	 * Created on the first saveMessage call and then reused, so every later call on this instance
	 * reads the same captured time.
	 */
	Calendar calendar = null;
	private int currentYear, currentMonth, currentDay;
	private String date = "";
	Context context;
	private BaseApplication application;
	/**
	 * Filled from the url key of notification extras; a later broadcast without that key keeps the
	 * previous value.
	 */
	private String url = null;
	/**
	 * Only overwritten by a non-zero code in extras, so extras without a code keep whatever an
	 * earlier broadcast on this instance set; saveMessage stores it as text.
	 */
	private int pushCode = 0; // 默认为0
	private String userId = "0"; // 默认为0
	private int jobId = 0;
	private String title = "";
	private String alert = "";// 消息内容
	/**
	 * Reused by saveMessage as the stored image link unless a page link replaces it.
	 */
	private String imgUrl = "";

	/**
	 * Capped at two in the connection-change branch, and reset to zero by a resume extra on that
	 * broadcast or through setInitCount.
	 */
	private int initCount = 0; // 设置标签次数

	private static final String SIM_RECORD_URI = "content://com.sec.provider.simrecord";
	/**
	 * Values set: 1 registration id, 2 custom message, 3 notification received, 4 notification
	 * opened, 5 rich push callback, 6 connection change, 7 the app's data action; unregister and
	 * unknown actions leave it unchanged.
	 */
	private int jpushType = 0; // last handled broadcast type

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in the field because setTags, setAlias and the broadcast calls use this.context
		// rather than a parameter.
		this.context = context;
		Bundle bundle = intent.getExtras();
		LogUtil.d(TAG, "[MyJpushReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));
		// Fetched once per instance and reused by reportClientId and by the job-list links in
		// handleNotificationReceived.
		if (application == null) {
			application = (BaseApplication) this.context
					.getApplicationContext();
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtil.d(TAG,
					"[MyJpushReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			jpushType = 1;
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			Log.d(TAG, "接收UnRegistration Id : "
					+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		}

		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.d(TAG, "[MyJpushReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Shows and stores something only while MainActivity is in the foreground; otherwise
			// the message is only logged.
			showNotification(context, bundle);
			jpushType = 2;
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.d(TAG, "[MyJpushReceiver] 接收到推送下来的通知=>通知栏");
			LogUtil.d(
					TAG,
					"[MyJpushReceiver] 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
							+ "");
			jpushType = 3;
			// Called after jpushType is set, so the log line in handleNotificationReceived shows
			// 3.
			handleNotificationReceived(this.context, bundle, intent);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) { // 处理推送回来的数据
			LogUtil.d(TAG, "[MyJpushReceiver] 用户点击打开了通知");
			// Starts empty, so a notification without extras skips the JSON routing and opens
			// CustomOpenJpushActivity instead.
			String extras = "";
			if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
				extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			}
			if (bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) != null) {
				title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			}
			if (bundle.getString(JPushInterface.EXTRA_ALERT) != null) {
				alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			}
			if (!"".equals(extras)) {
				JSONObject extraJson = null;
				try {
					extraJson = new JSONObject(extras);
					if (extraJson != null) {
						// Each key overwrites its field only when present and non-zero or
						// non-empty; otherwise the value from an earlier broadcast on this
						// instance stays.
						if (extraJson.optInt("code", 0) != 0) {
							pushCode = extraJson.optInt("code", 0);
						}
						if (!"".equals(extraJson.optString("uid"))) {
							userId = extraJson.optString("uid");
						}
						if (extraJson.optInt("job_id") != 0) {
							jobId = extraJson.optInt("job_id", 0);
						}
						if (!"".equals(extraJson.optString("url"))) {
							url = extraJson.optString("url");
						}
						if (!"".equals(extraJson.optString("img_url"))) {
							imgUrl = extraJson.optString("img_url");
						}
					}
					LogUtil.d(TAG, "extraJson：" + extraJson);
				} catch (JSONException e) {
					// A parse error is only printed; the routing below still runs with whatever
					// field values are current.
					e.printStackTrace();
				}

				// Routing order: code 6 with a url opens EventActivity; codes -1 to 5 broadcast or
				// open MainActivity; 8 to 11 open the credit page; 12 opens orders; anything else
				// falls to the last branch. For example, code 6 with no url skips the first branch
				// and ends in the last one.
				if (url != null && !"".equals(url) && pushCode == 6) {
					Intent openActivity = new Intent(context,
							EventActivity.class);
					openActivity.putExtra("event_id", 1);
					openActivity.putExtra("url", url);
					openActivity.putExtra("img_url", imgUrl);
					// The whole JPush bundle is passed on as well, after the explicit extras.
					openActivity.putExtras(bundle);

					LogUtil.d(TAG, "extras: " + bundleToString(bundle));
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver
					// context; CLEAR_TOP closes activities above an existing instance in the task.
					openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(openActivity);
					LogUtil.d(TAG, "测试推送活动");
				} else if (pushCode == -1) {
					// When either main screen is visible, the click is handed to it by an in-app
					// broadcast carrying the job details; otherwise MainActivity is started with
					// is_job_open set. Codes -1 through 5 below repeat this same pair of branches.
					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						// Type and job id are sent as strings; for example, code 3 and job 42
						// become "3" and "42".
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}
				} else if (pushCode == 1) {
					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}
				} else if (pushCode == 2) {

					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {

						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}

				} else if (pushCode == 3) {

					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);
						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}

				} else if (pushCode == 4) {

					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}

				} else if (pushCode == 5) {

					if (MainActivity.isForeground
							|| PartTimeJobsH5Activity.isOpenForeground) {

						LogUtil.i(TAG, title + "," + pushCode + "," + jobId
								+ "," + alert);
						Intent browserIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						browserIntent.putExtra("NOTICE", true);
						browserIntent.putExtra("title", title);
						browserIntent.putExtra("type", pushCode + "");
						browserIntent.putExtra("is_job_open", true);
						browserIntent.putExtra("job_id", jobId + "");
						browserIntent.putExtra("uid", userId);
						browserIntent.putExtra("message", alert);
						if (extras != null) {
							browserIntent.putExtra("extras", extras);
						}
						this.context.sendBroadcast(browserIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_job_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}
				} else if (pushCode == 8 || pushCode == 9 || pushCode == 10
						|| pushCode == 11) {// 跳转到征信认证页面
					// Codes 8, 9, 10 and 11 all open the same page with is_open false.
					Intent openActivity = new Intent(context,
							MyCreditIdentificationActivity.class);

					Bundle creditBundle = new Bundle();
					creditBundle.putBoolean("is_open", false);
					openActivity.putExtras(creditBundle);

					openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(openActivity);
				} else if (pushCode == 12) {// 跳转到我的订单页面
					Intent openActivity = new Intent(context,
							MyOrderNew.class);
					Bundle creditBundle = new Bundle();
					creditBundle.putBoolean("is_open", false);
					openActivity.putExtras(creditBundle);

					openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(openActivity);
				} else {
					// Only MainActivity counts here, not PartTimeJobsH5Activity. The broadcast
					// carries just message and type, and the started activity gets is_open true
					// instead of is_job_open.
					if (MainActivity.isForeground) {
						Intent mIntent = new Intent(
								"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
						mIntent.putExtra("message", alert);
						mIntent.putExtra("type", pushCode + "");
						this.context.sendBroadcast(mIntent);
					} else {
						Intent openActivity = new Intent(context,
								MainActivity.class);
						Bundle journeyBundle = new Bundle();
						journeyBundle.putBoolean("is_open", true);
						openActivity.putExtras(journeyBundle);

						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(openActivity);
					}
				}

			} else {
				// Without extras, the full bundle goes to CustomOpenJpushActivity.
				Intent openActivity = new Intent(context,
						CustomOpenJpushActivity.class);
				openActivity.putExtras(bundle);
				openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(openActivity);

				LogUtil.i(TAG, "打开自定义普通的Activity消息列表界面");
			}
			jpushType = 4;
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			LogUtil.d(TAG, "[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// 在这里根据 JPushInterface.EXTRA_EXTRA 的内容处理代码，比如打开新的Activity，
			// 打开一个网页等..
			String link = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Nothing is opened when the extra is absent.
			if (link != null) {
				Uri uri = Uri
						.parse(link);
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves resolution to activities whose intent
				// filters accept a browsable VIEW of this URI.
				viewIntent.setComponent(null);
				viewIntent.setSelector(null);
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ActivityNotFoundException, thrown when nothing can handle the URI, is logged
				// instead of ending the receiver call.
				try {
					this.context.startActivity(viewIntent);
				} catch (ActivityNotFoundException e) {
					LogUtil.e(TAG, "无法打开地址:" + link);
				}
			}
			jpushType = 5;
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			// A resume extra of any value resets the tag counter, allowing two more tag attempts.
			if (intent.getStringExtra("resume") != null) {
				initCount = 0;
			}
			String registrationId = JPushInterface.getRegistrationID(this.context);
			// The udid from AliasUtil serves both as the tag string and as the client id reported
			// to the server.
			String client_id = AliasUtil.getUdid(context, "");
			LogUtil.w(TAG, "[MyJpushReceiver] " + "获取连接状态变化广播传过来的值 "
					+ registrationId + ", " + intent.getAction()
					+ " connected state change to " + connected + ",udid:"
					+ client_id + ",initjpush:" + initCount);
			if (connected) {
				// Example: after a reset, the first two connected broadcasts call setTags and
				// raise initCount to 1 and then 2; the third only reports the client id.
				if (initCount < 2) {
					initCount++;
					setTags(client_id);
				}
				reportClientId(application, this.context, bundle, client_id);
			} else {
				LogUtil.d(TAG,
						"[MyJpushReceiver] " + "no connected state change to "
								+ connected);
			}
			jpushType = 6;
		} else if ("com.meltavex.stage.RECEIVED_DATA_ACTION"
				.equals(intent.getAction())) {
			// Connectivity is only logged; the report below is sent whether or not the network is
			// up.
			boolean connected = NetUtil.isConnnected(context);
			String client_id = AliasUtil.getUdid(context, "");

			LogUtil.w(TAG, "[MyJpushReceiver] " + "重新设置上报广播传过来的值 "
					+ intent.getAction() + " connected state change to "
					+ connected + ",client_id:" + client_id);
			reportClientId(application, this.context, bundle, client_id);
			jpushType = 7;
		} else {
			LogUtil.d(TAG, "[MyJpushReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and the connection flag as a boolean, because
		// getString returns null for values of other types; every other key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key)); // 接受到推送下来的通知的ID
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 前台时收到自定义消息，显示通知并存入数据库
	 */
	private void showNotification(Context context, Bundle bundle) {
		// Nothing happens when MainActivity is not in the foreground: no notification and no
		// database row.
		if (MainActivity.isForeground) {
			String title = "";
			if (bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) != null) {
				title = bundle
						.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			}
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setContentText(message);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(title + "");
			builder.setDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_LIGHTS);
			builder.setAutoCancel(true);

			// Tapping sends this broadcast instead of starting an activity, carrying title,
			// message and raw extras.
			Intent mClickIntent = new Intent(
					"com.meltavex.stage.MESSAGE_RECEIVED_ACTION");
			mClickIntent.putExtra("NOTICE", true);
			mClickIntent.putExtra("title", title);
			mClickIntent.putExtra("is_open", false);
			mClickIntent.putExtra("message", message);
			if (extras != null) {
				mClickIntent.putExtra("extras", extras);
			}
			// Math.random() times 10, truncated, gives 0 to 9; for example, 0.73 becomes 7. The
			// same number is the PendingIntent request code and the notification id, so a repeated
			// number replaces the earlier notification and, through FLAG_UPDATE_CURRENT, its
			// intent extras.
			int notificationId = (int) (Math.random() * 10);
			PendingIntent mContentIntent = PendingIntent.getBroadcast(context,
					notificationId, mClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(mContentIntent);

			// 获取自定义数据，点击事件
			JSONObject extraJson = null;
			int num = 0;
			int iconType = 0;
			// Concatenating with an empty string turns a null message into the four-letter text
			// null for storage.
			String messageText = "" + message;
			String url = "";
			if (extras != null) {
				try {
					extraJson = new JSONObject(extras);
					if (extraJson != null) {
						num = extraJson.optInt("num");
						// From here, title holds the extras value, empty when the key is absent;
						// the notification then keeps the bundle title, but saveMessage below
						// receives the extras value.
						title = extraJson.optString("title", "");
						iconType = extraJson.optInt("iconType", 0);
						extraJson.optString("type", "0");
					}
					LogUtil.d(TAG, "extraJson：" + extraJson);
				} catch (JSONException e) {
				}
			}
			if (!"".equals(title)) {
				builder.setContentTitle(title);
			}
			int iconId = R.drawable.ic_launcher;
			// iconType 1 selects the success icon; 0 and any other value keep the launcher icon.
			switch (iconType) {
			case 0:
				iconId = R.drawable.ic_launcher;
				break;
			case 1:
				iconId = R.drawable.ic_user_success;
				break;

			default:
				iconId = R.drawable.ic_launcher;
				break;
			}

			builder.setSmallIcon(iconId);
			// The count is shown only when positive; a missing num reads as 0.
			if (num > 0) {
				builder.setNumber(num);
			}
			Notification nt = null;
			nt = builder.build();
			// These flags are added after build, so they apply on top of what the builder set.
			nt.flags |= Notification.FLAG_SHOW_LIGHTS;
			nt.flags |= Notification.FLAG_AUTO_CANCEL;
			// 字符串描述通知激活后播放的一组振动数据。
			nt.vibrate = new long[] {};
			((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
					notificationId, nt);
			// This formatted time is passed in the message-id position of saveMessage, and url
			// stays empty, so the stored image link is the imgUrl field.
			String date = "" + DataUtil.dateFormat(new Date(), "");
			int userId = 0;
			// Logged-out users are stored under user id 0.
			if (BaseApplication.user != null && BaseApplication.user.isLogin()) {
				userId = BaseApplication.user.getUid();
			}
			// 存入数据库
			saveMessage(context, "" + userId, date, "0", title, messageText,
					notificationId, url, 0);

		}
	}

	/**
	 * 处理收到的通知：解析附加数据，发送广播并存入数据库
	 */
	private void handleNotificationReceived(Context context, Bundle bundle,
			Intent intent) {
		LogUtil.d(TAG, "[MyJpushReceiver] " + "intent - " + intent.getAction()
				+ ",jpushType:" + jpushType);
		// Any exception, including one from saveMessage, is printed and swallowed so the receiver
		// call returns normally.
		try {
			String msgId = "";
			String title = "";
			String alert = "";
			int nid = 0;
			String extras = null;
			String msgType = "0";
			String url = "";

			if (bundle.getString(JPushInterface.EXTRA_MSG_ID) != null) {
				msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			}
			if (bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) != null) {
				title = bundle
						.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			}
			if (bundle.getString(JPushInterface.EXTRA_ALERT) != null) {
				alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			}

			if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
				// The notification id is read only for the received action; otherwise 0 is stored.
				nid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			}

			if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
				extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			}
			if (extras != null) {
				JSONObject extraJson = null;

				try {
					extraJson = new JSONObject(extras);
					if (extraJson != null) {
						if (extraJson.optInt("code", 0) != 0) {
							pushCode = extraJson.optInt("code", 0);
						}
						if (!"".equals(extraJson.optString("uid"))) {
							userId = extraJson.optString("uid");
						}

						if (extraJson.optInt("job_id", 0) != 0) {
							jobId = extraJson.optInt("job_id", 0);
						}
						// msgType becomes "1" only when the extras carry a url and the code is 6;
						// in every other case it is "0", the tab for which saveMessage swaps in
						// the page link as the image.
						if (pushCode != 6) {
							msgType = "0";
						}

						if (!"".equals(extraJson.optString("url"))) {
							this.url = extraJson.optString("url");
							// With a url present, the stored and broadcast message text becomes
							// the url instead of the alert.
							alert = this.url;
							if (pushCode == 6) {
								msgType = "1";
							} else {
								msgType = "0";
							}

						}

						if (!"".equals(extraJson.optString("img_url"))) {
							imgUrl = extraJson.optString("img_url");
						}

						// Codes 0, 6 and 7 are only logged: no page link and no broadcast.
						if (pushCode == 0 || pushCode == 6 || pushCode == 7) {
							LogUtil.d(TAG, "" + pushCode);
						} else {
							// Page links: codes 2, 4 and 5 end in the job id, each under its own
							// path, while 3 and -1 point at the job list of application.jobListId.
							// For example, code 2 with job_id 42 gives a link ending in 42.
							if (pushCode == 2 || pushCode == 4) {

								url = "http://h5.shop.example/#/job/checkin/"
										+ jobId;
							} else if (pushCode == 3) {
								url = "http://h5.shop.example/#/job/list/"
										+ application.jobListId + "/1";
							} else if (pushCode == 5) {

								url = "http://h5.shop.example/#/job/review/"
										+ jobId;
							} else if (pushCode == -1) {
								url = "http://h5.shop.example/#/job/list/"
										+ application.jobListId + "/1";
							} else {

								LogUtil.d(TAG, "" + pushCode);
							}

							LogUtil.d(TAG, "" + url);
							// The broadcast carries type and job id as strings, plus the uid
							// field, which may come from an earlier broadcast if this one has no
							// uid.
							if (!msgType.equals("1")) {
								LogUtil.i(TAG, "" + title + "," + pushCode + ","
										+ jobId + "," + alert);
								Intent mIntent = new Intent(
										"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
								mIntent.putExtra("NOTICE", true);
								mIntent.putExtra("title", title);

								mIntent.putExtra("type", pushCode + "");
								mIntent.putExtra("job_id", jobId + "");
								mIntent.putExtra("uid", userId);
								mIntent.putExtra("message", alert);
								if (extras != null) {
									mIntent.putExtra("extras", extras);
								}
								context.sendBroadcast(mIntent);
							} else if (MainActivity.isForeground) {
								Intent mIntent = new Intent(
										"com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION");
								mIntent.putExtra("message", alert);
								mIntent.putExtra("type", pushCode + "");
								this.context.sendBroadcast(mIntent);
							} else {
								Intent openActivity = new Intent(context,
										MainActivity.class);
								Bundle openBundle = new Bundle();
								openBundle.putBoolean("is_open", false);
								openActivity.putExtras(openBundle);
								openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(openActivity);
							}
						}

						LogUtil.d(TAG, "extraJson2：" + extraJson.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs for every received notification, even without extras or after a parse error.
			// userId and jobId are the instance fields, so absent keys store earlier values or the
			// defaults "0" and 0.
			saveMessage(context, userId, msgId, msgType, title, alert, nid,
					url, jobId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param userId
	 *            ：用户ID
	 * @param mesId
	 *            ：消息ID
	 * @param title
	 *            ：消息标题
	 * @param alert
	 *            ：消息内容
	 */
	public void saveMessage(Context context, String userId, String mesId,
			String tabType, String title, String alert, int nid, String url,
			int jobId) {
		// Starts from the imgUrl field; for tab "0" a non-empty url replaces it, so a page link
		// built from the code is stored in the image column.
		String mImgUrl = imgUrl;
		try {
			if (msgDao == null) {
				msgDao = new PushMsgDao(context);
				msgDao.openDatabase();
			}
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			currentYear = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, hence the +1; the stored date joins year, month and day
			// with hyphens and no zero padding.
			currentMonth = calendar.get(Calendar.MONTH) + 1;
			currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			date = currentYear + "" + currentMonth;
			if("0".equals(tabType)){
				if(!"".equals(url)){
					mImgUrl = url;
				}
			}
			if (!"".equals(this.context)) {
				// pushCode comes from the field, not a parameter, so it is whatever code was last
				// parsed on this instance.
				msgDao.insertMessage(userId, mesId, tabType, pushCode + "",
						title, nid, alert, currentYear + "-" + currentMonth
								+ "-" + currentDay, mImgUrl, jobId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			msgDao.close();
		}
	}

	/**
	 * 将极光的regId与sn关联
	 */
	private void reportClientId(final BaseApplication application,
			final Context context, Bundle bundle, final String client_id) {
		// Reports only for a logged-in user; otherwise it just logs.
		if (BaseApplication.user != null) {

			LogUtil.d(TAG, "" + client_id + "" + BaseApplication.user.isLogin());
		}
		if (BaseApplication.user != null
				&& BaseApplication.user.isLogin()) {
			String appid = AliasUtil.getAppId(context);
			final int uid = BaseApplication.user.getUid();
			// The appid parameter is built as client id, app id, underscore, user id; for example,
			// client abc, app id 7 and uid 15 give abc7_15.
			String deviceSn = client_id + "" + appid + "_" + uid;
			RequestParams params = new RequestParams();
			LogUtil.i(TAG, "getclient_send");
			params.put("user_id", uid + "");
			params.put("token", BaseApplication.user.getToken() + "");
			params.put("appid", deviceSn);
			params.put("type", "1");
			params.put("client_id", client_id);
			LogUtil.d(TAG, "登录之后***客户端发送唯一标识服务器端信息get 设备ID:"
					+ deviceSn + ",isrequstClient:"
					+ application.isRequestClient + ",client_id:" + client_id);
			// The response goes to DeviceIdUploadHandler, which is given this receiver, the
			// application and the context.
			HttpRequests.get(context, "https://audit.shop.example/getSendSn", params,
					new DeviceIdUploadHandler(this, application, context));

		} else {
			LogUtil.d(TAG, ">>>用户未登录无法上报数据");
		}

	}

	/**
	 * What-codes of the messages posted to handler by setAlias and setTags.
	 */
	static final int MSG_SET_ALIAS = 1001;
	static final int MSG_SET_TAGS = 1002;

	private void setAlias(String alias) {
		// An empty or invalid alias shows a short toast and posts nothing.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!AliasUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}

		// The alias string travels as the message object.
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private void setTags(String tags) {
		if (TextUtils.isEmpty(tags)) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}
		// Comma-separated tags go into a LinkedHashSet, keeping first-seen order and dropping
		// duplicates, so "a,b,a" yields [a, b]. One invalid tag aborts the whole set with a toast.
		String[] sArray = tags.split(",");
		Set<String> mSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!AliasUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(context, "",
						Toast.LENGTH_SHORT).show();
				return;
			}
			mSet.add(sTagItme);
		}

		// The set travels as the message object of MSG_SET_TAGS.
		handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, mSet));
	}

	/**
	 * Built with this receiver instance when the receiver is constructed; setAlias and setTags
	 * post to it.
	 */
	final Handler handler = new AliasTagHandler(MyJpushReceiver.this);

	/**
	 * Callback objects built around this receiver, one for alias results and one for tag results.
	 */
	final TagAliasCallback aliasCallback = new AliasResultCallback(
			MyJpushReceiver.this);

	final TagAliasCallback tagCallback = new TagResultCallback(
			MyJpushReceiver.this);

	/**
	 * Lets other code reset or set the counter that caps tag attempts in the connection-change
	 * branch.
	 */
	public void setInitCount(int initCount) {
		this.initCount = initCount;
	}
}
