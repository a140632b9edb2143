/*
 * Background service that, on each start command, records the current GMT+8 date and time in
 * fields and starts a PollingThread2 whose PollTask fetches push data. The response handler reads
 * those fields and flags, calls hasPassedTarget, and uses showNotification and pushMsgDao.
 * onCreate prepares the DAO and notification, so it must run before any poll; onDestroy clears
 * running and closes the DAO.
 */
package com.meltavex.stage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.RenRen;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 自定义服务
 */

public class PollingService extends Service {

	public static final String TAG = "PollingService";

	public static final String SERVICE_NAME = "com.meltavex.stage.service.MyPollingService";

	public static final long ONE_DAY_MILLIS = (long) 24 * 60 * 60 * 1000;

	public BaseApplication app;

	/**
	 * Set by PushResponseHandler when it picks the clock-in, rating or work reminder; nothing in
	 * this file clears them.
	 */
	boolean clockInPending, ratingPending, workPending;

	PushMsgDao pushMsgDao;

	private PollingThread2 pollingThread = null;

	/**
	 * Id for the next notification. showNotification posts under it and then increments it, so
	 * posted notifications do not replace each other.
	 */
	int notificationId = 1000;

	private Intent intent = null;

	private PendingIntent pendingIntent = null;

	private Notification notification = null;

	private NotificationManager notificationManager = null;

	/**
	 * Checked by PollingThread2 before it posts a poll. onDestroy sets it false and onStartCommand
	 * sets it true again.
	 */
	boolean running = true;

	Handler handler = null;

	/**
	 * Snapshot of the GMT+8 calendar taken in onStartCommand, -1 until the first start; month is
	 * 1-based.
	 */
	int year = -1;
	int month = -1;
	int dayOfMonth = -1;
	int hourOfDay = -1;
	private int minute = -1;
	int dayOfWeek = -1;

	/**
	 * Built when the service object is constructed, so it is bound to the looper of the
	 * constructing thread. onCreate copies it into handler, which is where polls are posted.
	 */
	public Handler messageHandler = new ServiceHandler(PollingService.this);

	int pollCount = 0;
	
	int notificationCount = 0;
	
	boolean otherPending = false;

	/**
	 * Builds one shared Notification that every showNotification call reuses, with sound, and
	 * auto-cancel when tapped.
	 */
	private void initNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 创建一个Notification
		notification = new Notification();

		// 获取音频文件URI
		Uri uri = Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
		notification.sound = uri;

		// 设置通知显示的图标
		notification.icon = 2130837518;

		// 点按时系统状态栏中显示的内容(滚动显示)
		notification.tickerText = "New Message";

