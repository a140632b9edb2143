/*
 * Profile screen that first shows the nickname and avatar held in BaseApplication.user, then
 * requests INFO_URL with uid, token and client through GoodsApi.sendRequest. infoHandler matches
 * msg.arg1 against INFO_CODE, closes the loading dialog and passes the reply to infoResult. Code
 * 200 is read into a CartItem, whose fields are stored in the login state and shown, and the
 * result (1, result=true) is set without closing the screen. Code -1 logs out, sets the same
 * result and closes the screen; any other code only shows the server message.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.CartItem;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.CircularImageView;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面：先显示登录信息里的昵称和头像，再向服务器取昵称、头像、收货地址和认证状态；
 * 取到后存回登录信息并返回 (1, result=true)，我的页面随之刷新
 */
public class MyInformationActivity extends BaseActivity {

	private static final String TAG = "MyInformationActivity";
	static final String INFO_URL = "https://secure.installment.example/interface/user/info/android";
	/**
	 * Sent with the request and compared with msg.arg1 in infoHandler.
	 */
	private static final int INFO_CODE = 1;

	private CircularImageView avatarImg;
	private TextView nameText;
	private TextView addressText;
	private TextView authText;

	private Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == INFO_CODE) {
				dismissLoadingDialog();
				infoResult((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		((TextView) findViewById(R.id.tv_center)).setText("个人信息");
		avatarImg = (CircularImageView) findViewById(R.id.info_avatar);
		nameText = (TextView) findViewById(R.id.info_name);
		addressText = (TextView) findViewById(R.id.info_address);
		authText = (TextView) findViewById(R.id.info_auth);
		// Called before the request so the stored values show while loading, and called again
		// after a successful reply.
		showUser();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", BaseApplication.user.getUid() + ""));
		params.add(new BasicNameValuePair("token", BaseApplication.user.getToken()));
		params.add(new BasicNameValuePair("client", "android"));
		showLoadingDialog("正在加载...");
		GoodsApi.sendRequest(INFO_URL, params, INFO_CODE, infoHandler);
	}

	/** 登录信息里的昵称和头像 */
	private void showUser() {
		nameText.setText(BaseApplication.user.getName());
		String avatar = BaseApplication.user.getAvatarUrl();
		// A null or empty avatar URL leaves avatarImg unchanged.
		if (avatar != null && !"".equals(avatar)) {
			imageLoader.displayImage(avatar, avatarImg, Options.getYOptions());
		}
	}

	void infoResult(String result) {
		try {
			ApiResult api = ApiResult.parse(result);
			// Any code other than 200 stops here after the toast, and only -1 also changes the
			// session.
			if (api.getCode() != 200) {
				Toast.makeText(this, api.getMessage(), Toast.LENGTH_SHORT).show();
				if (api.getCode() == -1) {// 登录失效：注销后回到我的页面
					BaseApplication.user.logout();
					refreshResult();
					finish();
				}
				return;
			}
			CartItem info = JsonResolveUtils.getInformationInfo(result);
			// uid and token are kept; the nickname is taken from getProductName and the avatar URL
			// from getColor of the parsed CartItem.
			BaseApplication.user.saveLogin(BaseApplication.user.getUid(), BaseApplication.user.getToken(),
					info.getProductName(), info.getColor());
			showUser();
			// getQuantity acts as a flag: 1 shows the address from getSize, and any other value
			// shows the not-filled text.
			addressText.setText("收货地址：" + (info.getQuantity() == 1 ? info.getSize() : "未填写"));
			authText.setText("学生认证：" + info.getImageUrl());
			// The result is set but the screen stays open, so the caller receives it when the user
			// leaves.
			refreshResult();
		} catch (JsonParseException e) {
			// A JsonParseException from either parsing step shows the generic request-failed text.
			Toast.makeText(this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
		}
	}

	/** 返回 (1, result=true)：我的页面（MainActivity 请求 4）和积分页（请求 1）收到后刷新 */
	private void refreshResult() {
		Intent intent = new Intent();
		intent.putExtra("result", true);
		setResult(1, intent);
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
