/*
 * Handles the poll reply. It parses the JSON, picks a reminder from the service's stored hour and
 * weekday, and then, unless the DAO already holds that type for this user and day, posts a
 * notification and records it.
 */
package com.meltavex.stage.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.LogUtil;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class PushResponseHandler extends AsyncHttpResponseHandler {
	final PollTask task;

	PushResponseHandler(final PollTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		LogUtil.d(PollingService.TAG, "数据请求失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		LogUtil.d(PollingService.TAG, "get onSuccess message!");
		try {
			JSONObject jsonObject = new JSONObject(new String(response,
					"utf-8"));
			int status = jsonObject.optInt("status", 0);
			int state = jsonObject.optInt("state", -1);

			String content = "", date = "", number = "",type = "0",title = "";

			// state defaults to -1, which is odd, so server content is taken only when the reply
			// carries an even state such as 0 or 2.
			if (state % 2 == 0) {

				content = jsonObject.optString("content");
				date = jsonObject.optString("date");
				number = jsonObject.optString("number");
			}
			// Branches are tried in order. With the current GMT+8 time past 09:00 and a stored
			// hour of 10, the clock-in reminder wins. The fallback keeps any server content with
			// type 0.
			if (task.thread.service.hasPassedTarget(
					task.thread.service.dayOfMonth, 9)&&task.thread.service.hourOfDay<12) {
					
				title = "兼职_打卡提醒";
				type =  "4";
				content =  "亲，开工了吧！快来打卡！";
				task.thread.service.clockInPending = true;

			} else if (task.thread.service.hasPassedTarget(
					task.thread.service.dayOfMonth, 12)&&task.thread.service.hourOfDay>=12&&task.thread.service.hourOfDay<=18&&task.thread.service.dayOfWeek==4) {
				
				// Calendar.WEDNESDAY is 4, so this branch needs weekday 4 and a stored hour from
				// 12 to 18.
				task.thread.service.workPending = true;
				type = "1";
				title = "兼职_工作提醒";
				content = "亲，周末兼职好时节！仁妹妹等候多时，快去看看。";
				
			} else if (task.thread.service.hasPassedTarget(
					task.thread.service.dayOfMonth, 20)&&task.thread.service.hourOfDay>18&&task.thread.service.hourOfDay<=23) {
				
				// Needs a stored hour from 19 to 23 and the current time past 20:00.
				task.thread.service.ratingPending = true;
				type = "5";
				title = "兼职_评价提醒";
				content = "亲，今天兼职还开心吧！给我们一个评价吧！";
			} else {
				task.thread.service.otherPending = true;
			}
			try {
				if (content != null && !"".equals(content)) {
					task.thread.service.logSystemDate(task.thread.service.year,task.thread.service.month,task.thread.service.dayOfMonth,task.thread.service.dayOfWeek);
					String userId = BaseApplication.renRen.getUid()+"";
					
					// The key is the user, a date built from unpadded ints (month 3, day 7 gives
					// year-3-7), the type and "0". A second reply of the same type on the same day
					// is skipped.
					boolean has = task.thread.service.pushMsgDao.hasMessage(
							userId,
							task.thread.service.year + "-" +task.thread.service.month + "-" +task.thread.service.dayOfMonth, type , "0");
					LogUtil.d(PollingService.TAG, "推送消息是否存在：" + has +","+title);
					if (!has) {
						// Each branch above sets one of these flags.
						if( task.thread.service.clockInPending||task.thread.service.ratingPending||task.thread.service.workPending||task.thread.service.otherPending){
							task.thread.service.notificationCount = task.thread.service.notificationCount+1;
							task.thread.service.showNotification(content,  "" + task.thread.service.notificationCount, ""+DataUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss") );
	
							String timestamp = ""+DataUtil.dateFormat(new Date(), "yyyyMMddHHmmss");
							// showNotification has already advanced notificationId, so the stored
							// id is one past the id just posted.
							task.thread.service.pushMsgDao.insertMessage(
									userId, 
								    timestamp,
								    "0",
								    type,
								    title,
								    task.thread.service.notificationId,
								    content,
								   task.thread.service.year + "-" +task.thread.service.month + "-" +task.thread.service.dayOfMonth,
									"",
								   0
								    );
							
						}
					}
				} else {
					LogUtil.d(PollingService.TAG, "not New message!");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			LogUtil.d(PollingService.TAG, "New message!");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
