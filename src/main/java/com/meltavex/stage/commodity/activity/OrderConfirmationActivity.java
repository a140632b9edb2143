/*
 * Shows the confirmation screen for one instalment purchase and only moves on to address entry
 * once both verifications pass. onCreate binds the views, fills the price, down-payment, period
 * and monthly-payment text from the goods JSON extra, then requests the red-packet list. Network
 * replies arrive on the handler, keyed by msg.arg1. Commit checks the agreement box and the parse
 * flag. It then opens DeliveryAddressActivity at once when verification is already known to pass,
 * or else requests the status, whose reply shows a prompt dialog or opens that screen. A chosen
 * red packet lowers the shown monthly payment and is written into the order JSON as red_id.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.AuthStatusManager;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.RedPacketManager;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.ByStagesProtocolFragment;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认
 * 
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class OrderConfirmationActivity extends BaseFragmentActivity implements View.OnClickListener {
	// Static handle to the live instance, so OrderSubmitSuccessActivity can finish this screen
	// after an order goes through; onDestroy clears it only when it still points at this instance.
	public static Activity context;
	private String TAG = "OrderConfirmationActivity", goodsdetail;
	// The verification screen and the red-packet screen share this request code, so
	// onActivityResult tells their results apart by result code and extras rather than by this
	// value.
	private int requestCode = 1;
	private ImageLoader imageLoader;
	// Mirrors the agreement checkbox and starts as true; while it is false, commit is blocked with
	// a dialog.
	boolean isagreement = true;
	private TextView titleTextview, price, payment, fenqishu, commodityName,
			yuegong, jianzhi,deduction;
	private CheckBox select_check_image;
	private TextView xieyi;
	// Two fixed decimals with at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
	// "0.50".
	DecimalFormat fnum = new DecimalFormat("##0.00");
	// Order JSON from the "orderdetail" extra; it is forwarded to DeliveryAddressActivity and
	// rewritten when a red packet is chosen.
	private String orderForm;
	private ImageView imageview;
	private int auth_status = 0;				//学生认证状态 
	private String auth_msg;					//学生认证消息
	private boolean stu_auth = false;		//学生认证是否通过
	
	private int auth_video_status = 0;		//视频认证状态 
	private String video_msg = "";
	private boolean stu_video_auth = false;
	private String stbuf1, stbuf2, stutitle;

	private ByStagesProtocolFragment byStagesProtocolFragment;
	AuthStatusManager authStatus;
	private boolean IsIdentificatonState = false; 		//总的认证状态 为true时才能跳地址页面
	private float period;//分期数
	private float month_pay;//月供
	// Id of the chosen red packet; 0 means none, and then red_id is left out of the order JSON.
	private int redPacketId;
	TextView availableRedMacket;
	// Runs on the main thread and dispatches GoodsApi replies by the request code in arg1; msg.obj
	// holds either the response text or ApiConstants.errorMessage.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1083) {
				if (!msg.obj.toString().equals(ApiConstants.errorMessage)) {
					String result = RedPacketManager.getInstance().parseRedPackets(msg.obj.toString());
					// An empty result from parseRedPackets means success; on any other result the
					// label keeps its layout text.
					if (result.equals("")) {
						if(RedPacketManager.getInstance().getRedPackets().size()== 0){
							availableRedMacket.setText("暂无红包可用");
						} else {
							availableRedMacket.setText(RedPacketManager.getInstance().getRedPackets().size()+"个红包可用");
						}
					}
				}
			}
			if (msg.arg1 == 1104) {
				if (!msg.obj.toString().equals(ApiConstants.errorMessage)) {
					String result = authStatus.parseAuthStatus(msg.obj.toString());
					// Success is again an empty string; any other returned text is shown as the
					// error.
					if (result.equals("")) {
						setCreditAData();
					} else {
						Toast.makeText(OrderConfirmationActivity.this, result, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(OrderConfirmationActivity.this, ApiConstants.errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	// Joiner placed after the student label when both verifications are missing.
	private String stbuf3 = null;
	// Cleared when the goods JSON cannot be parsed, which makes commit show an error toast instead
	// of proceeding.
	private Boolean next = true;
	// Red-packet amount in whole units, spread evenly over the periods when the monthly payment is
	// shown.
	private int redMoney = 0;
	private boolean isclick = false;
	
	// Posts uid, token and client to the status endpoint; the reply returns to the handler with
	// arg1 1104 and ends in setCreditAData.
	private void getCreditIdentificationState(){
		LogUtil.d(TAG, "请求认证接口getCreditIdentificationState()..");
		GoodsApi.sendRequestWithList("https://int.shop.example/audit/v2/read/status",
				getIdentificatoinParams(), 1104, handler);
	}
	
	private List getIdentificatoinParams(){
		List params = new ArrayList();
		NameValuePair uid = new BasicNameValuePair("uid", BaseApplication.userInfo.getUid() + "");
		NameValuePair token = new BasicNameValuePair("token", BaseApplication.userInfo.getToken() + "");
		NameValuePair client = new BasicNameValuePair("client", "android");
		
		params.add(uid);
		params.add(token);
		params.add(client);
		return params;
	}
	
	// Requests the user's red packets with type 1; the reply returns with arg1 1083 and only
	// updates the count label.
	private void getRedPacket(){
		GoodsApi.sendRequestWithList(GoodsApi.getRedPacketUrl(), 
				getparams(), 1083, handler);
	}
	private List getparams(){
		List params = new ArrayList();
		NameValuePair uid = new BasicNameValuePair("uid", BaseApplication.userInfo.getUid() + "");
		NameValuePair type= new BasicNameValuePair("type", "1");
		params.add(uid);
		params.add(type);
		return params;
	}
	
	private void initEvents() {
		xieyi.setOnClickListener(this);
		select_check_image
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isagreement = true;
						} else {
							isagreement = false;
						}
						buttonView.setChecked(isChecked);
					}
				});
	}

	// Binds the views that setData and the handler write into, so it must run before them; it also
	// publishes this instance through the static context.
	private void initView() {
		context = this;
		price = (TextView) findViewById(R.id.price);
		payment = (TextView) findViewById(R.id.payment);
		fenqishu = (TextView) findViewById(R.id.fenqishu);
		yuegong = (TextView) findViewById(R.id.yuegong);
		availableRedMacket = (TextView) findViewById(R.id.available_red_packets);
		imageview = (ImageView) findViewById(R.id.imageview);
		deduction = (TextView) findViewById(R.id.deduction);
		titleTextview = (TextView) findViewById(R.id.title);
		commodityName = (TextView) findViewById(R.id.commodity_name);
		select_check_image = (CheckBox) findViewById(R.id.select_check_image);
		xieyi = (TextView) findViewById(R.id.xieyi);
		jianzhi = (TextView) findViewById(R.id.lay_guakao);
		titleTextview.setText("订单确认");
		imageLoader = ImageLoader.getInstance();

	}
	
	/**
	 * 认证页面数据设置
	 * 
	 */
	final void setCreditAData() {
		// Without a parsed status record nothing happens, so a failed parse leaves the screen
		// unchanged.
		if (authStatus.getAuthStatus() != null) {
			// The label parts are reset on each call so that a later status reply does not keep
			// text from an earlier one.
			stutitle = "";
			stbuf1 = "";
			stbuf2 = "";

			stbuf3 = "和<br/>";

			// Status 3 is the only value treated as passed, both for the student value read
			// through getDiscount and for the video value read through getStock.
			auth_status = authStatus.getAuthStatus().getDiscount();
			auth_msg = authStatus.getAuthStatus().getImageUrl();

			if (auth_status == 3) {
				stu_auth = true;
			} else {
				stbuf1 = "【学生认证】";
			}

			auth_video_status = authStatus.getAuthStatus().getStock();
			video_msg = authStatus.getAuthStatus().getSku();

			if (auth_video_status == 3) {
				stu_video_auth = true;
			} else {
				stbuf2 = "【视频认证】";
			}
			LogUtil.d(TAG, "学生认证:【" + stu_auth+","+auth_status+","+auth_msg+"】"+
					",视频认证:【" + stu_video_auth+","+auth_video_status+","+video_msg+"】");

			if (stu_auth && stu_video_auth) {
				IsIdentificatonState = true;
			} else {
				IsIdentificatonState=false;
				//都没通过
				if(!stu_auth && !stu_video_auth)
					stbuf1 = "【学生认证】" + stbuf3;
			}
			
			//视频和学生任一认证失败 弹对话框
			if( (!stu_auth || !stu_video_auth)) {		
				// Fills the tip template with the two labels. With only video missing, stbuf1 is
				// empty and stbuf2 holds the video label; with both missing, stbuf1 holds the
				// student label followed by the joiner and a line break.
				stutitle = String.format(getResources().getString(R.string.student_certification_tips), stbuf1 , stbuf2);
				
				final MyDialog.Builder builder = new MyDialog.Builder(this);
				builder.setIcon(R.drawable.pic_no_identified);		
				
				//只有视频还没认证时，icon替换
				if(stu_auth == true && stu_video_auth==false){
					// Only video verification is missing, so a different icon replaces the one set
					// above.
					builder.setIcon(R.drawable.pic_no_identified2);		
				}
				builder.setMessage(stutitle);
				builder.setCloseButton(new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
	
					}
				});
				builder.setPositiveButton(getResources().getString(R.string.btn_go_certify), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent2 = new Intent(OrderConfirmationActivity.this, MyCreditIdentificationActivity.class);
						// Uses the shared request code; in onActivityResult, a result code of 1
						// with result true can then mark verification as passed.
						startActivityForResult(intent2, requestCode);
	
					}
				});
				// The status reply arrives asynchronously, so the dialog is not shown if the
				// activity is already finishing.
				if (!this.isFinishing()) {
					builder.createIconDialog().show();
				}
			}
	
			//都认证过了才能跳转页面
			if(IsIdentificatonState){
				// Both checks passed: go straight on to address entry with the current order JSON,
				// as the fast path in onClick does.
				Intent intent2 = new Intent(this, DeliveryAddressActivity.class);
				intent2.putExtra("orderForm", orderForm);
				startActivity(intent2);
				
				MobclickAgent.onEvent(getActivity(), "Buy_Confirm");		//统计
			}
		}
	};

	// Reads the goods JSON and fills the price fields; a JSON or number parse failure clears next,
	// shows a toast and leaves the later fields unset.
	private void setData() {

		// Must run before any auth reply reaches the handler, since the handler uses
		// authStatus.
		authStatus= AuthStatusManager.getInstance();
		orderForm = getIntent().getStringExtra("orderdetail");
		goodsdetail = getIntent().getStringExtra("goodsdetail");
		try {
			JSONObject goodsjson = new JSONObject(goodsdetail);
			commodityName.setText(goodsjson.optString("goods_name"));
			if (goodsjson.optString("goods_price").length() > 0) {
				price.setText("￥"
						+ fnum.format(Float.parseFloat(goodsjson
								.optString("goods_price"))));
			}
			// First-payment text by percent: 0 shows "￥0", 30 shows for example "￥300.00   (30%)",
			// and 100 or more shows only the amount.
			if (goodsjson.optInt("first_pay_percent") == 0) {
				payment.setText("￥" + 0);
			} else if (goodsjson.optInt("first_pay_percent") < 100) {
				payment.setText("￥" + fnum.format(goodsjson.optDouble("first_pay")) + "   ("
						+ goodsjson.optInt("first_pay_percent") + "%)");
			} else {
				payment.setText("￥" + fnum.format(goodsjson.optDouble("first_pay")));
			}
			// Kept so the monthly payment can be recomputed after a red packet is chosen; a
			// non-numeric value throws NumberFormatException and lands in the catch below.
			period = Float.parseFloat(goodsjson.optString("period"));
			fenqishu.setText(goodsjson.optString("period") + "期");
			month_pay  = Float.parseFloat(goodsjson.optString("month_pay"));
			// redMoney is still 0 on first display, so this shows the plain monthly payment.
			yuegong.setText("￥"
					+ fnum.format(month_pay - redMoney/period));
			// The part-time amount is shown only when job_price is non-zero, as its share per
			// period.
			if (goodsjson.optInt("job_price") != 0) {
				String jianzhi1 = "+ ￥"
						+ fnum.format(goodsjson.optInt("job_price")
								/ goodsjson.optInt("period")) + "兼职";
				jianzhi.setText(jianzhi1);
			}
			imageLoader.displayImage(goodsjson.optString("goods_img"), imageview, Options.getListOptions(0));
		} catch (JSONException e) {
			next = false;
			Toast.makeText(this, "规格参数出错,请重新选择", 0).show();
			e.printStackTrace();
		} catch (NumberFormatException e) {
			next = false;
			Toast.makeText(this, "规格参数出错,请重新选择", 0).show();
			e.printStackTrace();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	// 返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult requestCode:"+requestCode+",resultCode:"+resultCode);
		
		// Result code 1 with result true from the verification screen copies its overall flag
		// here, so the next commit skips the status request.
		if (requestCode == 1 && resultCode == 1) {
			if(null != data){
				boolean result = data.getBooleanExtra("result", false);
				if(result){
					boolean isIdentificatonState = data.getBooleanExtra("isIdentificatonState", false);
					IsIdentificatonState = isIdentificatonState;
					LogUtil.d(TAG, "学生认证主页界面直接返回 result:"+result+","+isIdentificatonState);
				}
			}
			
		}
		// 红包页返回 id、money（没有选中红包时为 ""）：月供减去红包按期数分摊的金额，下单时带上红包 id
		if (requestCode == this.requestCode && data != null && data.hasExtra("money")) {
			String money = data.getStringExtra("money");
			// Fractional amounts are truncated toward zero: "25.8" becomes 25.
			redMoney = money.equals("") ? 0 : (int) Float.parseFloat(money);
			redPacketId = money.equals("") ? 0 : Integer.parseInt(data.getStringExtra("id"));
			deduction.setText(redMoney == 0 ? "" : "-￥" + redMoney);
			// Example: month_pay 300, redMoney 60 and period 12 give 300 - 5 = 295, shown as
			// "￥295.00".
			yuegong.setText("￥" + fnum.format(month_pay - redMoney/period));
			try {
				JSONObject form = new JSONObject(orderForm);
				// red_id is removed first, so choosing another packet replaces it and choosing
				// none drops it.
				form.remove("red_id");
				if (redPacketId != 0) {
					form.put("red_id", redPacketId);
				}
				orderForm = form.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_order: //提交订单前判断是否同意协议和是否已经认证
			if (isagreement == false) {
				MyDialog.Builder builder = new MyDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.tip));
				builder.setMessage(getResources().getString(R.string.agree_by_stages_protocol));
				builder.setPositiveButton(R.string.btnOk,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				if (!this.isFinishing()) {
					builder.create().show();
				}
				// Ends commit handling here, so the agreement check always comes before the parse
				// and verification checks.
				break;
			}
			// next is false only after setData failed to parse the goods JSON.
			if(next){
				//都认证过了才能跳转页面
				if(IsIdentificatonState){
					Intent intent2 = new Intent(this, DeliveryAddressActivity.class);
					intent2.putExtra("orderForm", orderForm);
					startActivity(intent2);
					
					MobclickAgent.onEvent(getActivity(), "Buy_Confirm");		//统计
					// Returns so that no status request is sent once verification is known to
					// pass.
					return;
				}

				//请求认证状态
				if(isFastDoubleClick())
				getCreditIdentificationState();
			}else{
				Toast.makeText(this, "规格参数出错,请重新选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xieyi:
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Each tap creates a new protocol fragment, replaces the container content with it and
			// adds it to the back stack, so Back returns to the order view.
			byStagesProtocolFragment = ByStagesProtocolFragment.newInstance();
			fragmentTransaction.replace(R.id.container, byStagesProtocolFragment, 
					"ByStagesProtocolFragment");
			fragmentTransaction.addToBackStack("ByStagesProtocolFragment");
			fragmentTransaction.commit();
			break;
		// Opens red-packet selection; its result is read in onActivityResult through the money and
		// id extras.
		case R.id.rl_red_packets:
			Intent intent = new Intent(this, RedEnvelopesActivity.class);
			startActivityForResult(intent,this.requestCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_confirm_main);
		// Views are bound before setData writes into them, and the red-packet request is sent last
		// so its reply finds the label already bound.
		initView();
		initEvents();
		setData();
		getRedPacket();
	}
	@Override
	protected void onDestroy() {
		// Clears the shared red-packet and status managers so the next confirmation screen starts
		// without this order's data.
		RedPacketManager.getInstance().reset();
		AuthStatusManager.getInstance().clearAuthStatus();
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
}
