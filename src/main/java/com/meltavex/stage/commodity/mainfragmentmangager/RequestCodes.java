/*
 * Holds the job endpoints, the request codes a Handler switches on via arg1, and builders for
 * their form params. Every builder goes through params, which pairs up its arguments and drops
 * pairs whose value is null. User params are added only when BaseApplication.user is logged in.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.BaseApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职接口（JobRequestSender 发送）：请求码、地址和参数
 */
public class RequestCodes {

	private static final String HOST = "http://job.example/job/v1/";

	// 请求码，Handler 里按 arg1 区分
	public static final int DETAIL_REQUEST = 1;
	public static final int DAYS_REQUEST = 2;
	public static final int APPLY_REQUEST = 3;
	public static final int JOB_LIST_REQUEST = 4;
	public static final int RESUME_INFO_REQUEST = 5;
	public static final int JOB_DETAIL = 6;
	public static final int SUBMIT_JOB = 7;
	public static final int JOB_RESUME = 8;
	public static final int SHOP_LIST = 9;
	public static final int SHOP_JOB_LIST = 10;

	/** 我的兼职详情（按申请 id） */
	public static final String DETAIL_METHOD = HOST + "apply/detail/android";
	/** 还需兼职的天数 */
	public static final String DAYS_METHOD = HOST + "days/android";
	/** 我的兼职申请列表 */
	public static final String APPLY_METHOD = HOST + "apply/lists/android";
	/** 兼职列表，页码从 1 开始 */
	public static final String JOB_LIST_URL = HOST + "lists/android";
	/** 兼职页的兼职列表，页码从 0 开始 */
	public static final String PART_JOB_LIST_URL = HOST + "part/lists/android";
	public static final String JOB_DETAIL_URL = HOST + "show/android";
	public static final String SUBMIT_JOB_URL = HOST + "apply/android";
	/** 兼职店铺 */
	public static final String SHOP_LIST_URL = HOST + "shop/lists/android";
	/** 店铺里的兼职 */
	public static final String SHOP_JOB_LIST_URL = HOST + "shop/jobs/android";

	/** 成对的名称、值；值为 null 的不发送 */
	static List<NameValuePair> params(String... nameValues) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Arguments must come in name, value pairs; an odd count makes nameValues[i + 1] run past
		// the end.
		for (int i = 0; i < nameValues.length; i += 2) {
			// params("uid", null, "city", "wh") gives only city=wh, so optional fields can be
			// passed as null.
			if (nameValues[i + 1] != null) {
				list.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
			}
		}
		return list;
	}

	/** 登录用户的 uid、token（未登录时不发送） */
	public static List<NameValuePair> userParams() {
		if (!BaseApplication.user.isLogin()) {
			// With no arguments, this returns an empty mutable list, so callers can still add to
			// it.
			return params();
		}
		return params("uid", String.valueOf(BaseApplication.user.getUid()), "token", BaseApplication.user.getToken());
	}

	/** 登录用户的参数加上 id */
	public static List<NameValuePair> buildIdParam(int id) {
		List<NameValuePair> list = userParams();
		// Added after the user pairs, so a logged-out request carries only id.
		list.add(new BasicNameValuePair("id", String.valueOf(id)));
		return list;
	}

	/** 兼职详情：登录时带上用户，返回的 status 表示是否已申请 */
	public static List<NameValuePair> jobDetailParams(int id) {
		return buildIdParam(id);
	}

	public static List<NameValuePair> idParams(String id) {
		return params("id", id);
	}

	public static List<NameValuePair> buildApplyParam() {
		return userParams();
	}

	public static List<NameValuePair> getResumeParams() {
		return userParams();
	}

	/** 兼职列表：uid 为 null 时不发送 */
	public static List<NameValuePair> buildJobListParams(String uid, String city, String type, String page) {
		return params("uid", uid, "city", city, "type", type, "page", page);
	}

	public static List<NameValuePair> buildPartJobListParams(String city, String type, String region, String keyword,
			String page) {
		return params("city", city, "type", type, "region", region, "keyword", keyword, "page", page);
	}

	/** 申请兼职：兼职 id、用户、兼职名称和简历的学校、姓名、电话 */
	public static List<NameValuePair> submitJobParams(String jobId, String uid, String jobName, String schoolName,
			String name, String phone) {
		// Null arguments are dropped here like any other optional field.
		List<NameValuePair> list = params("job_id", jobId, "uid", uid, "job_name", jobName, "school_name", schoolName,
				"name", name, "phone", phone);
		// The token is added directly, not through params, so it is sent even when null.
		list.add(new BasicNameValuePair("token", BaseApplication.user.getToken()));
		return list;
	}
}
