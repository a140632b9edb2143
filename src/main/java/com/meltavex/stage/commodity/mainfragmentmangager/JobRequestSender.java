/*
 * Thin alias that sends job requests through GoodsApi's background-thread POST.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.os.Handler;

import java.util.List;

/**
 * 发送兼职请求：同 GoodsApi.sendRequestWithList（arg1 为请求码，obj 为返回内容或失败提示）
 */
public class JobRequestSender {

	public static void send(String url, List params, int code, Handler handler) {
		GoodsApi.sendRequestWithList(url, params, code, handler);
	}
}
