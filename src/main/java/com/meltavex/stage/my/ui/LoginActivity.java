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

import java.util.HashMap;
import java.util.Map;

/**
 * 登录（J30）：手机号和密码登录，成功后保存用户并返回 (200, result=true)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	static final String LOGIN_URL = "https://secure.installment.example/interface/user/login/android";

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
	}

	@Override
	public void onClick(View v) {
		final String phone = phoneEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString();
		if ("".equals(phone) || "".equals(password)) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在登录...");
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
		if (result == null) {
			Toast.makeText(this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
			return;
		}
		String error = new ResponseParser().parseStatus(result);
		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			EmployeeProfile info = JsonResolveUtils.getUserInfo(result);
			if (info == null) {
				throw JsonParseException.fromCode(200);
			}
			// token 在 data 中，uid、昵称、头像在 data.info 中
			BaseApplication.user.saveLogin(info.getType(), info.getRemark(), info.getMobile(), info.getOccupation());
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(200, intent);
			finish();
		} catch (JsonParseException e) {
			Toast.makeText(this, "登录返回格式有误", Toast.LENGTH_SHORT).show();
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
