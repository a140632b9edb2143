package com.meltavex.stage.common;

/**
 * 启动时由 BaseApplication 设置的全局值
 */
public class AppConfig {

	/** 屏幕密度 */
	public static float fontScale = 1.0f;
	public static float scaleX = 1.0f;
	/** H5 资源解压目录 */
	public static String avatarUrl;
	/** 照片目录 */
	public static String schoolName;
	/** 下载缓存目录 */
	public static String city;
	/** 屏幕宽度 */
	public static int titleBarHeight;
	/** 屏幕高度 */
	public static int statusBarHeight;
}
