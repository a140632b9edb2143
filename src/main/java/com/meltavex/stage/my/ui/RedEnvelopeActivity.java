/*
 * Lists the user's red packets. onCreate posts the uid and the category type through GoodsApi with
 * request code 1083. The handler parses the reply into the RedPacketManager singleton, whose list
 * a new RedPacketAdapter shows. redUseType only picks the title. Leaving by the title-bar back or
 * the back key always returns code 1 with result=true.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.RedPacketAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.RedPacketManager;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的红包：extras redCategoryType（红包类型，作请求的 type）和 redUseType（1 为可用红包）；
 * 返回时 (1, result=true)
 */
public class RedEnvelopeActivity extends BaseActivity {

	private static final String TAG = "RedEnvelopeActivity";
	int redCategoryType;
	int redUseType;
	ListView mListView;
	TextView mEmptyTv;

	/**
	 * Runs on the main thread and reacts only to messages whose arg1 is 1083, the code given to
	 * sendRequestWithList in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1083) {
				dismissLoadingDialog();
				// A transport failure arrives as the REQUEST_FAILED text itself, so it is compared
				// before parsing.
				if (msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					ShowToast.showCustom(RedEnvelopeActivity.this, ApiConstants.REQUEST_FAILED, 0);
					return;
				}
				// 返回 "" 为成功，否则为服务器的提示
				String result = RedPacketManager.getInstance().parseRedPackets(msg.obj.toString());
				if (result.equals("")) {
					// A new adapter is built on each reply because it reads from the singleton
					// manager that the parse has just filled.
					mListView.setAdapter(new RedPacketAdapter(RedEnvelopeActivity.this, RedPacketManager.getInstance()));
					// The empty notice appears only after a successful parse with no packets.
					mEmptyTv.setVisibility(RedPacketManager.getInstance().getRedPackets().size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					ShowToast.showCustom(RedEnvelopeActivity.this, result, 0);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_red_envelope);
		redCategoryType = getIntent().getIntExtra("redCategoryType", 1);
		redUseType = getIntent().getIntExtra("redUseType", 1);
		((TextView) findViewById(R.id.tv_center)).setText(redUseType == 1 ? "可用红包" : "我的红包");
		mListView = (ListView) findViewById(R.id.red_envelope_listview);
		mEmptyTv = (TextView) findViewById(R.id.red_envelope_empty);

		List params = new ArrayList();
		// The uid comes from BaseApplication.userInfo; the type is redCategoryType, which is 1
		// when the extra is absent.
		params.add(new BasicNameValuePair("uid", BaseApplication.userInfo.getUid() + ""));
		params.add(new BasicNameValuePair("type", redCategoryType + ""));
		showLoadingDialog(getResources().getString(R.string.loading));
		GoodsApi.sendRequestWithList(GoodsApi.getRedPacketUrl(), params, 1083, handler);
	}

	/** 返回上一页并通知刷新 */
	@Override
	public void goBack(View view) {
		Intent intent = new Intent();
		intent.putExtra("result", true);
		// Result code 1 is returned even when the list never loaded.
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through goBack so it returns the same result as the
			// title-bar button; returning true stops the default back handling.
			goBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
