/*
 * Handles the reply to the apply-detail request that PollingTask sends, and turns the job's
 * application state into a notification. The body is decoded as UTF-8 JSON, and it is acted on
 * only when status is 2000 and a data object is present. The is_state value, together with job_id
 * and click, picks a page address, which is written into the shared PollingThread's pendingUrl
 * along with a tip text. When the reply's uid matches the polling user and pendingUrl is
 * non-empty, the service raises a notification. Unless the locked jobUrl already points at a
 * checkin, wait or review page, the handler also stores a lock record through the service's
 * jobLockDao.
 */
package com.meltavex.stage.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.LogUtil;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 入职报名状态的详细请求回调
 */
class ApplyResponseHandler extends AsyncHttpResponseHandler{
	/**
	 * The task that sent the request; its PollingThread holds the user, job and URL state that
	 * this handler reads and writes.
	 */
	final PollingTask queryTask ;
	
	ApplyResponseHandler(PollingTask task){
		queryTask = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		LogUtil.d(HDownloadService.TAG,"检查兼职查询报名详情,数据请求失败");

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		LogUtil.d(HDownloadService.TAG,"get onSuccess message!");
		if(responseBody!=null){
			try {

				final String jobApplyInfo = new String(responseBody,"utf-8");
				LogUtil.e(HDownloadService.TAG,"结果："+jobApplyInfo);


				final JSONObject jobApplyObj = new JSONObject(jobApplyInfo);
				// A missing status defaults to 0, which fails the 2000 check below and falls
				// through to the error log.
				final int status  = jobApplyObj.optInt("status",0);
				final String message = jobApplyObj.optString("message");
				final JSONObject dataObject = jobApplyObj.optJSONObject("data");

				if(dataObject != null && status == 2000){

					//报名详情数据
					final int jobId = dataObject.optInt("job_id",0);
					final int uid = dataObject.optInt("uid",0);
					final int click = dataObject.optInt("click",0);
					final String isState = dataObject.optString("is_state");
					//消息提示语
					String tips = "";
					try {
						final String DATE_FORMART = "yyyy-MM-dd HH:mm:ss";
						// Example: is_state "2" with job_id 15 and click 0 selects the check-in
						// page, and with click 1 it selects the review page. States "3" and "4"
						// ignore job_id and use the application's jobListId instead.
						if("1".equals(isState)&&jobId!=0){
							//队列状态,跳转到等待页面
							queryTask.polling.pendingUrl = "https://h5.parttime.example/#/job/wait/"+jobId;
							tips="亲，仁妹妹正在为您联系商家，请您耐心等待！";

						}else if("2".equals(isState)&&click!=1&&jobId!=0){
							//进入签到页面队列状态
							queryTask.polling.pendingUrl = "https://h5.parttime.example/#/job/checkin/"+jobId;
							tips="亲，您还没有打卡签到噢！";
						}else if("2".equals(isState)&&click==1&&jobId!=0){
							//进入评论队列状态
							queryTask.polling.pendingUrl = "https://h5.parttime.example/#/job/review/"+jobId;
							tips="亲，您还兼职信息没有评论噢！";
						}else if("3".equals(isState)||"4".equals(isState)){
							//报名失败
							queryTask.polling.pendingUrl = "https://h5.parttime.example/#/job/list/"+queryTask.polling.service.application.jobListId+"/1";
							tips="亲，您有报名失败信息噢！";
						}else if("5".equals(isState)&&jobId!=0){
							//违约状态
							queryTask.polling.pendingUrl = "https://h5.parttime.example/#/job/wait/"+jobId;
							tips="亲，你有违约请填写取消报名原因信息噢！";
						}else{

							LogUtil.d(HDownloadService.TAG,isState+"未定义类型状态放弃***:"+isState);
						}

						// Replies for an account other than the polling user only log and change
						// nothing further.
						if(queryTask.polling.userId == uid){
							if(queryTask.polling.pendingUrl!=null&&!"".equals(queryTask.polling.pendingUrl)){
								LogUtil.d(HDownloadService.TAG,"New message!"+tips);
								//发出通知栏消息提示
								queryTask.polling.service.notificationId++;
								queryTask.polling.service.showNotification(
										tips, 
										DataUtil.dateFormat(new Date(), DATE_FORMART));
								//缓存锁定数据到数据库中
								if(!queryTask.polling.jobUrl.contains("/checkin")
										&&!queryTask.polling.jobUrl.contains("/wait")
										&&!queryTask.polling.jobUrl.contains("/review")
										){

									LogUtil.e(HDownloadService.TAG,"界面已锁定:" +queryTask.polling.pendingUrl);
									queryTask.polling.service.jobLockDao.saveJobLock(queryTask.polling.userId + "",
											queryTask.polling.token, "", "后台检查详细锁定",
											queryTask.polling.pendingUrl,jobId+"",
											true);
									queryTask.polling.service.jobLockDao.close();
								}
							}
						}else{
							LogUtil.d(HDownloadService.TAG,"该信息是之前账号无法操作！");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					LogUtil.d(HDownloadService.TAG,"错误信息："+message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
