/*
 * Opens an in-app screen for a link. parseUrlParts pulls a route code and an id from the url's
 * "activity/…/….html" path, and openUrl maps the route number to an activity. Every screen gets
 * the url, the title and the image as extras.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.content.Context;
import android.content.Intent;

import com.meltavex.stage.my.ui.EventActivity;
import com.meltavex.stage.my.ui.EventTextDetailActivity;
import com.meltavex.stage.my.ui.SeckilActivity;

/**
 * 系统内页面切换的逻辑控制类
 * 
 */
public class UrlRouter {
	public static void openUrl(Context context,String url, String title ,String img_url) {
		Intent intent = new Intent();
		String temp[] = parseUrlParts(url);
		// A link that does not yield exactly two parts opens EventActivity directly.
		if (temp == null || temp.length != 2) {
			intent.setClass(context, EventActivity.class);
			intent.putExtra("img_url", img_url);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
			return;
		}

		// The "t" is stripped, so "t3" becomes 3. A non-numeric rest falls back to EventActivity.
		int route;
		try {
			route = Integer.parseInt(temp[0].replace("t", ""));
		} catch (NumberFormatException ex) {
			route = 0;
		}
		switch (route) {
		// 活动页
		case 1:
			intent.setClass(context, EventActivity.class);
			break;
		// 秒杀商品列表页面
		case 2:
			intent.setClass(context, SeckilActivity.class);
			break;
		// 文字内页
		case 3:
			intent.setClass(context, EventTextDetailActivity.class);
			// Only this route reads temp[1], which must be numeric or parseInt throws.
			intent.putExtra("event_id", Integer.parseInt(temp[1]));
			break;
		case 4:
			intent.setClass(context, EventActivity.class);
			break;
		default:
			intent.setClass(context, EventActivity.class);
			break;
		}
		intent.putExtra("img_url", img_url);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	private static String[] parseUrlParts(String url) {
		// For ".../activity/t3/x_42.html" the path is "activity/t3/x_42", the parts are [activity,
		// t3, x_42], and the result is [t3, 42], which opens route 3 with event_id 42. A missing
		// marker counts as index 0, so a url with neither marker gives an empty path and null.
		int s = url.indexOf("activity/");
		int e = url.indexOf(".html");
		s = s == -1 ? 0 : s;
		e = e == -1 ? 0 : e;
		if (e < s) {
			return null;
		}
		String path = url.substring(s, e);
		String parts[] = path.split("/");
		if (parts.length == 3) {
			String action[] = parts[2].split("_");
			if (action.length < 2) {
				return null;
			}
			return new String[] { parts[1], action[1] };

		}

		return null;
	}
}
