/*
 * Starts an activity from the given one; launch and start do exactly the same thing.
 */
package com.meltavex.stage.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开界面
 */
public class IntentLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
