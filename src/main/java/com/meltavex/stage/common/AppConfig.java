package com.meltavex.stage.common;

/**
 * 启动时由 BaseApplication 设置的全局值
 */
public class AppConfig {

	/** 屏幕密度 */
	public static float density = 1.0f;
	public static float scaleX = 1.0f;
	/** H5 资源解压目录 */
	public static String h5Dir;
	/** 照片目录 */
	public static String photoDir;
	/** 下载缓存目录 */
	public static String downloadDir;
	/** 屏幕宽度 */
	public static int screenWidth;
	/** 屏幕高度 */
	public static int screenHeight;
}
