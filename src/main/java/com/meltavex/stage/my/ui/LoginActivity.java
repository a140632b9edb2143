/*
 * Signs a user in with phone and password, and opens the verification screen for registration
 * (rtype 2) or password recovery (rtype 1). onClick handles the two link buttons first and treats
 * every other click as a login. A login posts phone, password and client through
 * JsonResolveUtils.PostJson on an AsyncTask registered with putAsyncTask, and onPostExecute closes
 * the dialog and calls loginResult on the UI thread. loginResult rejects a null reply, then a
 * non-empty status error, then parses the profile and stores it in BaseApplication.user before
 * finishing with code 200. When verification returns RESULT_OK, onActivityResult copies its phone
 * extra into the form and clears the password.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;
import com.meltavex.stage.my.model.EmployeeProfile;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码登录，成功后保存用户并返回 (200, result=true)；注册和找回密码在
 * MyVerifyCodeActivity（rtype 2 / 1），完成后回到这里填入手机号
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	static final String LOGIN_URL = "https://secure.installment.example/interface/user/login/android";

	/** 注册、找回密码的请求码 */
	private static final int REQUEST_VERIFY = 1;

	private EditText phoneEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.tv_center)).setText("登录");
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		// 调用方传 jumpName（来源页面）；兼职页面传 jobSkip=1 且不等结果，登录后回到原页面
		LogUtil.d(TAG, "jumpName:" + getIntent().getStringExtra("jumpName") + ",jobSkip:" + getIntent().getIntExtra("jobSkip", 0));
	}

	@Override
	public void onClick(View v) {
		// Only the register and forget buttons return early; any other view using this listener,
		// in practice login_btn, falls through to the login path.
		switch (v.getId()) {
		case R.id.login_register:// 注册
			startActivityForResult(new Intent(this, MyVerifyCodeActivity.class).putExtra("rtype", 2), REQUEST_VERIFY);
			return;
		case R.id.login_forget:// 找回密码
			startActivityForResult(new Intent(this, MyVerifyCodeActivity.class).putExtra("rtype", 1), REQUEST_VERIFY);
			return;
		}
		// The phone is trimmed but the password is not, so spaces at either end of the password
		// are sent as typed.
		final String phone = phoneEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString();
		if ("".equals(phone) || "".equals(password)) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在登录...");
		// phone and password are final so the anonymous task can read them on its background
		// thread.
		putAsyncTask(new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("password", password);
				map.put("client", "android");
				return JsonResolveUtils.PostJson(LOGIN_URL, map);
			}

			@Override
			protected void onPostExecute(String result) {
				dismissLoadingDialog();
				loginResult(result);
			}
		});
	}

	final void loginResult(String result) {
		// A null reply is the network-failure case and shows the generic request-failed text.
		if (result == null) {
			Toast.makeText(this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
			return;
		}
		// parseStatus returns an empty string when the status is OK; any other text is shown and
		// the form stays open.
		String error = new ResponseParser().parseStatus(result);
		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			EmployeeProfile info = JsonResolveUtils.getUserInfo(result);
			if (info == null) {
				// A missing profile is sent down the same JsonParseException path as a malformed
				// reply, so both cases show the format-error toast.
				throw JsonParseException.fromCode(200);
			}
			// token 在 data 中，uid、昵称、头像在 data.info 中
			BaseApplication.user.saveLogin(info.getUid(), info.getToken(), info.getNickname(), info.getAvatar());
			Intent intent = new Intent();
			intent.putExtra("result", true);
			// MoreFragmentActivity checks for code 200 with result=true before closing itself with
			// code 3.
			setResult(200, intent);
			finish();
		} catch (JsonParseException e) {
			Toast.makeText(this, "登录返回格式有误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 注册或找回密码成功：填入手机号，输入密码登录
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, such as a back press from verification, and a null intent leave the
		// form unchanged.
		if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK && data != null) {
			phoneEdit.setText(data.getStringExtra("phone"));
			passwordEdit.setText("");
		}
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
