// Stand-in for the Umeng update SDK (no served jar): keeps the settings; the update check asks the
// replacement server (stubs/server, GET http://api.installments.example/umeng/update); the SDK's
// dialog is a plain dialog with the release's version and update log. No release package is served
// here, so the download fetches nothing: the dialog's update button only closes it.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Only the static calls the app makes. update(Context) sends the installed version_code and
 * version_name in the background and reports to the listener on the main thread: 0 with the
 * response when the server has a newer version, 1 when not, 3 when the server cannot be reached.
 * The answer is also kept where the SDK keeps it (um_update_info / serial_update_info).
 */
public class UmengUpdateAgent {

	static final String UPDATE_URL = "http://api.installments.example/umeng/update";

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

	public static void update(final Context context) {
		final UmengUpdateListener listener = updateListener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 3;
				UpdateResponse response = new UpdateResponse(null);
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					InputStream in = new URL(UPDATE_URL + "?version_code=" + info.versionCode + "&version_name="
							+ URLEncoder.encode(info.versionName + "", "UTF-8")).openStream();
					JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
					in.close();
					context.getSharedPreferences("um_update_info", Context.MODE_PRIVATE).edit()
							.putString("serial_update_info", data.toString()).commit();
					response = new UpdateResponse(data);
					status = response.hasUpdate ? 0 : 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int result = status;
				final UpdateResponse answer = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUpdateReturned(result, answer);
						}
					}
				});
			}
		}).start();
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(context, response);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/**
	 * Nothing is ever downloaded, so there is no file.
	 */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startInstall(Context context, File file) {
	}

	/**
	 * Nothing is served to download (see the top of this file).
	 */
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
