/*
 * Shows the details of one bill. onCreate binds the views, then posts the user's uid and token to
 * the bill order URL with request code 1093 and the Handler below. The Handler passes the response
 * text to parseContractDetail of the BillRepository. An empty return string means success, and
 * setData then reads the detail through getContractDetail of that same repository instance. The
 * views must be bound before the request is sent, because setData writes to them when the response
 * arrives.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.model.BillingDetail;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账单详情
 * 
 */
public class BillingDetailActivity extends BaseActivity {
	/**
	 * 类名
	 */
	private static final String TAG = "BillingDetailActivity";
	private TextView order_num;
	private TextView fenqishu;
	private TextView payment;
	private TextView price;
	private TextView commodityName;
	private ImageView imageView;

	/**
	 * Created in initData and used both by the Handler, to parse, and by setData, to read the
	 * result.
	 */
	BillRepository creditAccountManager;

	/**
	 * title
	 */
	private TextView title;
	/**
	 * 处理请求结果的 handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only arg1 1093 is handled, which is the code initData sends with its request. Any
			// other code is ignored.
			switch (msg.arg1) {
			case 1093:
				// A response equal to REQUEST_FAILED is dropped without a toast, so the screen
				// stays empty.
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					String ret = creditAccountManager.parseContractDetail(msg.obj.toString());
					LogUtil.d(TAG, "结果：" + msg.obj.toString());

					// An empty string from parsing means success. Any other string is shown to the
					// user as the error text.
					if (ret.equals("")) {
						// 成功
						setData();

					} else {
						Toast.makeText(BillingDetailActivity.this, ret, Toast.LENGTH_SHORT).show();
					}

				}

				break;

			default:
				break;
			}
		}

		;
	};

	private void initData() {
		creditAccountManager = new BillRepository();
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("uid", BaseApplication.userInfo.getUid() + ""));
		list.add(new BasicNameValuePair("token", BaseApplication.userInfo.getToken()));

		GoodsApi.sendRequestWithList(GoodsApi.getBillOrderUrl(), list,
				1093, handler);

	};

	private void initView() {
		order_num = (TextView) findViewById(R.id.order_num);
		fenqishu = (TextView) findViewById(R.id.fenqishu);
		payment = (TextView) findViewById(R.id.payment);
		price = (TextView) findViewById(R.id.price);
		commodityName = (TextView) findViewById(R.id.commodityName);
		title = (TextView) findViewById(R.id.myorder_select_log_txt2);
		imageView = (ImageView) findViewById(R.id.imageView);
		title.setText("详情");

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing_detail);
		initView();
		// Runs after initView so the views exist by the time the response calls setData.
		initData();

	};

	/**
	 * 设置账单详情数据
	 */
	final void setData() {

		BillingDetail c = creditAccountManager.getContractDetail();
		// A null detail leaves every view blank.
		if (c != null) {
			order_num.setText(c.businessNo);
			fenqishu.setText("已还");
			// Shows repayment progress as current over total periods, for example nowPeriod 3 and
			// allPeriods 12 show "3/12".
			payment.setText(c.nowPeriod + "/" + c.allPeriods);
			price.setText(c.monthlyPrice);
			commodityName.setText(c.goodsName);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(c.imgPath, imageView, Options.getListOptions(100));
		}

	}

	@Override
	public Activity getActivity() {
		return BillingDetailActivity.this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
