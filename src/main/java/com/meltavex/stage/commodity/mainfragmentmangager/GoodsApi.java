/*
 * Builds the goods, user, order and credit endpoint URLs, sends form POST requests, and caches a
 * few home-page values. A caller passes a URL, a list of NameValuePair params, a request code and
 * a Handler to sendRequestWithList. A new background thread turns the params into an ordered map,
 * posts it through JsonResolveUtils.PostJson, and hands the reply back to the Handler's thread as
 * a Message. The banner, hot-recommend JSON and the guide-page flag are kept in one private
 * SharedPreferences file named by PREFS_NAME.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品、信用账户接口：请求发送、地址、少量缓存（轮播、热门、首次打开）
 */
public class GoodsApi {

	/**
	 * Log tag for the request trace in post.
	 */
	private static final String TAG = "GoodsApi";
	/**
	 * Base for every endpoint here except getAddressUrl and imageUrl, which build their URLs from
	 * their own hosts.
	 */
	private static final String HOST = "http://api.installments.example/mobile/";
	private static final String PREFS_NAME = "goods_api";

	/**
	 * 在后台线程里以表单 POST 发送请求，结果交给 handler：arg1 为请求码，obj 为返回内容，
	 * 失败时 obj 为 ApiConstants.REQUEST_FAILED
	 */
	public static void sendRequestWithList(final String url, final List params, final int code,
			final Handler handler) {
		// Each call starts its own thread, so replies can arrive in any order; the request code in
		// arg1 is what ties a reply to its request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = post(url, params);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				// A null result from post is replaced by the shared failure text, so the handler
				// always gets a non-null String in obj.
				msg.obj = result == null ? ApiConstants.REQUEST_FAILED : result;
				// The Message is delivered on the looper thread of the given handler, so UI
				// updates are possible there.
				handler.sendMessage(msg);
			}
		}).start();
	}

	public static void sendRequest(String url, List params, int code, Handler handler) {
		sendRequestWithList(url, params, code, handler);
	}

	/** 表单 POST，返回内容，失败返回 null */
	static String post(String url, List params) {
		// LinkedHashMap keeps the params in list order; a repeated name keeps its first position
		// but takes the later value, so [a=1, a=2] is sent as {a=2}.
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Object o : params) {
				// Every element must be a NameValuePair; any other type makes this cast throw on
				// the background thread.
				NameValuePair p = (NameValuePair) o;
				map.put(p.getName(), p.getValue());
			}
		}
		LogUtil.d(TAG, "请求：" + url + " " + map);
		return JsonResolveUtils.PostJson(url, map);
	}

	// 商品
	public static String getGoodsIndexUrl() {
		return HOST + "goods/index";
	}

	public static String getStoryUrlForUser() {
		return HOST + "goods/story";
	}

	public static String getAppCatUrl() {
		return HOST + "goods/category";
	}

	public static String getGoodsListUrl() {
		return HOST + "goods/list";
	}

	/** 分类下的商品 */
	public static String buildGoodsListUrl(String cname) {
		// The category name is URL-encoded into the query, so "手机 壳" is sent as
		// "%E6%89%8B%E6%9C%BA+%E5%A3%B3".
		return HOST + "goods/cat_list?cname=" + encodeQuery(cname);
	}

	/** 品牌下的商品 */
	public static String buildBrandUrl(String cname) {
		return HOST + "goods/brand_list?cname=" + encodeQuery(cname);
	}

	/** 商品搜索（keyword、page、page_num） */
	public static String getSearchUrl() {
		return HOST + "goods/search";
	}

	/** 商品详情（未登录） */
	public static String goodsDetailUrl(String id) {
		return HOST + "goods/detail/" + id;
	}

	/** 商品详情（登录，带 uid、token） */
	public static String goodsDetailUserUrl(String id) {
		return HOST + "goods/detail_user/" + id;
	}

	/** 商品评价 */
	public static String buildAppraiseUrl(String goodsId) {
		return HOST + "goods/appraise/" + goodsId;
	}

	/** 图片地址 */
	public static String imageUrl(String img) {
		// Null is passed through, and anything starting with "http" (https included) is treated as
		// already absolute; "a/b.jpg" becomes the image host plus "a/b.jpg".
		if (img == null || img.startsWith("http")) {
			return img;
		}
		return "http://image.shop.example/" + img;
	}

	// 用户、订单
	public static String getSignInUrl() {
		return HOST + "user/sign_in";
	}

	public static String getRedPacketUrl() {
		return HOST + "user/red_packet";
	}

	/** 收货地址（与订单详情的地址同一接口） */
	public static String getAddressUrl() {
		return "https://api.installment.example/address";
	}

	public static String getFrontOrderUrl() {
		return HOST + "order/add";
	}

	// 信用账户、账单
	public static String getCreditAccountUrl() {
		return HOST + "credit/account";
	}

	public static String getMonthOrderUrl() {
		return HOST + "credit/month_bill";
	}

	public static String getDetailBillUrl() {
		return HOST + "credit/month_detail";
	}

	public static String getOrderDetailUrl() {
		return HOST + "credit/bill_detail";
	}

	public static String getLateOrderUrl() {
		return HOST + "credit/late_fee";
	}

	public static String getRepaymentBillUrl() {
		return HOST + "credit/repayment_bills";
	}

	public static String getPendingBillUrl() {
		return HOST + "credit/pending_bills";
	}

	public static String getBillOrderUrl() {
		return HOST + "credit/contract";
	}

	/** 首付款账单（BillRepository.parseFirstBillGoods） */
	public static String getFirstBillUrl() {
		return HOST + "credit/first_bill";
	}

	/** H5 资源包版本 */
	public static String getH5VersionUrl() {
		return HOST + "h5_version";
	}

	private static String encodeQuery(String s) {
		try {
			// UTF-8 is always present on the Java platform, so the catch branch, which sends the
			// raw text, is not reached in practice.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	// 缓存
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveBanner(String json, Context context) {
		// commit writes synchronously, so a read right after this call sees the new value.
		prefs(context).edit().putString("banner", json).commit();
	}

	public static String getBanner(Context context) {
		// Returns "" when nothing has been saved yet.
		return prefs(context).getString("banner", "");
	}

	public static void saveHotRecommend(String json, Context context) {
		prefs(context).edit().putString("hot_recommend", json).commit();
	}

	public static String getHotRecommend(Context context) {
		return prefs(context).getString("hot_recommend", "");
	}

	/** 是否已看过引导页 */
	public static boolean isFirstOpen(Context context) {
		// Defaults to false on a fresh install until saveFirstOpen stores true.
		return prefs(context).getBoolean("first_open", false);
	}

	public static void saveFirstOpen(boolean opened, Context context) {
		prefs(context).edit().putBoolean("first_open", opened).commit();
	}
}
