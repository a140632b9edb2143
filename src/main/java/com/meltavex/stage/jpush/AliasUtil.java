/*
 * Push-notification helpers for the alias and tags: input checks, network and toast shortcuts,
 * device id, and the push app key from the manifest.
 */
package com.meltavex.stage.jpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;

import java.util.regex.Pattern;

/**
 * 推送别名、标签工具
 */
public class AliasUtil {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, unlike CommonUtils.isEmpty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isConnnected(context);
	}

	public static void showToast(String msg, Context context) {
		ShowToast.showDefault(context, msg);
	}

	/** 设备号，取不到时用 def */
	public static String getUdid(Context context, String def) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null, empty or blank ANDROID_ID falls back to def.
		return isEmpty(id) ? def : id;
	}

	/** 清单中 JPUSH_APPKEY 的值 */
	public static String getAppId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get("JPUSH_APPKEY") != null) {
				// toString handles a key the manifest parsed as a number as well as text.
				return meta.get("JPUSH_APPKEY").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "" when the key is absent or the package lookup fails.
		return "";
	}

	/** 标签、别名只允许字母、数字、下划线和汉字 */
	public static boolean isValidTagAndAlias(String s) {
		// The pattern is compiled on every call.
		return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$").matcher(s).matches();
	}
}
