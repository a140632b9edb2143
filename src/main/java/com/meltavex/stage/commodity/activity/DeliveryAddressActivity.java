/*
 * Shows the logged-in user's delivery recipient (name, phone, ID number, address) and submits an
 * order to that address. onResume requests the address whenever addressParser is null, and the
 * Handler switches on msg.arg1 to handle the address reply (1084) or the order reply (1086).
 * Tapping the submit button posts the intent's "orderForm" JSON fields plus uid, token and client.
 * On a successful order it opens OrderSubmitSuccessActivity and finishes both itself and the
 * detail screen held in HProductDetailActivity.context. addressParser also acts as a flag: setting
 * it back to null makes the next onResume reload the address.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.constants.ApiConstants;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.OrderAddressParser;
import com.meltavex.stage.views.ScrollViewExtend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址界面
 * 
 *
 */
public class DeliveryAddressActivity extends BaseAppActivity implements View.OnClickListener{

	private static final String TAG = "DeliveryAddressActivity";
	
	/**
	 * 要显示收货内容
	 */
	ScrollViewExtend addressLine;
	/**
	 * 加载失败显示图片
	 */
	RelativeLayout loadFailed;
	
	protected LoadingDialog2 mLoadingDialog;
	/**
	 * 姓名
	 */
	private TextView name;
	/**
	 * 手机号
	 */
	private TextView phone;
	/**
	 * 身份证号
	 */
	private TextView idcard;
	/**
	 * 地址
	 */
	private TextView address;
	/**
	 * 收货地址解析
	 */
	OrderAddressParser addressParser;
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 添加地址模块
	 */
	RelativeLayout addAddress;

