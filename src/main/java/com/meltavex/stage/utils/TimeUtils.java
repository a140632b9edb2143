/*
 * Another pass-through to DataUtil.showTime, giving the same "MM-dd HH:mm" text.
 */
package com.meltavex.stage.utils;

/**
 * 刷新时间文字（同 DataUtil.showTime）
 */
public class TimeUtils {

	public static String formatTime(long millis) {
		return DataUtil.showTime(millis);
	}
}
