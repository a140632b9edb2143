/*
 * Holds the job endpoints and request codes used by the job detail and job protocol screens, and
 * builds their params through RequestCodes. Requests go out through GoodsApi.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.BaseApplication;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 兼职接口（PartJobDetailActivity、PartTimeProtocolActivity，经 GoodsApi 发送）：请求码、地址和参数
 */
public class JobApi {

	private static final String HOST = "http://job.installments.example/job/v1/";

	/**
	 * Codes 2012–2016 do not overlap RequestCodes' 1–10, so both sets can share one Handler.
	 */
	public static final int DETAIL_REQUEST = 2012;
	public static final int POSITION_REQUEST = 2013;
	public static final int APPLY_REQUEST = 2014;
	public static final int INTENT_REQUEST = 2015;
	public static final int RESUME_REQUEST = 2016;

	/** 兼职详情 */
	public static String jobShowV1Url = HOST + "show/android";
	/** 申请兼职 */
	public static String applyUrl = HOST + "apply/android";
	/** 兼职类型 */
	public static String positionV1Url = HOST + "position/android";
	/** 提交兼职意向（类型、时间） */
	public static String postJobInfoIntentUrl = HOST + "intent/android";

	/**
	 * Same params as the job detail: the logged-in user's uid and token, plus "id".
	 */
	public static List<NameValuePair> positionParams(int id) {
		return RequestCodes.jobDetailParams(id);
	}

	public static List<NameValuePair> signedUserParams() {
		return RequestCodes.userParams();
	}

	public static List<NameValuePair> applyParams(String jobId, String uid, String jobName, String schoolName,
			String name, String phone) {
		return RequestCodes.submitJobParams(jobId, uid, jobName, schoolName, name, phone);
	}

	/** 兼职意向：类型 id、星期（1 为星期一）各用 "|" 分隔 */
	public static List<NameValuePair> intentParams(String uid, String typeIds, String times) {
		// The token is read from the current user when the call is made; any null value, such as a
		// null uid, is dropped by RequestCodes.params.
		return RequestCodes.params("uid", uid, "token", BaseApplication.user.getToken(), "type_ids", typeIds,
				"times", times);
	}
}
