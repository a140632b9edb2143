/*
 * Static wrappers that send GET and POST requests through one shared asynchronous client, with or
 * without an Android Context, and hand results to the caller's response handler.
 */
package com.meltavex.stage;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

//异步HTTP请求
public class HttpRequests {
	/**
	 * One client serves every call, so settings made on it apply to all requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Each call sets the timeout to 10 * 1000 = 10,000 ms before sending.
		client.setTimeout(10 * 1000);
		client.get(context, url, params, responseHandler);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(10 * 1000);
		client.get(url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(10 * 1000);
		client.post(context, url, params, responseHandler);

	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(10 * 1000);
		client.post(url, params, responseHandler);
	}
}
