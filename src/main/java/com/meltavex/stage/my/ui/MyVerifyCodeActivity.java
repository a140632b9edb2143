/*
 * Handles sign-up when rtype is 2 and password reset when it is 1 on one form, changing labels,
 * the submit URL and the protocol link by rtype. Asking for a code starts a MyRunnable thread with
 * the phone number. Submitting sends phone, code and password through GoodsApi.sendRequest with
 * request code SUBMIT. Both replies reach myHandler on the main thread: code replies drive the
 * loading dialog and a toast, and the submit reply goes to submitResult.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.RegistrationProtocolFragment;
import com.meltavex.stage.util.ApiConstants;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册（rtype 2）和找回密码（rtype 1）：MyRunnable 发送验证码，填写验证码和密码后提交，
 * 成功后把手机号带回登录页
 */
public class MyVerifyCodeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final String TAG = "MyVerifyCodeActivity";
	static final String REG_URL = "https://secure.installment.example/interface/user/reg/android";
	static final String FORGET_URL = "https://secure.installment.example/interface/user/forget/android";
	/** 提交注册或新密码的请求码 */
	private static final int SUBMIT = 100;

	/** 1 找回密码，2 注册（MyRunnable 按它选验证码接口） */
	int rtype;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;

	/** MyRunnable 发来 what 1 发送中、2 返回内容、3 失败；arg1 为 SUBMIT 的是提交的返回 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == SUBMIT) {
				dismissLoadingDialog();
				submitResult((String) msg.obj);
				return;
			}
			switch (msg.what) {
			case 1:
				showLoadingDialog("正在获取验证码...");
				break;
			case 2:
				dismissLoadingDialog();
				String error = new ResponseParser().parseStatus((String) msg.obj);
				// parseStatus returns an empty string when the server accepted the request; any
				// other string is the error shown instead of the success text.
				Toast.makeText(MyVerifyCodeActivity.this, "".equals(error) ? "验证码已发送" : error, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				dismissLoadingDialog();
				Toast.makeText(MyVerifyCodeActivity.this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code);
		// A missing extra means sign-up.
		rtype = getIntent().getIntExtra("rtype", 2);
		((TextView) findViewById(R.id.tv_center)).setText(rtype == 2 ? "注册" : "找回密码");
		phoneEdit = (EditText) findViewById(R.id.verify_phone);
		codeEdit = (EditText) findViewById(R.id.verify_code);
		passwordEdit = (EditText) findViewById(R.id.verify_password);
		passwordEdit.setHint(rtype == 2 ? "设置登录密码" : "新的登录密码");
		Button submit = (Button) findViewById(R.id.verify_submit);
		submit.setText(rtype == 2 ? "注册" : "重置密码");
		submit.setOnClickListener(this);
		findViewById(R.id.verify_get_code).setOnClickListener(this);
		View protocol = findViewById(R.id.verify_protocol);
		protocol.setOnClickListener(this);
		// The registration protocol link exists only for sign-up.
		protocol.setVisibility(rtype == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Read once for every button; the protocol button ignores it.
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.verify_get_code:// 获取验证码
			if ("".equals(phone)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("client", "android");
			new Thread(new MyRunnable(this, map)).start();
			break;
		case R.id.verify_submit:// 注册或重置密码
			String code = codeEdit.getText().toString().trim();
			// The password is sent as typed, unlike phone and code, so leading or trailing spaces
			// are part of it.
			String password = passwordEdit.getText().toString();
			if ("".equals(phone) || "".equals(code) || "".equals(password)) {
				Toast.makeText(this, "请填写手机号、验证码和密码", Toast.LENGTH_SHORT).show();
				return;
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("code", code));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("client", "android"));
			// Opened here and closed by myHandler's SUBMIT branch when the reply arrives.
			showLoadingDialog("正在提交...");
			GoodsApi.sendRequest(rtype == 2 ? REG_URL : FORGET_URL, params, SUBMIT, myHandler);
			break;
		case R.id.verify_protocol:// 注册协议
			// addToBackStack lets the back key close the protocol fragment before it leaves this
			// screen.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.verify_protocol_container, RegistrationProtocolFragment.newInstance())
					.addToBackStack(null).commit();
			break;
		}
	}

	private void submitResult(String result) {
		// An empty error string means success; anything else is shown and the form stays open for
		// another try.
		String error = ResponseParser.errorOf(result);
		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, rtype == 2 ? "注册成功，请登录" : "密码已重置，请登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// The caller gets the trimmed phone number so it can fill its own field.
		intent.putExtra("phone", phoneEdit.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
