/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action. Both
 * methods build the same Intent with request code 0, so the PendingIntent built in cancelAlarm
 * matches the scheduled one and cancels it.
 */
package com.meltavex.stage.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {
	// 设置后台服务
	public static void startRepeatingAlarm(Context context, int pollingTime,
			Class serviceClass, String actionStr) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, serviceClass);
		intent.setAction(actionStr);
		// The first trigger is now on the elapsed-realtime clock, which does not wake a sleeping
		// device. pollingTime is in seconds, so 60 gives a 60000 ms interval.
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 从现在开始，每隔pollingTime秒启动一次Service
		am.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), pollingTime * 1000, pi);
	}

	// 取消后台服务
	public static void cancelAlarm(Context context, Class serviceClass,
			String actionStr) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, serviceClass);
		intent.setAction(actionStr);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}

}
