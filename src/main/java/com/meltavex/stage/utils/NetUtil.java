/*
 * Android network and app-info helpers. It covers connectivity checks through ConnectivityManager,
 * a network label taken from the radios and the preferred APN, the installed version, and
 * synchronous HTTP calls that parse a 200 response into a JSONObject. The GET and POST overloads
 * that take a Context first call isConnnected and return null when nothing is connected. Otherwise
 * they build an HttpGet or HttpPost and hand it to getRespose, which uses a fresh
 * DefaultHttpClient for each call.
 */
package com.meltavex.stage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

	private static final String TAG = "NetUtil";

	/**
	 * String labels that getNetType returns; an empty string from getNetType means the lookup
	 * threw.
	 */
	public interface Type {
		String _WIFI = "WIFI";
		String _CMWAP = "CMWAP";
		String _GPRS = "GPRS";
	}

	public static Uri uri = Uri.parse("content://telephony/carriers");

    /**
     * Returns false whenever external storage is not MEDIA_MOUNTED, read-only mounts included. In
     * that case it first shows a long Toast asking the user to insert a memory card before
     * upgrading, so the Context must be able to show a Toast.
     */
    public static boolean checkSoftStage(Context context){
        boolean stage = true;
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(context, "检测到手机没有存储卡,请安装了内存卡后再升级。", Toast.LENGTH_LONG).show();
            stage = false;
        }
        return stage;
    }
    /**
     * 检查地址是否可以访问
     * @param url
     * @return
     */
    public static boolean checkURL(String url) {
		try {
			// Only HTTP 200 counts as reachable. Any other status, a malformed URL, a connect
			// taking longer than 5000 ms or any exception gives false; no read timeout is set.
			URL localURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) localURL
					.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");

			try {
				connection.connect();
				int code = connection.getResponseCode();
				LogUtil.d(TAG, ">>>>>>>>>>>>>>>> " + code + " <<<<<<<<<<<<<<<<<<");
				if (code == HttpURLConnection.HTTP_OK) {
					connection.disconnect();
					return true;
				} else {
					connection.disconnect();
					return false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				connection.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    
    /**
     * Reads this app's own package info and returns 0 when NameNotFoundException is thrown.
     */
    public static int getCurrentVersionCode(Context context){
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Same lookup as getCurrentVersionCode but returns the empty string on failure.
     */
    public static String getCurrentVersionName(Context context){
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Maps the mobile and Wi-Fi states to a label. Both connected gives GPRS, Wi-Fi only gives
     * WIFI, mobile only consults the preferred APN, and neither gives GPRS. A null NetworkInfo on
     * a device lacking one radio throws, and the outer catch then returns the empty string.
     */
    public static String getNetType(Context context){
		String type = "";
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (NetworkInfo.State.CONNECTED == wifiNetInfo.getState() && NetworkInfo.State.CONNECTED == mobNetInfo.getState()) { 
				type = Type._GPRS;
			} else if (NetworkInfo.State.CONNECTED != mobNetInfo.getState()
					&& NetworkInfo.State.CONNECTED == wifiNetInfo.getState()) {
				type = Type._WIFI;
			} else if (NetworkInfo.State.CONNECTED != wifiNetInfo.getState()
					&& NetworkInfo.State.CONNECTED == mobNetInfo.getState()) {
				type = Type._GPRS;
				// Reached only when mobile alone is connected. An APN named CMWAP in any letter
				// case gives CMWAP. CMNET, any other name, an empty cursor or a failed query
				// (caught by the inner catch) all leave GPRS.
				Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn"); 
				Cursor c = null;
				try {  
					c = context.getContentResolver().query(PREFERRED_APN_URI, 
							new String[] {"_id","apn", "type" }, null, null, null);
					c.moveToFirst();
					if (c.isAfterLast()) {
						type = Type._GPRS;
					} else{
						String apn = c.getString(1);
						if (apn.toUpperCase().equals("CMWAP")){
							type = Type._CMWAP;
						} else if (apn.toUpperCase().equals("CMNET")) {
							type = Type._GPRS;
						} else{
							type = Type._GPRS;
						}
					}
					c.close();
					} catch (Exception e) { 
						e.printStackTrace(); 
					} finally {
						if (c != null) {
							c.close();
						}
					}
			} else {
				type = Type._GPRS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * No connectivity check here; the result is whatever getRespose returns, null included.
	 */
	public static JSONObject getResponseForGet(String urlString) {
		return getRespose(new HttpGet(urlString));
	}

	public static JSONObject getResponseForGet(String urlString, Context context) {
		if (isConnnected(context)) {
			return getResponseForGet(urlString);
		}
		return null;
	}

	/**
	 * A null or empty URL returns null before any request is built. params goes straight into
	 * UrlEncodedFormEntity, and an UnsupportedEncodingException also yields null.
	 */
	public static JSONObject getResponseForPost(String urlString, List params) {
		if (urlString == null || urlString.length() == 0) {
			return null;
		}
		HttpPost request = new HttpPost(urlString);
		try {
			request.setEntity(new UrlEncodedFormEntity(params));
			return getRespose(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject getResponseForPost(String urlString, List params, Context context) {
		if (isConnnected(context)) {
			return getResponseForPost(urlString, params);
		}
		return null;
	}

	/**
	 * Parses the whole body as a JSONObject only when the status is 200. Any other status, a
	 * protocol or I/O error, or a body that is not a JSON object leaves null. The finally block
	 * shuts the connection manager down on every path, so the client is never reused.
	 */
	public static JSONObject getRespose(HttpUriRequest request) {
		JSONObject jsondata = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String results = EntityUtils.toString(response.getEntity());
				LogUtil.d(TAG, "results=" + results);
				jsondata = new JSONObject(results);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return jsondata;
	}

	/**
	 * True as soon as any network from getAllNetworkInfo is connected, whatever its type. A null
	 * manager, a null array or any exception gives false.
	 */
	public static boolean isConnnected(Context context) {

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						if (anInfo != null && anInfo.isConnected() && anInfo.getState() == NetworkInfo.State.CONNECTED){
							Log.e(TAG, "the net is ok");
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Checks availability, not connection. A null Context or a missing mobile NetworkInfo returns
	 * false.
	 */
	public static boolean isMobileConnected(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * method desc：是否处于漫游状态
	 * 
	 * @param context
	 * @return boolean  true:是 false：不是
	 */
	public static boolean isNetworkRoaming(Context context) {
		// True only when the active network is mobile and TelephonyManager reports roaming. Wi-Fi,
		// no active network or a missing service gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.w(TAG, "couldn't get connectivity manager");
		} else {
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && tm.isNetworkRoaming()) {
					Log.d(TAG, "network is roaming");
					return true;
				} else {
					Log.d(TAG, "network is not roaming");
				}
			} else {
				Log.d(TAG, "not using mobile network");
			}
		}
		return false;
	}

	/**
	 * isConnectedOrConnecting also counts a Wi-Fi link that is still being set up. A missing Wi-Fi
	 * NetworkInfo gives false.
	 */
	public static boolean isWifiDataEnable(Context context) {
		boolean isWifiDataEnable = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo != null) {
			isWifiDataEnable = mWiFiNetworkInfo.isConnectedOrConnecting();
		}
		return isWifiDataEnable;
	}
}