	/**
	 * 添加收货地址
	 * @param view
	 */
	public void addAddress(View view){
		// Only shows a toast asking the user to get verified first; nothing is started or sent.
		Toast.makeText(this, "请添加收货请先去认证", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * msg.obj holds either the response text or ApiConstants.REQUEST_FAILED, and msg.arg1 tells
	 * the two request kinds apart.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			/**
			 * 获取收获人信息
			 */
			if (msg.arg1 == 1084) {
				mLoadingDialog.dismiss();
				// On failure a retry panel appears, and tapping it resends the same 1084 request,
				// whose reply comes back through this branch.
				if (msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					loadFailed.setVisibility(View.VISIBLE);
					loadFailed.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mLoadingDialog.show();
							GoodsApi.sendRequestWithList(GoodsApi.getAddressUrl(), getparams(), 1084, handler);
						}
					});
				}else{
					addressParser = new OrderAddressParser();
					// Clearing addressParser here means onResume will request the address again,
					// for example after the user returns from adding one.
					if (addressParser.parseStatus2(msg.obj.toString()) == 100) {
						/**
						 * 没有地址
						 */
						addressParser = null;
						addAddress.setVisibility(View.VISIBLE);
						addressLine.setVisibility(View.GONE);
					}else {
						addAddress.setVisibility(View.GONE);
						addressLine.setVisibility(View.VISIBLE);
						// parseAddress fills addressParser, and only an empty error string counts
						// as success and leads to setData.
						String errorMsg = addressParser.parseAddress(msg.obj.toString());
						System.out.println("地址："+msg.obj.toString());
						if(errorMsg.equals("")){
							setData();
						}else {
							Toast.makeText(DeliveryAddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.arg1 == 1086) {// 提交订单
				mLoadingDialog.dismiss();
				if (msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					Toast.makeText(DeliveryAddressActivity.this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}else{
					// The order reply is read with the same parser, and only an empty error string
					// counts as a successful submit.
					String errorMsg = addressParser.parseAddress(msg.obj.toString());
					if(errorMsg.equals("")){
						startActivity(OrderSubmitSuccessActivity.class);
						// The detail screen is closed too, so going back skips it; the static
						// reference is checked because it can be null.
						if (HProductDetailActivity.context != null) {
							HProductDetailActivity.context.finish();
						}
						finish();
					}else{
						Toast.makeText(DeliveryAddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	/**
	 * 提交后端
	 * @return
	 */
	private ArrayList getPostParams() {
		// Each top-level key of the "orderForm" JSON object becomes one name-value pair, with the
		// value read as a string.
		String params = getIntent().getStringExtra("orderForm");
		ArrayList list = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(params);
			Iterator keyIter = jsonObject.keys();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				String value = jsonObject.getString(key);
				BasicNameValuePair v = new BasicNameValuePair(key, value);
				list.add(v);
			}

		// The session fields are appended after the form fields, so if the form already holds uid,
		// token or client, both copies are sent.
		BasicNameValuePair v3 = new BasicNameValuePair("uid",
		new StringBuilder(String.valueOf(BaseApplication.userInfo.getUid())).toString());
		BasicNameValuePair v4 = new BasicNameValuePair("token",BaseApplication.userInfo.getToken());
		BasicNameValuePair v5 = new BasicNameValuePair("client", "android");
		list.add(v3);
		list.add(v4);
		list.add(v5);
		return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;

	}
	/**
	 * 设置数据
	 */
	final void setData(){		
		// An empty identity is treated like having no address: the add-address panel is shown and
		// the parser is cleared so the next resume reloads.
		if(addressParser.getAddress() != null){
			if(addressParser.getAddress().identity.equals("")){
				addressParser = null;
				addAddress.setVisibility(View.VISIBLE);
				addressLine.setVisibility(View.GONE);
			}else{
				name.setText(addressParser.getAddress().name);
				phone.setText(addressParser.getAddress().phone);
				idcard.setText(addressParser.getAddress().identity);
				address.setText(addressParser.getAddress().detailAddress);
			}
		}
	}
	/**
	 * A new list is built on every call, holding only the three session pairs used by the address
	 * request.
	 */
	final List getparams() {
		List v = new ArrayList();
		BasicNameValuePair v1 = new BasicNameValuePair("uid", new StringBuilder(String.valueOf(BaseApplication.userInfo.getUid())).toString());
		BasicNameValuePair v2 = new BasicNameValuePair("token",BaseApplication.userInfo.getToken());
		BasicNameValuePair v3 = new BasicNameValuePair("client", "android");
		v.add(v1);
		v.add(v2);
		v.add(v3);
		return v;
	}
	/**
	 * 初始化布局
	 */
	private void initView(){
		// The onClick submit case replaces this dialog, and later address reloads then show that
		// instance's text.
		mLoadingDialog = new LoadingDialog2(this, "正在加载地址信息，请稍后...");
		loadFailed = (RelativeLayout) findViewById(R.id.loadFailed);
		title = (TextView) findViewById(R.id.title);
		idcard = (TextView) findViewById(R.id.iden_id);
		title.setText("收货地址");
		name = (TextView) findViewById(R.id.userinfo_name);
		phone = (TextView) findViewById(R.id.userinfo_phonenumber);
		address = (TextView) findViewById(R.id.deliveryaddress);
		addAddress = (RelativeLayout) findViewById(R.id.addAddress);
		addressLine = (ScrollViewExtend) findViewById(R.id.addressLine);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903127);
		initView();

	}
	
	@Override
	protected void onResume() {
		// addressParser starts null, so the first resume always loads; later resumes reload only
		// after it has been cleared.
		if(addressParser==null){
			mLoadingDialog.show();
			GoodsApi.sendRequestWithList(GoodsApi.getAddressUrl(), getparams(), 1084, handler);
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			// Opens the dialer with a preset number in a new task.
			case R.id.topBtnRight:
				Intent intent = new Intent(Intent.ACTION_DIAL,
	    				Uri.parse("tel:400-555-0100"));
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent);
				break;
			case R.id.nextAddress:
				/**
				 * 提交订单
				 */
				mLoadingDialog = new LoadingDialog2(this, "正在提交订单，请稍后...");
				mLoadingDialog.show();
				GoodsApi.sendRequestWithList(GoodsApi.getFrontOrderUrl(), getPostParams(), 1086, handler);
				// The analytics event is recorded after the request has been handed to GoodsApi.
				MobclickAgent.onEvent(getActivity(), "Buy_Addr");
				break;
			default:
				break;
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
