/*
 * Lets the user rate an ordered product on three star bars and write a review, then posts it for
 * the order passed in the orderInfo extra. onCreate reads the extra and wires the views. The
 * submit click checks the input and hands an AsyncTask to putAsyncTask. Its background step builds
 * the form and posts it. Its result step reads the JSON status to finish the screen, send the user
 * to login, or show the server's message.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.ShowToast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价订单的商品：总体、商品、服务三项星级和评价内容。extra orderInfo；评价成功返回 (200, result=true)。
 */
public class MyOrderAddCommtentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyOrderAddCommtentActivity";

	ContentItem orderInfo;
	private RatingBar rating_star, rating_goods_star, rating_service_star;
	private EditText et_comment_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_add_order_comment);
		((TextView) findViewById(R.id.tv_center)).setText("评价");
		// May be null when the extra is missing; onClick then ignores every press, so nothing is
		// sent without an order.
		orderInfo = (ContentItem) getIntent().getSerializableExtra("orderInfo");
		if (orderInfo != null) {
			((TextView) findViewById(R.id.product_name)).setText(orderInfo.getProductName());
		}
		rating_star = (RatingBar) findViewById(R.id.rating_star);
		rating_goods_star = (RatingBar) findViewById(R.id.rating_goods_star);
		rating_service_star = (RatingBar) findViewById(R.id.rating_service_star);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		findViewById(R.id.btn_comment_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (orderInfo == null) {
			return;
		}
		// Only the text is required; the star bars are sent with whatever rating they hold.
		if ("".equals(et_comment_content.getText().toString().trim())) {
			et_comment_content.setError("请输入评价内容");
			return;
		}
		putAsyncTask(new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				showLoadingDialog("正在提交评价...");
			}

			@Override
			protected String doInBackground(Void... params) {
				// RatingBar.getRating returns a float, so a four-star rating is sent as "4.0"; the
				// content is trimmed the same way as the check in onClick.
				Map paramMap = new HashMap();
				paramMap.put("uid", BaseApplication.user.getUid() + "");
				paramMap.put("token", BaseApplication.user.getToken() + "");
				paramMap.put("business_no", orderInfo.getOrderNo() + "");
				paramMap.put("star", rating_star.getRating() + "");
				paramMap.put("goods_star", rating_goods_star.getRating() + "");
				paramMap.put("service_star", rating_service_star.getRating() + "");
				paramMap.put("content", et_comment_content.getText().toString().trim());
				// The goods id goes in the path, while the order number travels as business_no in
				// the form.
				return JsonResolveUtils.PostJson("https://secure.installment.example/interface/v2/goods/appraiseAdd/"
						+ orderInfo.getGoodsId() + "/android", paramMap);
			}

			@Override
			protected void onPostExecute(String result) {
				dismissLoadingDialog();
				JSONObject json = null;
				try {
					// A null result and a body that is not JSON both leave json null, so the user
					// sees the generic request failure instead of a crash.
					json = result == null ? null : new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json == null) {
					ShowToast.showCustom(getActivity(), getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
				} else if (json.optInt("status") == 200) {
					ShowToast.showCustom(getActivity(), "评价成功", Toast.LENGTH_SHORT);
					Intent data = new Intent();
					data.putExtra("result", true);
					// The caller gets code 200 with result=true only on this branch; login expiry
					// (-1) and other statuses leave the screen open.
					setResult(200, data);
					finish();
				} else if (json.optInt("status") == -1) {// 登录失效
					toLogin("MyOrder");
				} else {
					ShowToast.showCustom(getActivity(), json.optString("message"), Toast.LENGTH_SHORT);
				}
			}
		});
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
