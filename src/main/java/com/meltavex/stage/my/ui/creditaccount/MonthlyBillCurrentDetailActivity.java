/*
 * Shows one bill item chosen on the monthly bill screen. onCreate copies the fields of the
 * ProductInfo passed under "creditSeedBill" into strings, and setinitData shows them at once.
 * initData then requests the item detail by type and business number. The handler, matched by tag
 * 1102, has BillRepository parse the reply, and on an empty result string it stores the parsed
 * ProductInfo and calls setData to refresh the business number, goods name and image. Any other
 * result or a failed request only shows a toast, so the values from the intent stay on screen.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.model.ProductInfo;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MonthlyBillCurrentDetailActivity extends BaseActivity {
	private static final String TAG = "MonthlyBillCurrentDetailActivity";
	private TextView title;			//标题
	private ImageView tv_goods_img;		//商品图片
	private TextView tv_business_no, tv_goods_name, tv_money, tv_periods,
			tv_status_msg, tv_type_name;
	private String str_type="";			
	private String str_business_no, str_goods_name, str_money, str_periods,
			str_status_msg, str_goods_img, str_type_name;
	public ImageLoader imageLoader;
	private String str_now_period;
	ProductInfo creditSeedBill;
	BillRepository accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_account_current_month_detail);
		// The shared ImageLoader is set up with the app's options the first time only, and this
		// must happen before any displayImage call.
		imageLoader = ImageLoader.getInstance();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(Options.imageLoaderConfiguration(this));
        }
		initView();
		Intent intent = getIntent();
		if (getIntent() != null) {
			// This local variable is separate from the creditSeedBill field, which stays null
			// until handler stores the parsed detail.
			ProductInfo creditSeedBill = (ProductInfo) intent
					.getSerializableExtra("creditSeedBill");
			if (creditSeedBill != null) {
				str_business_no = creditSeedBill.getBusinessNo();
				str_status_msg = creditSeedBill.getStatusMsg();
				// Money and the period numbers are turned into text with + "", so the views
				// receive strings.
				str_money = creditSeedBill.getMoney()+"";
				str_type_name = creditSeedBill.getTypeName();
				str_now_period = creditSeedBill.getNowPeriod()+"";
				str_periods = creditSeedBill.getPeriods()+"";
				str_type = creditSeedBill.getType();
				str_goods_name = creditSeedBill.getGoodsName();
				// No image is shown until the server reply supplies one through getImgPath().
				str_goods_img = "";
			}
		}

		// setinitData needs the views from initView and the copied strings, so it runs after both.
		// initData then sends type and business_no from those same strings.
		setinitData();
		initData();

	}

	/**
	 * Sends uid, token, type and business_no from the logged-in user and the passed item. The
	 * reply is tagged 1102 for handler.
	 */
	private void initData() {
		accountManager = new BillRepository();
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("uid", new StringBuilder(String
				.valueOf(BaseApplication.loginUser.getUid())).toString()));
		param.add(new BasicNameValuePair("token", BaseApplication.loginUser
				.getToken()));
		param.add(new BasicNameValuePair("type", str_type));
		param.add(new BasicNameValuePair("business_no", str_business_no));
		GoodsApi.sendRequestWithList(GoodsApi.getOrderDetailUrl(), param,
				1102, handler);
	}

	private void initView() {
		tv_business_no = (TextView) findViewById(R.id.tv_business_no);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_periods = (TextView) findViewById(R.id.tv_periods);
		tv_status_msg = (TextView) findViewById(R.id.tv_status_msg);
		tv_goods_img = (ImageView) findViewById(R.id.tv_goods_img);
		title = (TextView) findViewById(R.id.credit_email_status_title);
		title.setText("详情");
		
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	private void setinitData() {
		tv_business_no.setText(""+str_business_no);
		tv_money.setText(String.format(getResources().getString(R.string.confirm_refund_nownum), new StringBuilder(String
										.valueOf(str_money)).toString()));
		tv_goods_name.setText(""+str_goods_name);
		// Current over total periods, so nowPeriod 3 and periods 12 show "3/12".
		tv_periods.setText(new StringBuilder(String
				.valueOf(str_now_period)).toString()+"/"+str_periods);		//期数
		tv_status_msg.setText(""+str_status_msg);
		tv_type_name.setText(str_type_name+"：");
		// onCreate sets str_goods_img to empty, so this first pass never loads an image.
		if (!"".equals(str_goods_img)) {
		imageLoader.displayImage(str_goods_img, tv_goods_img, 
                Options.getListOptions(200));
		}
	}
	
	/**
	 * Updates only the business number, goods name and image from the server detail. Money,
	 * periods, status and type name keep the values taken from the intent.
	 */
	final void setData() {
		if(creditSeedBill != null){
		tv_business_no.setText(""+creditSeedBill.getBusinessNo());		//历史交易编号
		tv_goods_name.setText(""+creditSeedBill.getGoodsName());		//商品的名称
		str_goods_img = creditSeedBill.getImgPath();					//商品的图片
		if (str_goods_img != null && !"".equals(str_goods_img)) {
		imageLoader.displayImage(str_goods_img, tv_goods_img, 
                Options.getListOptions(200));
		}
}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1102) {
				if (!msg.obj.toString().equals(ApiConstants.ERROR_MESSAGE)) {
					// An empty return string means the parse succeeded, and any other value is
					// shown as a toast.
					String result = accountManager
							.parseBillDetail(msg.obj.toString());
					LogUtil.d(TAG, "结果：" + msg.obj.toString());
					if (result.equals("")) {
						creditSeedBill = accountManager.getBillDetail();
						setData();

					} else {
						Toast.makeText(MonthlyBillCurrentDetailActivity.this,
								result, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MonthlyBillCurrentDetailActivity.this,
							ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MonthlyBillCurrentDetailActivity.this,
						ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
			}
		};

	};

}
