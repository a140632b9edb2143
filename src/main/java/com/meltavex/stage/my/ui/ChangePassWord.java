/*
 * Lets a signed-in user change the login password. onClick checks the three fields, then posts
 * uid, token and both passwords through GoodsApi.sendRequest with request code CHANGE_CODE, and
 * the reply arrives on changeHandler. The handler matches msg.arg1 against CHANGE_CODE, closes the
 * loading dialog and passes the reply text to changeResult. changeResult either shows the server
 * error or finishes with result code 100. The loading dialog opened in onClick is closed only when
 * the handler receives a message whose arg1 equals CHANGE_CODE.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码界面（修改登录密码）：原密码和新密码交给服务器，成功返回 (100, result=true)
 */
public class ChangePassWord extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ChangePassWord";
	static final String CHANGE_URL = "https://secure.installment.example/interface/user/changePwd/android";
	/**
	 * Sent with the request and expected back in msg.arg1; changeHandler ignores messages carrying
	 * any other arg1 value.
	 */
	private static final int CHANGE_CODE = 1;

	private EditText oldEdit;
	private EditText newEdit;
	private EditText againEdit;

	private Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == CHANGE_CODE) {
				dismissLoadingDialog();
				changeResult((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		((TextView) findViewById(R.id.tv_center)).setText("修改密码");
		oldEdit = (EditText) findViewById(R.id.pwd_old);
		newEdit = (EditText) findViewById(R.id.pwd_new);
		againEdit = (EditText) findViewById(R.id.pwd_again);
		findViewById(R.id.pwd_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPwd = oldEdit.getText().toString();
		String newPwd = newEdit.getText().toString();
		// Only empty strings are rejected and nothing is trimmed, so a password made of spaces
		// passes this check and spaces count as characters.
		if ("".equals(oldPwd) || "".equals(newPwd)) {
			Toast.makeText(this, "请输入原密码和新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Runs after the emptiness check, so the mismatch message only appears once both passwords
		// are filled in; for example, new "abc" and repeat "abc " differ because neither is
		// trimmed.
		if (!newPwd.equals(againEdit.getText().toString())) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// uid and token come from the shared login state in BaseApplication.user, and uid is
		// turned into text by string concatenation.
		params.add(new BasicNameValuePair("uid", BaseApplication.user.getUid() + ""));
		params.add(new BasicNameValuePair("token", BaseApplication.user.getToken()));
		params.add(new BasicNameValuePair("old_password", oldPwd));
		params.add(new BasicNameValuePair("new_password", newPwd));
		params.add(new BasicNameValuePair("client", "android"));
		// Shown before sending so it is already on screen when changeHandler dismisses it.
		showLoadingDialog("正在提交...");
		GoodsApi.sendRequest(CHANGE_URL, params, CHANGE_CODE, changeHandler);
	}

	void changeResult(String result) {
		String error = ResponseParser.errorOf(result);
		// errorOf returns an empty string on success; any other text is shown, and the screen
		// stays open so the user can try again.
		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("result", true);
		// Result code 100 with result=true tells the caller that the password changed.
		setResult(100, intent);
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
