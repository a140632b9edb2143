/*
 * Forwards to ShowToast.showCustom with the same context, text and duration.
 */
package com.meltavex.stage.utils;

import android.content.Context;

/**
 * 提示（同 ShowToast.showCustom）
 */
public class ToastUtils {

	public static void show(Context context, String text, int duration) {
		ShowToast.showCustom(context, text, duration);
	}
}
