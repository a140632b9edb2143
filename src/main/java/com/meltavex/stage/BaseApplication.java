/*
 * Holds process-wide state. onCreate fills the AppConfig screen and directory values, points
 * CacheManager at the cache directory, and builds one RenRen that every static session and
 * preference alias refers to. Instance fields carry the located city, part-time, push and comment
 * state that screens read and write directly. The location methods share one LocationClient, and
 * startLocation must run first: until it does, requestLocation and stopLocation only change flags.
 * The package-private fields and helpers at the end hold the toast, dialog and parsed address used
 * while a location attempt is running.
 */
package com.meltavex.stage;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.utils.LogUtil;

import java.io.File;

/**
 * 应用入口：登录会话、城市和定位状态、偏好设置、第三方初始化
 */
public class BaseApplication extends Application {

	/** 登录用户（各处使用的别名都指向同一个对象） */
	public static RenRen user, userInfo, currentUser, account, session, loginUser, userManager,
			userSession, renRen;
	/** 偏好设置 */
	public static RenRen preferences, appConfig;
	/** 在线参数中的升级方式 */
	public static String updateMode;
	/** 定位结果回调 */
	public static LocationCallback locationCallback;

	// 定位城市
	public String cityId = "0";
	public String cityName = "";
	public int cityState = 0;
	public boolean needRelocate = false;
	public boolean isRelocating = false;
	public String address = "";
	public double latitude = 0.0;
	public double longitude = 0.0;
	/**
	 * Placeholder text that stays until cityFromAddress replaces it with a parsed city name.
	 */
	public String locatedCity = "正在定位所在位置..";
	/** 已定位的城市（id、名称） */
	public RenRen locationInfo;

	// 兼职
	public String city = "";
	public int cityLoadState = 0;
	public String jobListId = "0";

	// 推送
	public boolean pushConnected = false;
	public boolean pushIdReported = false;
	public boolean isRequestClient = false;

	// 活动评论
	public int lastCommentEventId = 0;
	public String lastCommentContent = "";

	public LocationClient locationClient;
	public BDLocationListener locationListener;

	// 定位过程（LocationReceiver 使用）
	String tag = "BaseApplication";
	/** 正在定位提示 */
	Toast locatingToast;
	/** 弹出定位失败框的界面 */
	Context dialogContext;
	AlertDialog.Builder dialogBuilder;
	AlertDialog failureDialog;
	/** 区县 */
	String district = "";

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConfig.density = dm.density;
		// scaleX is given the same density value, not a separate ratio.
		AppConfig.scaleX = dm.density;
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		AppConfig.downloadDir = new File(getCacheDir(), "download").getPath();
		AppConfig.h5Dir = new File(getFilesDir(), "h5").getPath();
		// Only the h5 directory is created here; the download and photo entries are paths that
		// nothing here creates.
		new File(AppConfig.h5Dir).mkdirs();
		AppConfig.photoDir = new File(getFilesDir(), "photo").getPath();
		// clearCache depends on this directory being set, so this line has to run in onCreate
		// before any screen can clear the cache.
		CacheManager.cacheDir = getCacheDir();

		RenRen renren = new RenRen(this);
		// All aliases point to the same instance, so a change made through any one of them is seen
		// through all the others.
		user = userInfo = currentUser = account = session = loginUser = userManager = userSession = renren;
		renRen = preferences = appConfig = renren;
		locationInfo = renren;
		// The saved city is restored only when an id was stored; otherwise cityId stays "0" and
		// cityName stays "". cityName takes whatever getCityName returns.
		if (renren.getCityId() != null) {
			cityId = renren.getCityId();
			cityName = renren.getCityName();
		}
	}

	/**
	 * 第三方初始化（推送）
	 */
	public void initThirdParty() {
		JPushInterface.init(this);
	}

	/**
	 * 开始定位，失败提示框显示在 context 上
	 */
	public void startLocation(Context context) {
		// Replaced on every call, so a failure dialog attaches to the screen that started locating
		// most recently.
		dialogContext = context;
		// The client and its listener are created once and reused by later calls, so the listener
		// is registered only once.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			locationListener = new LocationReceiver(this);
			locationClient.registerLocationListener(locationListener);
		}
		if (locatingToast == null) {
			// The toast is built once here but is not shown by this method.
			locatingToast = Toast.makeText(this, "正在定位...", Toast.LENGTH_SHORT);
		}
		locationClient.start();
	}

	public void requestLocation() {
		if (locationClient != null) {
			// The flag is set only when a client exists, so calling this before startLocation does
			// nothing.
			isRelocating = true;
			locationClient.requestLocation();
		}
	}

	public void stopLocation() {
		// The flag is cleared even when no client was ever created.
		isRelocating = false;
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * 清除缓存目录
	 */
	public void clearCache() {
		new CacheCleaner().run();
	}

	/** 定位类型说明 */
	String describeLocType(int locType) {
		// Maps BDLocation result types to readable text; any unmatched code falls to the default,
		// which includes the raw number.
		switch (locType) {
		case BDLocation.TypeGpsLocation:
			return "GPS定位结果";
		case 65:
			return "定位缓存的结果";
		case 68:
			return "网络连接失败时，离线定位结果";
		case BDLocation.TypeNetWorkLocation:
			return "网络定位结果";
		default:
			return "定位失败：" + locType;
		}
	}

	/** 从地址中取出城市名，例如 "广东省深圳市南山区" 得到 "深圳"，"广西壮族自治区南宁市" 得到 "南宁" */
	String cityFromAddress(String address) {
		String s = address;
		int p = s.indexOf("省");
		// The "省" marker is checked first, and "自治区" is checked only when no "省" is found; p + 3
		// skips the three characters of that marker.
		if (p >= 0) {
			s = s.substring(p + 1);
		} else if ((p = s.indexOf("自治区")) >= 0) {
			s = s.substring(p + 3);
		}
		int q = s.indexOf("市");
		// The test is q > 0, so a "市" at index 0 is kept, and with no "市" the remaining text is
		// kept whole. For example, "北京市朝阳区" has no province marker, q is 2, and the result is
		// "北京".
		if (q > 0) {
			s = s.substring(0, q);
		}
		// Besides returning the name, this also overwrites the application's cityName and
		// locatedCity.
		cityName = s;
		locatedCity = s; // 选择城市页的“当前定位城市”
		LogUtil.d(tag, "定位城市：" + s);
		return s;
	}

	/** 重试定位 */
	void retryLocation() {
		// Retry has no effect unless startLocation has already created the client.
		requestLocation();
	}

	/** 取消定位 */
	void cancelLocation() {
		// The failure dialog is closed before the client stops, so cancelling also removes the
		// prompt from the screen.
		if (failureDialog != null) {
			failureDialog.dismiss();
		}
		stopLocation();
	}
}
