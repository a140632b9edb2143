/*
 * Small null-tolerant string helpers used across the app.
 */
package com.meltavex.stage.common;

import com.meltavex.stage.utils.DateUtils;

/**
 * 通用工具
 */
public class CommonUtils {

	public static String friendly_time(String date) {
		try {
			// Any parse failure returns the input unchanged, so bad dates still show.
			return DateUtils.friendly_time(date);
		} catch (Exception e) {
			return date;
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || "".equals(s);
	}

	public static int toInt(String s, int def) {
		try {
			// " 42 " gives 42; null or "4x" fall back to def.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** 以逗号分隔 */
	public static String[] convertStrToArray(String s) {
		// Trailing empty fields are dropped, so "a,b," gives two items.
		return s.split(",");
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
