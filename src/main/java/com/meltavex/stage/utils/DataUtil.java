/*
 * Formats timestamps with a new SimpleDateFormat on each call, using the device's default locale
 * and time zone.
 */
package com.meltavex.stage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示和日期格式化
 */
public class DataUtil {

	/** 下拉刷新的时间文字，如 "12-16 20:48" */
	public static String showTime(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
	}

	/** 按 pattern 格式化日期，pattern 为空时精确到毫秒（"yyyyMMddHHmmssSSS"，推送消息以此为 id） */
	public static String dateFormat(Date date, String pattern) {
		// A null or an empty pattern both fall back to the 17-digit millisecond form.
		if (pattern == null || "".equals(pattern)) {
			pattern = "yyyyMMddHHmmssSSS";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
