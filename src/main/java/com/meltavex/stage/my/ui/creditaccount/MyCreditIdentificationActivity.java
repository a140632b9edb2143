/*
 * Shows the user's student and video verification status, read from the server each time the
 * screen resumes, and opens the screen that fits each status when its row is tapped. initData
 * fills auth_info, auth_video and the two status labels. onClick reads those same fields, so
 * before the first successful response both rows act as status 0. Every way out goes through
 * finish, which hands back result code 1 with isIdentificatonState; that flag is true only when
 * the last response gave 3 for both checks. When the screen was opened with is_open false, leaving
 * it first starts MainActivity.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.my.ui.MyIdentficationVideoSucceedActivity;
import com.meltavex.stage.my.ui.MyIdentificationActivity;
import com.meltavex.stage.my.ui.MyIdentificationVideoActivity;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用认证：从服务器读学生认证、视频认证的状态，进入各自的认证界面。
 * 状态 0 未认证、1 待完成、2 审核中（视频为已预约）、3 已认证、4 未通过。
 * 关闭时返回 (1, result=true, isIdentificatonState)，两项都已认证时 isIdentificatonState 为 true。
 */
public class MyCreditIdentificationActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyCreditIdentificationActivity";

	private TextView tv_student_state, tv_video_state;
	/** 推送打开时为 false：返回时回到主界面 */
	private boolean is_open = true;
	/**
	 * Last status codes from the server. They stay 0 until a response with data arrives, and they
	 * keep their old values if a later request fails.
	 */
	int auth_info = 0;
	int auth_video = 0;
	/**
	 * Text toasted when the student row is tapped while its status is 2.
	 */
	String auth_info_name = "";
	boolean isIdentificatonState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_information);
		((TextView) findViewById(R.id.tv_center)).setText(getResources().getString(R.string.my_creditindent_title));
		// A missing extra reads as true, so only callers that pass false get the MainActivity jump
		// on exit.
		is_open = getIntent().getBooleanExtra("is_open", true);
		tv_student_state = (TextView) findViewById(R.id.tv_student_state);
		tv_video_state = (TextView) findViewById(R.id.tv_video_state);
		findViewById(R.id.layout_student_identification).setOnClickListener(this);
		findViewById(R.id.layout_video_identification).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本界面都重新读取认证状态
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("uid", BaseApplication.user.getUid() + "");
		params.put("token", BaseApplication.user.getToken());
		params.put("client", "android");
		HttpRequests.get("https://int.installment.example/audit/v2/read/status", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadingDismissDialog(getResources().getString(R.string.toast_hint), true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				ShowToast.showCustom(getActivity(), getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				try {
					JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
					LogUtil.d(TAG, "认证状态：" + object);
					// optString turns a numeric status into text too, so both -1 and "-1" count as
					// an expired login.
					if ("-1".equals(object.optString("status"))) {// 登录失效
						toLogin(TAG);
					} else if (!"200".equals(object.optString("status"))) {
						ShowToast.showCustom(getActivity(), object.optString("message"), Toast.LENGTH_SHORT);
					} else {
						JSONObject data = object.optJSONObject("data");
						// With no data object, the labels and fields keep their earlier values.
						if (data != null) {
							auth_info = data.optInt("auth_info", 0);
							auth_video = data.optInt("auth_video", 0);
							auth_info_name = data.optString("auth_info_name");
							tv_student_state.setText(auth_info_name);
							tv_video_state.setText(data.optString("auth_video_name"));
							// Only both being 3 counts as fully verified; for example, 3 and 2
							// leave it false.
							isIdentificatonState = auth_info == 3 && auth_video == 3;
						}
					}
				} catch (Exception e) {
					// A body that is not valid JSON is only printed, and the screen keeps showing
					// the previous state.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_student_identification:// 学生认证
			// Status 2 opens no screen; the server's status name is toasted instead.
			if (auth_info == 2) {// 审核中，等待结果
				ShowToast.showCustom(this, auth_info_name, Toast.LENGTH_SHORT);
			} else {
				intent = new Intent(this, MyIdentificationActivity.class);
				// The next screen gets the current code along with the request.
				intent.putExtra("auth_status", auth_info);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.layout_video_identification:// 视频认证
			// Status 2 opens the booked-appointment screen and any other code opens the booking
			// screen; both get the code. No onActivityResult is defined here, so onResume is what
			// reloads the state after either screen closes.
			if (auth_video == 2) {// 已预约，查看预约
				intent = new Intent(this, MyIdentficationVideoSucceedActivity.class);
			} else {
				intent = new Intent(this, MyIdentificationVideoActivity.class);
			}
			intent.putExtra("auth_video_status", auth_video);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Runs for the back key, the title back button and any other finish, so the caller always
		// gets result=true.
		Intent data = new Intent();
		data.putExtra("result", true);
		data.putExtra("isIdentificatonState", isIdentificatonState);
		setResult(1, data);
		super.finish();
	}

	@Override
	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started before this screen closes, so it is what shows next.
		if (!is_open) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
