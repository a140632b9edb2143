/*
 * Fetches JSON text over HTTP through one lazily built, shared Apache HttpClient and turns that
 * text into the app's model objects. GetJson builds a query URL with _MakeURL and sends a GET,
 * while PostJson sends a UTF-8 form POST. Both return the body only for status 200 and return null
 * on any other status or on any exception. Both get the client from the synchronized
 * initHttpClient, so the params of whichever call runs first become the client defaults. Each
 * parser reads the text with org.json, mostly from its top-level "data" member, and copies fields
 * through setters; null input gives null and JSON errors surface as JsonParseException.
 */
package com.meltavex.stage.utils;

import android.text.TextUtils;

import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.common.CommonUtils;
import com.meltavex.stage.my.model.ApiResponse;
import com.meltavex.stage.my.model.Article;
import com.meltavex.stage.my.model.Bundle2;
import com.meltavex.stage.my.model.CartItem;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.my.model.CouponInfo;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.my.model.EmployeeProfile;
import com.meltavex.stage.my.model.FilterState;
import com.meltavex.stage.my.model.JobResumeInfo;
import com.meltavex.stage.my.entity.JobInfo;
import com.meltavex.stage.my.model.GeoPoint;
import com.meltavex.stage.my.model.KeyValue;
import com.meltavex.stage.my.model.MediaFile;
import com.meltavex.stage.my.model.Metrics;
import com.meltavex.stage.my.model.PageHeader;
import com.meltavex.stage.my.model.PageResult;
import com.meltavex.stage.my.model.ProvinceInfo;
import com.meltavex.stage.my.model.ReplyInfo;
import com.meltavex.stage.my.model.SearchRequest;
import com.meltavex.stage.my.model.Section;
import com.meltavex.stage.my.model.Setting;
import com.meltavex.stage.my.model.StatusInfo;
import com.meltavex.stage.my.model.TextBundle;
import com.meltavex.stage.my.model.TipInfo;
import com.meltavex.stage.my.model.ToggleItem;
import com.meltavex.stage.my.model.Topic;
import com.meltavex.stage.my.model.UserInfo;
import com.meltavex.stage.my.model.UserProfile;
import com.meltavex.stage.my.model.ViewConfig;
import com.meltavex.stage.my.model.Product;
import com.meltavex.stage.my.sort.SortItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolveUtils {
	/**
	 * Log tag for the LogUtil.d calls in LotteryList and getOrderDetailInfo.
	 */
	private static final String TAG = "JsonResolveUtils";
	/**
	 * Single client shared by GetJson and PostJson. It stays null until initHttpClient first
	 * builds it successfully, so a failed build is retried on the next call.
	 */
	static private HttpClient httpclient = null;

	/*
	 * 发送json请求的url和类型
	 */
	public static String GetJson(String url, Map params) {

		// Stays null unless the server answers 200, so a non-200 status, a timeout, a network
		// error and any other exception all reach the caller as null.
		String jsonSrc = null;
		String paramsURL;
		try {
			// Appends every map entry as a query pair; a null map throws inside _MakeURL, and the
			// generic catch below turns that into a null result.
			paramsURL = _MakeURL(url, params);
			// HttpGet parses the text as a URI; a malformed one throws IllegalArgumentException,
			// which also ends as null.
			HttpGet httpget = new HttpGet(paramsURL);
			// The 20 s connect and 30 s read timeouts are this request's params, whichever call
			// created the shared client.
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					20000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			httpget.setParams(httpParams);
			// The same params object is handed to initHttpClient, but it becomes the client
			// default (HTTP/1.1, UTF-8 content charset) only when this call is the one that
			// creates the shared client.
			HttpClient httpclient = initHttpClient(httpParams);

			HttpResponse response = null;

			// If the shared client could not be built it is null, execute throws
			// NullPointerException, and the generic catch turns that into null.
			response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				jsonSrc = EntityUtils.toString(response.getEntity());
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent(); // 释放连接，否则连接池被占满
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return jsonSrc;

	}

	public static PageResult LotteryList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonobj;
		// Starts as an empty page, so an empty string or a status other than 200 returns this
		// empty PageResult rather than null; only null input returns null.
		PageResult list = new PageResult();
		ApiResponse app;
		if (jsonSrc == null) {
			list = null;
		} else {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					// 返回的是运营商WLAN公告页面而不是接口数据
					if (jsonSrc
							.indexOf("中国移动浙江公司关于WLAN业务计费方式调整的公告") != -1) {
						// Fails with code 1 so callers can tell this page apart from malformed
						// JSON, which comes out through wrap.
						throw JsonParseException.fromCode(1);
					}
					try {
						jsonobj = null;
						jsonobj = new JSONObject(jsonSrc);
					} catch (Exception e1) {
						e1.printStackTrace();
						// Wrapped here, then rethrown unchanged by the JsonParseException catch at
						// the end.
						throw JsonParseException.wrap(e1);
					}

					// getInt throws JSONException when status is missing or not numeric, and the
					// outer catch wraps it. Any other numeric status leaves the page empty and
					// raises no error.
					if (jsonobj.getInt("status") == 200) {
						JSONArray jsonarray = jsonobj.getJSONArray("data");
						// total fills pageSize and limit fills pageIndex, each parsed by
						// CommonUtils.toInt with 0 as its fallback.
						if (jsonobj.optString("total") != null)
							list.pageSize = CommonUtils.toInt(
									jsonobj.optString("total"), 0);
						else
							list.pageSize = 0;
						if (jsonobj.optString("limit") != null)
							list.pageIndex = CommonUtils.toInt(
									jsonobj.optString("limit"), 0);
						else
							list.pageIndex = 0;
						// getJSONArray above has already thrown if data was missing or not an
						// array; getJSONObject throws for a non-object element, so one bad entry
						// fails the whole page.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject commentobj = jsonarray.getJSONObject(i);
							// One record is built for each element, and each one is added to the
							// page.
							app = new ApiResponse();
							// id becomes the record code through CommonUtils.toInt with fallback
							// 0.
							if (commentobj.optString("id") != null)
								app.setCode(CommonUtils.toInt(
										commentobj.optString("id"), 0));
							if (commentobj.optString("thumb_path") != null) {
								// The text "null" and the empty string both count as missing and
								// give the placeholder image name. Any other path is appended to a
								// fixed image host prefix, so "a/b.jpg" becomes that prefix
								// followed by "a/b.jpg".
								if (!commentobj.optString("thumb_path").equals(
										"null")
										&& !commentobj.optString("thumb_path")
												.equals("")) {
									app.setNextUrl("http://image.shop.example/"
											+ commentobj
													.optString("thumb_path"));
								} else {
									app.setNextUrl("portrait.gif");
								}
							} else {
								app.setNextUrl("portrait.gif");
							}
							if (commentobj.optString("title") != null)
								app.setMessage(commentobj.optString("title"));
							if (commentobj.optString("goods_price") != null) {
								// goods_price is kept as text in timestamp; it is "0" when the
								// price is missing, empty or the text "null".
								if (!commentobj.optString("goods_price").equals(
										"null")
										&& !commentobj.optString("goods_price")
												.equals("")) {
									app.setTimestamp(commentobj
											.optString("goods_price"));
								} else {
									app.setTimestamp("0");
								}

							} else {
								app.setTimestamp("0");
							}
							// author goes to title and pubDate goes to url, following the pairing
							// these setters use.
							if (commentobj.optString("author") != null)
								app.setTitle(commentobj.optString("author"));
							if (commentobj.optString("pubDate") != null)
								app.setUrl(commentobj.optString("pubDate"));
							else
								app.setUrl("");
							// optInt gives 0 when status is missing or not numeric.
							if (commentobj.optString("status") != null)
								app.setLimit(commentobj.optInt("status"));

							if (app != null)
								list.getRecords().add(app);
						}
						// Logs pageIndex and then pageSize, that is, limit and then total.
						LogUtil.d(TAG, "*TTTTTP****" + list.getPageIndex() + "_"
								+ list.getPageSize() + "_");
					}
				} catch (JSONException e) {
					// Any field read that throws JSONException surfaces as a wrapped
					// JsonParseException.
					throw JsonParseException.wrap(e);
				} catch (JsonParseException e) {
					throw e;
				} catch (Exception e) {
					e.printStackTrace();
					// Any other exception is reported through fromRuntime, so callers only have to
					// catch JsonParseException.
					throw JsonParseException.fromRuntime(e);
				}
			} else {
				return list;
			}

		}
		return list;

	}

	/*
	 * post请求方式 返回json字符串
	 */
	public static String PostJson(String url, Map params) {
		// Returns the body text only for status 200. Every other status and every exception,
		// whether encoding, protocol or I/O, yields null.
		HttpPost httppost = null;
		try {
			httppost = new HttpPost(url);
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			// With a null map no entity is attached, so the POST goes out with an empty body.
			if (params != null) {
				Set<Entry> kSet = params.entrySet();
				for (Entry entry : kSet) {
					// Keys must be Strings or the cast fails and the call returns null. Values are
					// turned into text by concatenation, so a null value is sent as "null".
					postdata.add(new BasicNameValuePair((String) entry.getKey(),
							entry.getValue() + ""));
				}
				// The form body is URL-encoded as UTF-8.
				httppost.setEntity(new UrlEncodedFormEntity(postdata, HTTP.UTF_8));
			}
			// These fresh params matter only if this call creates the shared client; otherwise
			// they are ignored.
			HttpClient client = initHttpClient(new BasicHttpParams());
			// These setters write into this request's params, so the 10-second timeouts apply
			// to this POST only.
			httppost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				10000);
			httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			// If the shared client could not be built, execute throws NullPointerException, and
			// the generic catch turns that into null as well.
			HttpResponse response = client.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				return content;
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent(); // 释放连接，否则连接池被占满
			}
		} catch (UnsupportedEncodingException e) {
			
		} catch (ClientProtocolException e) {
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (Exception e) {
			
		}
		return null;
	}

	/*
	 * 生成url
	 */
	public static String _MakeURL(String urlBase, Map params) {
		// Example: base "/list" with p=1 and q="a b". The base becomes "/list?", then "/list??p=1"
		// because no "=" exists yet, then "/list??p=1&q=a+b". The "??" collapse below gives
		// "/list?p=1&q=a+b".
		StringBuilder urlStr = new StringBuilder(urlBase);
		// A base that already has "?" gets no extra one. If it also carries a pair such as "?a=1",
		// the first new pair is joined with "&".
		int queryStart = urlStr.indexOf("?");
		if (queryStart < 0) {
			urlStr.append('?');
		}

		// A null params throws NullPointerException here.
		Set kSet = params.keySet();
		for (Object object : kSet) {
			// The test looks for an "=" anywhere past position 0 in the text built so far, so once
			// one pair exists every later pair is joined with "&". The map's iteration order
			// decides the order of the pairs.
			if (urlStr.indexOf("=") > 0)
				urlStr.append('&');
			else
				urlStr.append('?');
			// Keys are appended without encoding; only values pass through encodeParam.
			urlStr.append(object);
			urlStr.append('=');
			// Values are URL-encoded as UTF-8, and a null value becomes the text "null".
			urlStr.append(encodeParam(String.valueOf(params.get(object))));
		}
		// Collapses the separator doubles the loop can produce, such as "?&" or "??".
		String str = urlStr.toString().replace("?&", "?");
		String str1 = str.replace("??", "?");
		// When "clickId" appears past position 0, the raw builder text is returned with "?token"
		// changed to "&token", and the two collapses above are not applied. Otherwise the
		// collapsed text is returned.
		if (str1.indexOf("clickId") > 0) {
			return urlStr.toString().replace("?token", "&token");
		} else {
			return str1;
		}

	}

	/**
	 * URLEncoder writes a space as "+" and percent-encodes reserved characters. If UTF-8 were not
	 * supported, the raw value would be returned unencoded.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 获取银行卡信息
	 */
	public static List getBankInfoInfoList(String jsonSrc) throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		// There is no empty-string check here, so "" fails JSON parsing and is thrown as
		// JsonParseException.
		List list = null;
		if (jsonSrc != null) {
			try {
				jsonevent = new JSONObject(jsonSrc);
				if (jsonevent != null) {
					// A response with no data array makes the length call throw
					// NullPointerException, which the JSONException catch does not wrap.
					jsonarray = jsonevent.optJSONArray("data");
					list = new ArrayList();
					for (int i = 0; i < jsonarray.length(); i++) {
						// Each element is cast to JSONObject, so an element of another type throws
						// ClassCastException.
						eventobj = (JSONObject) jsonarray.opt(i);
						KeyValue kv = new KeyValue();
						if (eventobj != null) {
							// The key comes from "key" and the display value from "name".
							kv.setKey(eventobj.optString("key"));
							kv.setValue(eventobj.optString("name"));
							list.add(kv);

						}

					}
				}
			} catch (JSONException e) {
				throw JsonParseException.wrap(e);
			}
		}
		return list;
	}

	/**
	 * 城市列表
	 */
	public static ArrayList getCityList(String jsonSrc) throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		// Null input and the empty string both give null; a document with a data array gives a
		// list, which may be empty.
		ArrayList list = null;
		if (jsonSrc != null) {

			if (!TextUtils.isEmpty(jsonSrc)) {

				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						jsonarray = jsonevent.optJSONArray("data");
						list = new ArrayList();
						for (int i = 0; i < jsonarray.length(); i++) {

							// optJSONObject returns null for elements that are not objects, so
							// those are skipped instead of failing.
							JSONObject eventobj = jsonarray.optJSONObject(i);
							if (eventobj != null) {
								SortItem cityinfo = new SortItem();
								cityinfo.setRank(eventobj
										.optString("city_id"));
								cityinfo.setName(eventobj.optString("name"));
								// city_id fills rank, and every city gets the same "&" key.
								cityinfo.setKey("&");
								list.add(cityinfo);
							}

						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}
		return list;
	}

	/**
	 * 获取评价信息
	 */
	public static GeoPoint getCommtentInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		// Stays null when the data object is absent.
		GeoPoint list = null;
		if (jsonSrc != null) {
			try {

				jsonevent = new JSONObject(jsonSrc);
				if (jsonevent != null) {
					eventobj = jsonevent.optJSONObject("data");
					if (eventobj != null) {
						list = new GeoPoint();
						if (eventobj != null) {
							// Each rating is read as text with "0" as the default and parsed by
							// Float.parseFloat, so a missing rating gives 0.0 and a non-numeric
							// one throws NumberFormatException, which is not wrapped. star goes to
							// altitude, goods_star to latitude and service_star to longitude.
							list.setAltitude(Float.parseFloat(eventobj
									.optString("star", "0")));
							list.setLatitude(Float.parseFloat(eventobj
									.optString("goods_star", "0")));
							list.setLongitude(Float.parseFloat(eventobj
									.optString("service_star", "0")));
							list.setLabel(eventobj.optString("content"));

						}

					}
				}
			} catch (JSONException e) {
				throw JsonParseException.wrap(e);
			}
		}
		return list;
	}

	/**
	 * 合同详情查看
	 */
	public static TextBundle getContract(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		// Null input, an empty string or a missing data object all give null.
		TextBundle list = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							list = new TextBundle();
							if (eventobj != null) {
								// Fields map in order: bank_select to name, bank_name to address,
								// card to phone, card_holder to remark, identity_code to email and
								// media_id to avatar.
								list.setName(eventobj.optString("bank_select"));
								list.setAddress(eventobj.optString("bank_name"));
								list.setPhone(eventobj.optString("card"));
								list.setRemark(eventobj
										.optString("card_holder"));
								list.setEmail(eventobj
										.optString("identity_code"));
								list.setAvatar(eventobj.optString("media_id"));
							}

						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return list;
	}

	/**
	 * 信用资料查看
	 */
	public static CartItem getCreditInformationInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		CartItem info = null;
		if (jsonSrc != null) {

			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						// data is used without a null check, so a response that lacks it throws
						// NullPointerException instead of returning null.
						eventobj = jsonevent.optJSONObject("data");
						info = new CartItem();
						// auth_video and auth_info default to 0, and their name texts go to sku
						// and imageUrl.
						info.setStock(eventobj.optInt("auth_video", 0));
						info.setDiscount(eventobj.optInt("auth_info", 0));
						info.setSku(eventobj.optString("auth_video_name"));
						info.setImageUrl(eventobj
								.optString("auth_info_name"));

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 获取活动评论列表
	 */
	public static List getEventCommentInfoInfoList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		List list = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						jsonarray = jsonevent.optJSONArray("data");
						// Without a data array the result stays null rather than becoming an empty
						// list.
						if (jsonarray != null) {
							list = new ArrayList<>();
							for (int i = 0; i < jsonarray.length(); i++) {

								// get(i) and the cast make a non-object element throw
								// ClassCastException rather than JSONException.
								eventobj = (JSONObject) jsonarray.get(i);
								ViewConfig em = new ViewConfig();
								em.setCommentId(eventobj.optInt("comment_id", 0));
								em.setAvatar(eventobj.optString("avatar"));
								em.setContent(eventobj.optString("content"));
								// Reads the key spelled "nikename"; renaming it here would leave
								// the nickname empty.
								em.setNickname(eventobj.optString("nikename"));
								em.setStatus(eventobj.optInt("status", 0));
								em.setCreatedAt(eventobj.optString("created_at", ""));
								list.add(em);
							}
						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return list;
	}

	/**
	 * 身份认证
	 */
	public static Product getIdentificationInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		Product info = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							info = new Product();
							// message and status come from the top-level object and the rest from
							// data. The result is null unless data is an object.
							info.setMessage(jsonevent.optString("message"));
							info.setStatus(jsonevent.optInt("status", 0));
							info.setName(eventobj.optString("name"));
							info.setIdentity(eventobj.optString("identity"));
							info.setUid(eventobj.optInt("uid", 0));
							info.setSchoolId(eventobj.optString("school_id"));
							info.setSchoolName(eventobj
									.optString("school_name"));
							info.setDormAddress(eventobj
									.optString("dorm_address"));
							info.setEducationLevel(eventobj.optString("education_levels"));
							info.setGraduationYear(eventobj
									.optString("gradion_years"));
							info.setClassName(eventobj.optString("class"));
							info.setGraduationYear(eventobj
									.optString("gradion_years"));
							// The image paths for the student card, the ID card and the selfie
							// come from img_xsz_url, img_sfz_url and type_img_url.
							info.setStudentCardImagePath(eventobj.optString("img_xsz_url"));
							info.setIdCardImagePath(eventobj.optString("img_sfz_url"));
							info.setSelfieImagePath(eventobj.optString("type_img_url"));
							info.setImageUrl(eventobj.optString("img_url"));
							info.setChsiAccount(eventobj.optString("chsi_account"));
							info.setChsiPassword(eventobj.optString("chsi_passwd"));
							info.setDeptDomain(eventobj.optString("dept_domain"));
							info.setDeptAccount(eventobj.optString("dept_account"));
							info.setDeptPassword(eventobj.optString("dept_passwd"));
							info.setAuthInfo(eventobj.optInt("auth_info", 0));

						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 视频认证信息
	 */
	public static ReplyInfo getIdentificationVideoInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		ReplyInfo info = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							info = new ReplyInfo();
							// The top-level message goes into createdAt and status into likes;
							// data supplies video_qq as authorName, video_time as content and
							// auth_video as level.
							info.setCreatedAt(jsonevent.optString("message"));
							info.setLikes(jsonevent.optInt("status", 0));
							info.setAuthorName(eventobj.optString("video_qq"));
							info.setContent(eventobj.optString("video_time"));
							info.setLevel(eventobj.optInt("auth_video", 0));
						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 个人信息
	 */
	public static CartItem getInformationInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		CartItem info = null;
		if (jsonSrc != null) {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						// As in getCreditInformationInfo, a missing data object throws
						// NullPointerException rather than giving null.
						eventobj = jsonevent.optJSONObject("data");
						info = new CartItem();
						// Mapping: nikename to productName, avatar to color, address to size,
						// address_status to quantity, auth_status to discount and auth_msg to
						// imageUrl.
						info.setProductName(eventobj.optString("nikename"));
						info.setColor(eventobj.optString("avatar"));
						info.setSize(eventobj.optString("address"));
						info.setQuantity(eventobj.optInt("address_status", 0));
						info.setDiscount(eventobj.optInt("auth_status", 0));
						info.setImageUrl(eventobj.optString("auth_msg"));
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 查看积分
	 */
	public static FilterState getIntegralInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		FilterState info = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							info = new FilterState();
							// The top-level message and status go to label and count, and stu_jf
							// becomes the index. The three flags default to false when absent.
							info.setLabel(jsonevent.optString("message"));
							info.setCount(jsonevent.optInt("status", 0));
							info.setIndex(eventobj.optInt("stu_jf", 0));
							info.setSelected(eventobj
									.optBoolean("stu_zl", false));
							info.setExpanded(eventobj
									.optBoolean("stu_rz", false));
							info.setEnabled(eventobj.optBoolean("stu_pl", false));

						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 积分抽奖
	 */
	public static ApiResponse getIntergralLotteryInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		ApiResponse info = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					// No status is checked: any response with a data object yields a result, and
					// data.status, defaulting to 0, is what lands in limit.
					eventobj = jsonevent.optJSONObject("data");
					if (eventobj != null) {
						info = new ApiResponse();
						info.setDescription(eventobj.optString("status_name"));
						info.setExtra(eventobj.optString("red_money"));
						info.setLimit(eventobj.optInt("status", 0));

					}

				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return info;
	}

	/**
	 * 个人中心账单详情查看
	 */
	public static Section getMyBillInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		List items;
		Detail detail;
		// Null input gives null and an empty string returns null early. Any parsed document with a
		// data object gives a Section.
		Section list = null;
		if (jsonSrc != null) {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							list = new Section();
							if (eventobj != null) {
								// pay and not_pay are kept as text in title and subtitle.
								list.setTitle(eventobj.optString("pay"));
								list.setSubtitle(eventobj.optString("not_pay"));
								Detail cache = new Detail();
								// The now object, when present, becomes the detail; its orders are
								// set only when now has a data array.
								JSONObject now = eventobj.optJSONObject("now");
								if (now != null) {

									if (now != null) {
										detail = new Detail();
										detail.setUid(now.optString("uid"));
										detail.setYearMonth(now.optString("year_month"));
										detail.setRepaymentDay(now.optString("repayment_day"));
										detail.setRepaymentMoney(now.optString("repayment_money"));
										detail.setLateFee(now.optString("late_fee"));
										detail.setCalRepaymentMoney(now.optString("cal_repayment_money"));
										detail.setDiscount(now.optString("discount"));
										detail.setSumPayMoney(now.optString("sum_pay_money"));
										detail.setFinalPayDay(now.optString("final_pay_day"));
										detail.setStatus(now.optString("status"));
										JSONArray items1 = now.optJSONArray("data");
										if (items1 != null) {
											items = new ArrayList<>();
											for (int i = 0; i < items1
													.length(); i++) {
												// A non-object order element throws
												// ClassCastException, which the catch-all at the end
												// wraps.
												JSONObject item1 = (JSONObject) items1
														.opt(i);
												UserProfile product = new UserProfile();
												product.setOrderId(item1.optString("order_id"));
												product.setBusinessNo(item1.optString("business_no"));
												product.setGoodsName(item1.optString("goods_name"));										
												product.setGoodsPrice(item1.optString("goods_price"));
												product.setPeriods(item1.optString("periods"));
												product.setNowPeriod(item1.optString("now_period"));
												product.setBillId(item1.optString("bill_id"));
												product.setStatus(item1.optString("status"));	
												product.setMoney(item1.optString("money"));								
												items.add(product);
											}
											detail.setOrders(items);
										}
										list.setDetail(detail);
									}
								}
								// Reset so that when data has no list array, setItems gets null
								// rather than the orders list built for now.
								items = null;
								JSONArray jsonarray1 = eventobj.optJSONArray("list");
								if (jsonarray1 != null) {
									items = new ArrayList<>();
									for (int i = 0; i < jsonarray1.length(); i++) {
										JSONObject eventobj1 = (JSONObject) jsonarray1
												.opt(i);
										// Each kept bill carries its own orders taken from its own
										// data array.
										if (eventobj1 != null) {
											detail = new Detail();
											detail.setUid(eventobj1.optString("uid"));
											detail.setYearMonth(eventobj1.optString("year_month"));
											detail.setRepaymentDay(eventobj1.optString("repayment_day"));
											detail.setRepaymentMoney(eventobj1.optString("repayment_money"));
											detail.setLateFee(eventobj1.optString("late_fee"));
											detail.setCalRepaymentMoney(eventobj1.optString("cal_repayment_money"));
											detail.setDiscount(eventobj1.optString("discount"));
											detail.setSumPayMoney(eventobj1.optString("sum_pay_money"));
											detail.setFinalPayDay(eventobj1.optString("final_pay_day"));
											detail.setStatus(eventobj1.optString("status"));
											JSONArray jsonarray2 = eventobj1
													.optJSONArray("data");
											if (jsonarray2 != null) {
												List objs = new ArrayList<>();
												for (int j = 0; j < jsonarray2
														.length(); j++) {
													JSONObject eventobj2 = (JSONObject) jsonarray2
															.opt(j);
													UserProfile product = new UserProfile();
													product.setOrderId(eventobj2.optString("order_id"));
													product.setBusinessNo(eventobj2.optString("business_no"));
													product.setGoodsName(eventobj2.optString("goods_name"));										
													product.setGoodsPrice(eventobj2.optString("goods_price"));
													product.setPeriods(eventobj2.optString("periods"));
													product.setNowPeriod(eventobj2.optString("now_period"));
													product.setBillId(eventobj2.optString("bill_id"));
													product.setStatus(eventobj2.optString("status"));
													product.setMoney(eventobj2.optString("money"));
													objs.add(product);
												}
												detail.setOrders(objs);
											}
											items.add(detail);
										}
									}
								}
								// Runs even without a list array, and then stores null.
								list.setItems(items);
							}
						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				} catch (Exception e) {
					// Unlike most parsers here, runtime failures are wrapped too, so malformed
					// elements reach the caller as JsonParseException.
					throw JsonParseException.wrap(e);
				}
			} else {
				return null;
			}
		}
		return list;
	}

	/**
	 * 获取我是招聘者，显示职位信息
	 */
	public static Article getMyJobDetailInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		Article article = null;
		if (jsonSrc != null) {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						// Created before the data check, so a parsed response without data returns
						// an empty Article, not null.
						article = new Article();
						if (eventobj != null) {
							// Mapping: job_id to id, bus_state to count, browse to pageNo, job_num
							// to author, wage to publishTime, region to updateTime, work_time to
							// coverUrl, settlement to category, info to tags, ctime to link, uname
							// to shareUrl and tel to extra.
							article.setId(eventobj.optInt("job_id", 0));
							article.setTitle(eventobj.optString("title"));
							article.setSubtitle(eventobj.optString("bus_name"));
							article.setCount(eventobj.optInt("bus_state", 0));
							article.setPageNo(eventobj.optInt("browse", 0));
							article.setContent(eventobj.optString("type"));
							article.setAuthor(eventobj.optString("job_num"));
							article.setPublishTime(eventobj.optString("wage"));
							article.setUpdateTime(eventobj.optString("region"));
					
							article.setCoverUrl(eventobj.optString("work_time"));
							article.setCategory(eventobj.optString("settlement"));
							article.setTags(eventobj.optString("info"));
							article.setLink(eventobj.optString("ctime"));
							article.setShareUrl(eventobj.optString("uname"));
							article.setExtra(eventobj.optString("tel"));

						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}

		return article;
	}

	/**
	 * 求职简历信息
	 */
	public static JobResumeInfo getMyJobResumeInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray eventarray;
		JSONObject eventobj;
		Topic topic = new Topic();
		JobResumeInfo event = null;
		;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {

						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							// Built only when data is an object; id and uid fill total and pageNo.
							event = new JobResumeInfo();
							event.setTotal(eventobj.optInt("id", 0));
							event.setPageNo(eventobj.optInt("uid",0));
							event.setTitle(eventobj.optString("name"));
							event.setSubtitle(eventobj.optString("phone"));
							event.setImageUrl(eventobj.optString("sex", ""));
							event.setRank(eventobj.optInt("is_info", 0));
							event.setLink(eventobj.optString("birthday"));
							event.setSummary(eventobj.optString("qq"));
							event.setOrdinal(eventobj.optInt("school_id", 0));
							event.setName(eventobj.optString("school_name"));
							event.setScore(eventobj.optInt("auth", 0));
							// state is written straight into the public id field and completeness
							// into its own field, each defaulting to 0.
							event.id = eventobj.optInt("state", 0);
							event.completeness = eventobj.optInt("completeness", 0);

							// Each of the three optional arrays becomes its own list: intent to
							// items as Setting, job_time to children as TipInfo and schoolData to
							// related as StatusInfo. A missing array leaves that property unset,
							// and non-object elements are skipped.
							eventarray = eventobj.optJSONArray("intent");
							if (eventarray!=null) {
								List list = new ArrayList<>();
								for (int i = 0; i < eventarray.length(); i++) {
									JSONObject obj = eventarray
											.optJSONObject(i);
									if (obj != null) {
										Setting setting = new Setting();
										// Setting takes the numeric id as mode, the name as key
										// and the info text as value.
										setting.setMode(obj.optInt("id", 0));
										setting.setKey(obj.optString("name"));
										setting.setValue(obj.optString("info"));
										list.add(setting);
									}
								}
								event.setItems(list);
							}
							eventarray = eventobj.optJSONArray("job_time");
							if (eventarray!=null) {
								List list = new ArrayList<>();
								for (int i = 0; i < eventarray.length(); i++) {
									JSONObject obj = eventarray
											.optJSONObject(i);
									if (obj != null) {
										TipInfo tip = new TipInfo();
										tip.setLevel(obj.optInt("id", 0));
										tip.setText(obj.optString("name"));
										list.add(tip);
									}
								}
								event.setChildren(list);
							}
							eventarray = eventobj.optJSONArray("schoolData");
							if (eventarray!=null) {
								List list = new ArrayList<>();
								for (int i = 0; i < eventarray.length(); i++) {
									JSONObject obj = eventarray
											.optJSONObject(i);
									if (obj != null) {
										StatusInfo info = new StatusInfo();
										info.setCode(obj.optInt("id", 0));
										info.setMessage(obj.optString("name"));
										list.add(info);
									}
								}
								event.setRelated(list);
							}

						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}
		return event;
	}

	/**
	 * 我的发布列表
	 */
	public static ArrayList getMyjobList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		ArrayList list = null;
		if (jsonSrc != null) {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						// getJSONArray throws JSONException when data is missing or not an array,
						// so such a response becomes JsonParseException rather than null or an
						// empty list.
						jsonarray = jsonevent.getJSONArray("data");
						list = new ArrayList();
						for (int i = 0; i < jsonarray.length(); i++) {

							eventobj = (JSONObject) jsonarray.opt(i);
							// Each entry is a JobInfo held through the MediaFile type; one is
							// built for each element, but only non-null elements are added.
							MediaFile app = new JobInfo();
							if (eventobj != null) {
								app.setApplyId(eventobj.optInt("id", 0));
								app.setJobId(eventobj.optInt("job_id",0));
								app.setUid(eventobj.optInt("uid", 0));
								app.setTitle(eventobj.optString("title"));
								app.setSchool(eventobj.optString("school"));
								app.setUname(eventobj.optString("uname"));
								app.setMobile(eventobj.optString("mobile"));
								app.setIceUrl(eventobj.optString("ice_url"));
								app.setIce(eventobj.optString("ice"));
								app.setRegion(eventobj.optString("region"));
								app.setStatus(eventobj.optInt("status", 0));
								app.setIsState(eventobj.optString("is_state"));
								app.setApplyTime(eventobj.optString("apply_time"));
								// state_info is written directly to the public stateInfo field.
								app.stateInfo = eventobj.optString("state_info");

								list.add(app);
							}

						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return list;
	}

	/**
	 * 获取订单详情
	 */
	public static Bundle2 getOrderDetailInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj = null;
		Bundle2 list = null;
		if (jsonSrc != null) {

			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							// Created as soon as data is an object, so item and extras stay unset
							// when order or track is missing.
							list = new Bundle2();
							JSONObject order = eventobj.optJSONObject("order");

							if (order != null) {
								ContentItem con = new ContentItem();

								// business_no is the order number; status, prices, periods, name
								// and create_time are all kept as strings.
								con.setOrderNo(order.optString("business_no"));
								con.setStatusText(order.optString("status"));
								con.setOrderMoney(order.optString("goods_price"));			
								con.setDownPayment(order.optString("pay_first_price"));
								con.setMonthlyMoney(order.optString("monthly_price"));								
								con.setPeriods(order.optString("periods"));	
								con.setProductName(order.optString("goods_name"));
								con.setPlaceTime(order.optString("create_time"));
								list.setItem(con);
							}
							jsonarray = eventobj.optJSONArray("track");
							// Logs the raw track array, or null when it is absent.
							LogUtil.d(TAG, "******TTT***" + jsonarray);
							if (jsonarray != null) {
								// Track entries keep the server's order. Each one is enabled, with
								// status as its key and create_time as its label.
								List<ToggleItem> objs = new LinkedList<>();

								for (int i = 0; i < jsonarray.length(); i++) {

									// A non-object entry throws ClassCastException, which is not
									// wrapped.
									JSONObject eventobjs = (JSONObject) jsonarray
											.opt(i);
									ToggleItem product = new ToggleItem();
									product.setKey(eventobjs.optString("status"));
									product.setLabel(eventobjs.optString("create_time"));
									product.setEnabled(true);
									objs.add(product);

								}
								list.setExtras(objs);
							}

						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}
		return list;
	}

	/**
	 * 获取订单列表信息
	 */
	public static ArrayList getOrderList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		ArrayList list = null;
		if (jsonSrc != null) {

			if (!TextUtils.isEmpty(jsonSrc)) {

				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						// A missing data array makes the loop throw NullPointerException, not
						// JsonParseException.
						jsonarray = jsonevent.optJSONArray("data");
						list = new ArrayList();
						for (int i = 0; i < jsonarray.length(); i++) {

							eventobj = (JSONObject) jsonarray.opt(i);
							ContentItem con = new ContentItem();
							if (eventobj != null) {
								// Numeric fields default to 0 and text fields to the empty string
								// when they are absent.
								con.setGoodsId(eventobj.optInt("goods_id", 0));
								con.setProductName(eventobj.optString("goods_name"));
								con.setImageUrl(eventobj.optString("img_path"));
								con.setOrderNo(eventobj.optString("business_no"));
								con.setOrderMoney(eventobj.optString("goods_price"));
								con.setStatus(eventobj.optInt("status", 0));
								con.setStatusText(eventobj.optString("status_msg"));
								con.setFirstPay(eventobj.optInt("first_pay", 0));
								con.setFirstPayBusiness(eventobj.optString("first_pay_buss"));
								con.setPlaceTime(eventobj.optString("time"));
								con.setTrackingName(eventobj.optString("tracking_name"));
								con.setTrackingNo(eventobj.optString("tracking_no"));
								con.setExpress(eventobj.optString("express"));
								con.setExpressShow(eventobj
										.optInt("is_express_show", 0));
								con.setIsTake(eventobj.optInt("is_take", 0));
								JSONObject type = eventobj
										.optJSONObject("goods_type");
								// goods_type and jobs are optional nested objects. When goods_type
								// is absent, its fields keep the ContentItem defaults; jobInfo is set
								// only when "jobs" is present.
								if (type != null) {
									con.setDownPayment(type.optString("first_price"));
									con.setMonthlyMoney(type.optString("monthly_price"));
									con.setPeriods(type.optString("periods"));
								}

								// is_job is read whether or not a jobs object follows.
								con.setJobFlag(eventobj.optInt("is_job", 0));
								JSONObject jsonjob = eventobj
										.optJSONObject("jobs");
								if (jsonjob != null) {
									Metrics info = new Metrics();
									// Job fields map as status to views, job_all_money to likes,
									// job_pay_money to shares and job_msg to reason.
									info.setViews(jsonjob.optInt("status", 0));
									info.setLikes(jsonjob.optInt(
											"job_all_money", 0));
									info.setShares(jsonjob.optInt(
											"job_pay_money", 0));
									info.setReason(jsonjob.optString("job_msg"));

									con.setJobInfo(info);
								}
								list.add(con);
							}

						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}
		return list;
	}

	/**
	 * 个人中心->账单查询
	 */
	public static SearchRequest getPersonalBills(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		SearchRequest list = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							list = new SearchRequest();
							if (eventobj != null) {
								// contract is kept as the query text.
								list.setQuery(eventobj.optString("contract"));
							}
							// The now object, when present, becomes the detail with its text
							// fields copied as they are. Without it the result is still returned,
							// with only the query set.
							JSONObject now = eventobj.optJSONObject("now");
							if (now != null) {
								Detail detail = new Detail();
								detail.setUid(now.optString("uid"));
								detail.setYearMonth(now.optString("year_month"));
								detail.setRepaymentDay(now.optString("repayment_day"));
								detail.setRepaymentMoney(now.optString("repayment_money"));
								detail.setLateFee(now.optString("late_fee"));
								detail.setCalRepaymentMoney(now.optString("cal_repayment_money"));
								detail.setSumPayMoney(now.optString("sum_pay_money"));
								detail.setFinalPayDay(now.optString("final_pay_day"));											
								detail.setStatus(now.optString("status"));		
								list.setDetail(detail);
							}
						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}

			}
		}
		return list;
	}

	/**
	 * 获取省的信息
	 */
	public static List getProVinceInfoList(String jsonSrc)throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		// No empty-string check: "" fails parsing and is thrown as JsonParseException; a missing
		// data array throws NullPointerException.
		List list = null;
		if (jsonSrc != null) {
			try {
				jsonevent = new JSONObject(jsonSrc);
				if (jsonevent != null) {
					jsonarray = jsonevent.optJSONArray("data");
					list = new ArrayList();
					for (int i = 0; i < jsonarray.length(); i++) {

						eventobj = (JSONObject) jsonarray.opt(i);
						ProvinceInfo pro = new ProvinceInfo();
						if (eventobj != null) {
							pro.setRegionId(eventobj.optString("region_id"));
							pro.setRegionName(eventobj.optString("region_name"));
						}
						// Added outside the null check, so the result has one entry for each array
						// element and list positions match the data array.
						list.add(pro);
					}
				}
			} catch (JSONException e) {
				throw JsonParseException.wrap(e);
			}
		}
		return list;
	}

	/**
	 * 红包使用记录
	 */
	public static List getRedEnvelopeInfoList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		List list = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						jsonarray = jsonevent.optJSONArray("data");
						if (jsonarray != null) {
							list = new ArrayList<>();
							for (int i = 0; i < jsonarray.length(); i++) {

								// red_id, type and status default to 0, red_money is kept as text,
								// and create_time and use_time default to the empty string.
								eventobj = (JSONObject) jsonarray.get(i);
								UserInfo em = new UserInfo();
								em.setRedId(eventobj.optInt("red_id", 0));
								em.setType(eventobj.optInt("type", 0));
								em.setMoney(eventobj.optString("red_money"));
								em.setStatus(eventobj.optInt("status", 0));
								em.setCreateTime(eventobj.optString("create_time",
										""));
								em.setUseTime(eventobj.optString("use_time", ""));
								em.setExpireTime(eventobj.optString("expire_time"));
								list.add(em);
							}
						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return list;
	}

	/*
	 * 获取学校信息
	 */

	public static List getSchoolVinceInfoList(String jsonSrc)throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		List list = null;
		if (jsonSrc != null) {
			try {
				jsonevent = new JSONObject(jsonSrc);
				if (jsonevent != null) {
					jsonarray = jsonevent.optJSONArray("data");
					list = new ArrayList();
					for (int i = 0; i < jsonarray.length(); i++) {

						eventobj = (JSONObject) jsonarray.opt(i);
						// Schools reuse ProvinceInfo: school_id goes into regionId and school_name
						// into regionName.
						ProvinceInfo pro = new ProvinceInfo();
						if (eventobj != null) {
							pro.setRegionId(eventobj.optString("school_id"));
							pro.setRegionName(eventobj
									.optString("school_name"));
						}
						// As with provinces, the result has one entry for each array element.
						list.add(pro);
					}
				}
			} catch (JSONException e) {
				throw JsonParseException.wrap(e);
			}
		}
		return list;
	}

	/**
	 * 收货地址
	 */
	public static PageHeader getShippingAddressInfo(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONObject eventobj = null;
		PageHeader address = new PageHeader();
		// Only header is returned, and it stays null unless data is an object.
		PageHeader header = null;
		;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						eventobj = jsonevent.optJSONObject("data");
						if (eventobj != null) {
							header = new PageHeader();
							header.setName(eventobj.optString("name"));
							header.setPhone(eventobj.optString("phone"));
							header.setDormAddress(eventobj.optString("dorm_address"));
							header.setSchoolName(eventobj.optString("school_name", ""));
							header.setSchoolAddress(eventobj.optString("school_address"));
							// identity is written straight to the public field; school_name
							// defaults to the empty string.
							header.identity = eventobj.optString("identity");
						}

					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return header;
	}

	/**
	 * 获取用户信息
	 */
	public static EmployeeProfile getUserInfo(String jsonSrc)
			throws JsonParseException {
		if (jsonSrc != null) {
			if (!TextUtils.isEmpty(jsonSrc)) {
				try {
					// Parses and takes data in one step; without a data object the method returns
					// null.
					JSONObject eventobj = new JSONObject(jsonSrc)
							.optJSONObject("data");
					if (eventobj != null) {
						// info is used without a null check, so a data object that lacks info
						// throws NullPointerException rather than returning null.
						JSONObject infoobj = eventobj.optJSONObject("info");

						EmployeeProfile info = new EmployeeProfile();
						// The token sits directly under data, while the profile fields come from
						// data.info.
						info.setToken(eventobj.optString("token"));
						info.setPhone(infoobj.optString("phone"));
						info.setUid(infoobj.optInt("uid", 0));
						info.setNickname(infoobj.optString("nikename"));
						info.setLastSignTime(infoobj.optString("last_sign_time"));
						info.setAvatar(infoobj.optString("avatar"));
						return info;
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return null;
	}

	/**
	 * 心愿点赞列表
	 */
	public static List getWishPraiseInfoInfoList(String jsonSrc)
			throws JsonParseException {
		JSONObject jsonevent;
		JSONArray jsonarray;
		JSONObject eventobj;
		List list = null;
		if (jsonSrc != null) {
			if (!"".equals(jsonSrc)) {
				try {
					jsonevent = null;
					jsonevent = new JSONObject(jsonSrc);
					if (jsonevent != null) {
						jsonarray = jsonevent.optJSONArray("data");
						if (jsonarray != null) {
							list = new ArrayList<>();
							for (int i = 0; i < jsonarray.length(); i++) {
								// A non-object element throws ClassCastException; laud becomes
								// likes and status becomes the praise status.
								eventobj = (JSONObject) jsonarray.get(i);
								CouponInfo wish = new CouponInfo();
								wish.setWishId(eventobj.optInt("wish_id", 0));
								wish.setGoodsName(eventobj.optString("goods_name"));
								wish.setLikes(eventobj.optInt("laud", 0));
								wish.setPraiseStatus(eventobj.optInt("status", 0));
								wish.setCreateTime(eventobj.optString(
										"create_time", ""));
								list.add(wish);
							}
						}
					}
				} catch (JSONException e) {
					throw JsonParseException.wrap(e);
				}
			}
		}
		return list;
	}

	/*
	 * 获取HTTPClient 实例
	 */
	synchronized static public HttpClient initHttpClient(HttpParams httpParams) {

		// Checked inside the synchronized method, so concurrent first calls build only one client;
		// once it exists, later calls ignore their httpParams.
		if (httpclient == null) {
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				// Sets the library's default SSL factory to its browser-compatible hostname
				// verifier; the https scheme below uses that factory.
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				// These calls write into the caller's params object, which also becomes the
				// client's default params.
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParams,
						HTTP.UTF_8);
				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));
				// A thread-safe pooled connection manager lets GetJson and PostJson share this
				// client across threads.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						httpParams, registry);
				httpclient = new DefaultHttpClient(ccm, httpParams);
			} catch (Exception e) {
				// A failure is only printed: httpclient stays null and is returned, and the next
				// call tries again.
				e.printStackTrace();
			}
		}
		return httpclient;
	}

}
