/*
 * Wraps android.util.Log so that every call does nothing unless DebugFlags.DEBUG_ENABLED is true.
 * Messages pass through String.valueOf, so a null message prints as "null".
 */
package com.meltavex.stage.utils;

import android.util.Log;

import com.meltavex.stage.DebugFlags;

/**
 * 日志输出，仅在 DebugFlags.DEBUG_ENABLED 时打印
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void v(String tag, String msg) {
		if (DebugFlags.DEBUG_ENABLED) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DebugFlags.DEBUG_ENABLED) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DebugFlags.DEBUG_ENABLED) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DebugFlags.DEBUG_ENABLED) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DebugFlags.DEBUG_ENABLED) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		// This overload logs the full stack trace of the Throwable as the message.
		if (DebugFlags.DEBUG_ENABLED) Log.e(tag, Log.getStackTraceString(t));
	}
}
