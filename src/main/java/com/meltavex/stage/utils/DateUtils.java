/*
 * Parses strings in the "yyyy-M-d" style, optionally with a time, and compares them with the
 * current moment or describes how long ago they were.
 */
package com.meltavex.stage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：今天判断、友好时间
 */
public class DateUtils {

	public DateUtils() {
	}

	private static Date parse(String date) throws ParseException {
		// Strings longer than 10 characters are taken to include " HH:mm:ss"; shorter ones are
		// parsed as a date only.
		String pattern = date.length() > 10 ? "yyyy-M-d HH:mm:ss" : "yyyy-M-d";
		return new SimpleDateFormat(pattern).parse(date);
	}

	/** 日期（"yyyy-M-d" 开头）是否今天 */
	public static boolean isToday(String date) {
		// Any failure, including null input, reads as not today.
		try {
			String today = DataUtil.dateFormat(new Date(), "yyyy-M-d");
			return DataUtil.dateFormat(parse(date), "yyyy-M-d").equals(today);
		} catch (Exception e) {
			return false;
		}
	}

	/** 友好时间：刚刚、x分钟前、x小时前、x天前，更早显示日期 */
	public static String friendly_time(String date) throws ParseException {
		Date time = parse(date);
		// A time in the future gives a negative difference and lands in the first branch.
		long diff = System.currentTimeMillis() - time.getTime();
		long minutes = diff / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Integer division rounds down, so 150 minutes gives 2 hours; 10 days or more falls
			// through to the plain date.
			return (minutes / 60) + "小时前";
		} else if (minutes < 10 * 24 * 60) {
			return (minutes / (24 * 60)) + "天前";
		}
		return DataUtil.dateFormat(time, "yyyy-M-d");
	}
}
