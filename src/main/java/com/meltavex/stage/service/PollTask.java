/*
 * Runnable posted by PollingThread2 that counts the poll. If the user is logged in, it sends a GET
 * with uid and token to the thread's API URL, and PushResponseHandler handles the reply.
 */
package com.meltavex.stage.service;

import com.loopj.android.http.RequestParams;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.utils.LogUtil;

class PollTask implements Runnable {
	final PollingThread2 thread;

	PollTask(final PollingThread2 msgThread) {
		thread = msgThread;
	}

	@Override
	public void run() {
		// pollCount stays in 1..500: at 500 it resets to 0 and is then incremented to 1.
		if (thread.service.pollCount >= 500) {
			thread.service.pollCount = 0;
		}
		thread.service.pollCount = thread.service.pollCount + 1;

		int userId = 0;
		if (thread.user != null && thread.user.isLogin()) {
			userId = thread.user.getUid();
		}
		if (thread.user != null) {
			System.out.println(userId + "," + thread.user.isLogin()
					+ "结果：" + (thread.user.getToken() != null));
		}

		if (thread.user != null && thread.user.isLogin()) {

			RequestParams params = new RequestParams();
			LogUtil.i(PollingService.TAG, "getmessage");

			params.put("uid", thread.user.getUid() + "");
			params.put("token", thread.user.getToken() + "");

			HttpRequests.get(thread.apiUrl, params, new PushResponseHandler(this));
		} else {
			LogUtil.d(PollingService.TAG, "未登录,无法获取任务信息");
		}

	}
}
