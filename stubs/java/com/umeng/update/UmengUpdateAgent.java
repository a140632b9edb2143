// Stand-in for the Umeng update SDK (no served jar): keeps the settings, reports "no update".
package com.umeng.update;

import android.content.Context;

import java.io.File;

/**
 * Only the static calls the app makes. update(Context) does not ask any server; it reports
 * status 1 (no update) to the listener at once, on the calling thread.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener = null;
	private static UmengDownloadListener downloadListener = null;
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		UmengUpdateListener listener = updateListener;
		if (listener != null) {
			listener.onUpdateReturned(1, new UpdateResponse(null));
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	/**
	 * Nothing is ever downloaded, so there is no file.
	 */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startInstall(Context context, File file) {
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	/**
	 * Back to the defaults: no listeners, wifi only, automatic popup.
	 */
	public static void setDefault() {
		updateListener = null;
		downloadListener = null;
		updateOnlyWifi = true;
		updateAutoPopup = true;
	}
}
