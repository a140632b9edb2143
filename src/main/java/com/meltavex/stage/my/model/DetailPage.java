/*
 * Chooses where the goods detail page is loaded from, using one static mode shared by every
 * caller.
 */
package com.meltavex.stage.my.model;

import com.meltavex.stage.common.AppConfig;

public class DetailPage {
	
	public static final int MODE_ASSET = 0;
	public static final int MODE_LOCAL = 1;
	
	private static int mode = MODE_ASSET;
	private static String url;
	
	public static String getUrl() {
		switch(mode){
		case MODE_ASSET:
			url = "file:///android_asset/source/views/goods/goodsdetail.html";
			break;
		case MODE_LOCAL:
			url = "file:///"+AppConfig.h5Dir+"/source/views/goods/goodsdetail.html";
			break;
		}
		return url;
	}
	
	public static void setMode(int mode) {
		DetailPage.mode = mode;
	}

}
