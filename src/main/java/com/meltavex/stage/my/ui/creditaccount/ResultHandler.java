/*
 * Receives the bill reply and updates the activity directly through its package-private fields. A
 * 1101 reply that is not the timeout text goes to parseMonthlyBill, and an empty return means
 * success and hands off to setData. Otherwise the raw reply is read again as JSON to choose
 * between the login prompt and an error placeholder. Timeouts and messages with any other arg1
 * show the warning placeholder and a toast.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {
	
	final MonthlyBillCurrentFinanceActivity activity;

	ResultHandler(MonthlyBillCurrentFinanceActivity activity2) {
		super();
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1101) {
			if (!msg.obj.toString().equals(ApiConstants.TIMEOUT_MESSAGE)) {
				// parseMonthlyBill fills accountManager, which initData created before sending. A
				// reply can therefore only be handled after initData has run.
				String message = activity.accountManager.parseMonthlyBill(msg.obj
						.toString());
				LogUtil.d("MonthlyBillCurrentFinanceActivity", "结果："+msg.obj.toString());
				if (message.equals("")) {
						activity.setData();
				} else {
					String result = new String(msg.obj.toString());
					JSONObject jsonobject = null;
					try {
						jsonobject = new JSONObject(result);
						if (jsonobject == null) {
							LogUtil.d("MonthlyBillCurrentFinanceActivity","获取jsonObject null");
							Toast.makeText(activity, "解析格式有问题",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
					// A missing status reads as 0 and is handled like any other non-200 code.
					int status = jsonobject.optInt("status", 0);
					String returnmessage = jsonobject.optString("message");
					if (status != 200) {
						// -1 means the login has expired
						if (status == -1) {
							activity.dialogLogin(returnmessage);
						} else {
							// The toast and the placeholder show the parser's message, not the
							// server's returnmessage.
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
							
							activity.networklayout.setPadding(0, -(int)(20*AppConfig.density), 0, 0);
							activity.networkerror.setBackgroundResource(R.drawable.nodata);
							activity.tv_error.setText(message);
							activity.tv_error.setPadding(0, (int)(40*AppConfig.density), 0, 0);
							activity.tv_error.setTextColor(Color.parseColor("#a3a3a3"));
							activity.networklayout.setVisibility(View.VISIBLE);
						}
					}

				}
			} else {
				// On a timeout the warning icon and request-error text replace the no-bill
				// placeholder, with the larger offline offsets.
				activity.networklayout.setPadding(0, -(int)(50*AppConfig.density), 0, 0);
				activity.networkerror.setBackgroundResource(R.drawable.icon_warn);
				activity.tv_error.setText(activity.getResources().getString(R.string.request_error));
				activity.tv_error.setPadding(0, (int)(20*AppConfig.density), 0, 0);
				activity.tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				activity.networklayout.setVisibility(View.VISIBLE);
				Toast.makeText(activity,ApiConstants.TIMEOUT_MESSAGE,Toast.LENGTH_SHORT).show();
			}
		} else {
			 // Any arg1 other than 1101 gets the same warning and toast as a timeout.
			 activity.networklayout.setPadding(0, -(int)(50*AppConfig.density), 0, 0);
			 activity.networkerror.setBackgroundResource(R.drawable.icon_warn);
			 activity.tv_error.setText(activity.getResources().getString(R.string.request_error));
			 activity.tv_error.setPadding(0, (int)(20*AppConfig.density), 0, 0);
			 activity.tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			 activity.networklayout.setVisibility(View.VISIBLE);
			Toast.makeText(activity, ApiConstants.TIMEOUT_MESSAGE,Toast.LENGTH_SHORT).show();
		}
	}
	
}
