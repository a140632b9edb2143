/*
 * Once the device finishes booting, starts a repeating alarm that launches PollingService every 10
 * seconds. Also offers a helper that checks whether a service of a given class is running.
 */
package com.meltavex.stage.my.boot;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meltavex.stage.service.PollingService;
import com.meltavex.stage.utils.LogUtil;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {

@Override
	public void onReceive(Context context, Intent intent) {
		// This log line runs for every broadcast, but only the boot-completed action sets the
		// alarm.
		LogUtil.v("BootReceiver", "开机启动TTTTTTTTT*****");
        /* 接收开机广播 */
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
        	// 设置开机后定时启动服务
    			 Intent serverIntent = new Intent(context, PollingService.class);// 定时启动
                 // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent, so a repeated
                 // boot broadcast replaces the alarm rather than adding another.
                 PendingIntent pendingIntent = PendingIntent.getService(context, 0, serverIntent,  
                         PendingIntent.FLAG_UPDATE_CURRENT);  
                 AlarmManager alarm = (AlarmManager) context  
                             .getSystemService(Context.ALARM_SERVICE); 
                // 循环方式启动，时间间隔10秒
             	alarm.setRepeating(AlarmManager.ELAPSED_REALTIME,    SystemClock.elapsedRealtime(), 10000, pendingIntent); 	
             	LogUtil.v("BootReceiver", "BootReceiver开机启动*****");
        }

	}
	
	
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRuning = false;
		
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are inspected, so a service beyond those is reported
		// as not running.
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(30);
		if (runningServices.size() > 0) {
			for (int i = 0; i < runningServices.size(); i++) {
				// Matches on the full class name, such as
				// "com.meltavex.stage.service.PollingService", not the simple name.
				if (runningServices.get(i).service.getClassName().equals(className)) {
					isRuning = true;
					break;
				}
			}
		}
		return isRuning;
	}

}
