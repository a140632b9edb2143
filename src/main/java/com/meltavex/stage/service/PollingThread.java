/*
 * Holds the per-poll state shared by PollingTask and ApplyResponseHandler. While the service is
 * still running, it posts one PollingTask to the service handler and then ends, since run makes
 * only that single post.
 */
package com.meltavex.stage.service;

import com.meltavex.stage.RenRen;
import com.meltavex.stage.utils.LogUtil;

/**
 * 轮询线程 <br>
 * 入职报名状态的详情接口数据,获取状态弹出消息到通知栏
 */
class PollingThread extends Thread {
	final String applyUrl = "https://job.shop.example/job/v3/apply/show/android";
	int userId = 0;
	String jobId = "0";
	String token = "";
	String jobType = "0";
    String jobUrl= "";
	String pendingUrl= "";
	final RenRen user;
	
	final HDownloadService service ;
	public PollingThread(HDownloadService service,RenRen user){
		this.service = service ;
		this.user = user;
	}


	@Override
	public void run() {
		try {
			LogUtil.d(HDownloadService.TAG, "Polling...");
			if(service.running){
				service.handler.post(new PollingTask(this));
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