		// 声音默认
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 点击信息栏后清除该通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * Sets the shared notification's time, points its tap action at MainActivity with message,
	 * number and date extras, and posts it. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
	 * with request code 0, so only the newest extras reach the activity.
	 */
	final void showNotification(String content, String number, String date) {
		notification.when = System.currentTimeMillis();
		intent = new Intent(PollingService.this, MainActivity.class);
		intent.putExtra("message", content);
		intent.putExtra("number", number);
		intent.putExtra("date", date);
		// 创建PendingIntent,实现在程序退出的情况下弹出Notification
		pendingIntent = PendingIntent.getActivity(PollingService.this, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 设置Notification信息
		notification.setLatestEventInfo(PollingService.this, "新消息 " + number+"发来短信" ,
				content, pendingIntent);
		// 启动通知栏显示新短信
		notificationManager.notify(notificationId, notification);

		LogUtil.i(TAG, "发出消息");

		notificationId++;
	}

	/**
	 * dayOfWeek uses Calendar numbering, 1 for Sunday through 7 for Saturday; any other value
	 * leaves the weekday blank.
	 */
	public void logSystemDate(int year, int month, int dayOfMonth, int dayOfWeek) {
		String week = "";
		if (dayOfWeek == 1) {
			week = "天";
		} else if (dayOfWeek == 2) {
			week = "一";
		} else if (dayOfWeek == 3) {
			week = "二";
		} else if (dayOfWeek == 4) {
			week = "三";
		} else if (dayOfWeek == 5) {
			week = "四";
		} else if (dayOfWeek == 6) {
			week = "五";
		} else if (dayOfWeek == 7) {
			week = "六";
		}
		LogUtil.v(TAG, "系统时间：" + year + "年" + month + "月" + dayOfMonth + "日/星期"
				+ week);
	}

	/**
	 * Sets a GMT+8 calendar to the given day of the current month at hourOfDay:00:00.000 and
	 * returns true when now is later. Example: at 10:30 GMT+8 with hour 9 it returns true; at
	 * 08:00 it returns false.
	 */
	public boolean hasPassedTarget(  int dayOfMonth,int hourOfDay) {
		boolean isAlarmPassed = true;
		long realtime = SystemClock.elapsedRealtime();
		long currentTime = System.currentTimeMillis();
		// 以指定日期的指定整点为目标时间
		Calendar todayCalendar = Calendar.getInstance();
		todayCalendar.setTimeInMillis(System.currentTimeMillis());
		// Changing the zone after setting the time keeps the instant, so the fields set below
		// apply in GMT+8.
		todayCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		
		todayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		todayCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		todayCalendar.set(Calendar.MINUTE, 0);
		todayCalendar.set(Calendar.SECOND, 0);
		todayCalendar.set(Calendar.MILLISECOND, 0);

		long alarmTime = todayCalendar.getTimeInMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataStr = format.format(date);

		if (currentTime > alarmTime) {
			// 开启了闹铃,但是闹铃的设置时间比当前时间要早,所以闹铃选定的是第二天的这个时间
			todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
			alarmTime = todayCalendar.getTimeInMillis();

		} else {

			realtime += (alarmTime - currentTime);
			isAlarmPassed = false;
		}

		return isAlarmPassed;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 后台服务创建时调用onCreate()
	@Override
	public void onCreate() {
		LogUtil.v(TAG, "***** onCreate()");
		app = (BaseApplication) this.getApplicationContext();
		pushMsgDao = new PushMsgDao(this);
		pushMsgDao.openDatabase();
		// 获取消息线程
		handler = messageHandler;
		initNotification();
	}

	// 后台服务销毁时调用onDestroy()
	@Override
	public void onDestroy() {
		running = false;
		if (pushMsgDao != null) {
			pushMsgDao.close();
			pushMsgDao = null;
		}
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
	}

	// 通过onStart()详细控制后台服务的行为
	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.v(TAG, "***** onStart()");
	}

	// 后台服务调用onStartCommand()启动服务
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.v(TAG, "***** onStartCommand()");
		Calendar todayCalendar = Calendar.getInstance();
		todayCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		int year = todayCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, hence the +1.
		int month = todayCalendar.get(Calendar.MONTH) + 1;
		int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		int hour = todayCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = todayCalendar.get(Calendar.MINUTE);
		int dayOfWeek = todayCalendar.get(Calendar.DAY_OF_WEEK);

		this.year = year;
		this.month = month;
		this.dayOfMonth = day;
		this.hourOfDay = hour;
		this.minute = minute;
		this.dayOfWeek = dayOfWeek;
		running = true;
		LogUtil.v(TAG, "***** new pollingThread");

		int useid = 0;
		if (RenRen.getUserInfo(this) != null && RenRen.getUserInfo(this).isValid()) {
			 useid = RenRen.getUserInfo(this).getUserId();
		}
		LogUtil.v(TAG, "***** new pollingThread useid:" + useid);
		// Each start command creates and starts a new thread, and that thread posts a single poll,
		// so repeated polling comes only from repeated start commands.
		pollingThread = new PollingThread2(this, BaseApplication.renRen);
		pollingThread.start();

		return START_STICKY; // run until explicitly stopped.
	}

}
