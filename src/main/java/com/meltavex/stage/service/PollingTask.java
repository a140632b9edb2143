/*
 * Runs one polling pass on the service handler's thread. It loads the logged-in user's ID and
 * token into the shared PollingThread, reads the saved lock records from jobLockDao, and sends the
 * apply-detail request for the job found there. Each record whose url contains the job-page prefix
 * overwrites jobUrl, jobId and jobType in turn, so the last matching record decides which job is
 * queried. The request goes out only for a logged-in user with at least one record and a job ID
 * that is neither empty nor "0", and ApplyResponseHandler handles the reply.
 */
package com.meltavex.stage.service;

import com.loopj.android.http.RequestParams;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 轮询任务
 */
class PollingTask implements Runnable{
	final PollingThread polling;
	PollingTask(PollingThread pollingThread){
		polling = pollingThread;
	}

	@Override
	public void run() {
		/**
		 * 已登录时读取用户ID和token
		 */
		if (polling.user != null&&polling.user.isLoggedIn()) {
			polling.userId = polling.user.getUserId();
			polling.token = polling.user.getToken();
		}
		/**
		 * 查询之前保存的锁定记录
		 */
		ArrayList jobLockList = polling.service.jobLockDao
				.queryJobLocks(polling.userId + "", polling.token, "");
		if (jobLockList != null) {
			LogUtil.e(HDownloadService.TAG, "查询之前记录总数：" + jobLockList.size());
			for (int i = 0; i < jobLockList.size(); i++) {
				HashMap<String, String> jobs = (HashMap) jobLockList.get(i);
				String jobStr = jobs.get("url").toString();
				if(jobStr.contains("https://h5.parttime.example/#/job")){
					polling.jobUrl = JsonResolveUtils
							._MakeURL(jobStr, new HashMap<>());
					polling.jobId = jobs.get("job_id").toString();
					polling.jobType = jobs.get("jobtype").toString();
					LogUtil.e(HDownloadService.TAG, "查询之前记录：" + polling.jobUrl + "," + polling.jobId);

				}
			}
		}

		LogUtil.e(HDownloadService.TAG, polling.userId + "," + (polling.user != null && polling.user.isLoggedIn()) + "结果："
				+ polling.jobId);
		if (polling.user != null && polling.user.isLoggedIn()) {
			if (jobLockList != null && jobLockList.size() > 0
					&&!"".equals(polling.jobId)&&!"0".equals(polling.jobId)) {
				RequestParams params = new RequestParams();
				LogUtil.i(HDownloadService.TAG, "getmessage");

				params.put("uid", polling.user.getUserId() + "");
				params.put("job_id", polling.jobId);
				
				String t = polling.user.getToken();
				params.put("token", t + "");

				LogUtil.e(HDownloadService.TAG, "检查报名详情请求地址："+polling.applyUrl + "?job_id=" + polling.jobId);
				// 检查入职报名详情
				HttpRequests.get(polling.applyUrl, params,
						new ApplyResponseHandler(this));
			}else {
				LogUtil.d(HDownloadService.TAG, "该兼职Id不存在"+polling.jobId);
			}
		}else {
			LogUtil.d(HDownloadService.TAG, "未登录,无法获取查询报名详情任务信息");
		}
	}
	
}
