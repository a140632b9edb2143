/*
 * Shows and pays the down payment of one credit order named by the business_no extra. onCreate
 * sends the user params plus business_no with request code 1097. The handler has BillRepository
 * parse the reply, then fills the name, amount and image from the bill it holds. The pay button
 * reads that same bill, so it does nothing until a load has succeeded. It then passes the amount
 * to PayAgent and returns code 200 on success.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.commodity.model.PriceInfo;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.payment.PayAgent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首付款：向服务器取信用账户里一笔首付（business_no）的账单，显示商品和金额，支付 first_price，
 * 付完返回 (200, result=true)，信用账户随之刷新
 */
public class BillsGoDownPaymentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BillsGoDownPaymentActivity";

	private String business_no;
	private Button btn_go_pay;
	/**
	 * Holds the parsed bill between the handler and onClick.
	 */
	BillRepository creditAccountManager = new BillRepository();

	/** 1097：首付款账单 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A failed request arrives as the REQUEST_FAILED text and is dropped with no message,
			// leaving the screen blank.
			if (msg.arg1 == 1097 && !msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
				String ret = creditAccountManager.parseFirstBillGoods(msg.obj.toString());
				PriceInfo bill = creditAccountManager.getFirstBillGoods();
				// Both checks are needed: an empty ret means the parse accepted the reply, yet the
				// bill may still be absent.
				if (ret.equals("") && bill != null) {
					((TextView) findViewById(R.id.goods_name)).setText(bill.unit);
					((TextView) findViewById(R.id.first_price)).setText("￥" + bill.amount);
					// The goods name comes from the bill's unit field, and the image address comes
					// from its maxPrice field.
					ImageLoader.getInstance().displayImage(bill.maxPrice, (ImageView) findViewById(R.id.goods_img), Options.getListOptions(100));
				} else {
					Toast.makeText(BillsGoDownPaymentActivity.this, ret, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_bills_go_down_payment);
		((TextView) findViewById(R.id.tv_center)).setText("首付款");
		business_no = getIntent().getStringExtra("business_no");
		((TextView) findViewById(R.id.business_no)).setText(business_no);
		btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(this);
		// userParams supplies the user fields, and business_no is added to that list before
		// sending.
		List<NameValuePair> list = RequestCodes.userParams();
		list.add(new BasicNameValuePair("business_no", business_no));
		GoodsApi.sendRequestWithList(GoodsApi.getFirstBillUrl(), list, 1097, handler);
	}

	@Override
	public void onClick(View v) {
		PriceInfo bill = creditAccountManager.getFirstBillGoods();
		if (bill == null) {
			return;
		}
		// The amount is sent as String.valueOf of bill.amount, the same value shown as the price;
		// a false return keeps the screen open.
		if (PayAgent.pay("首付款 " + business_no, String.valueOf(bill.amount))) {
			Intent data = new Intent();
			data.putExtra("result", true);
			setResult(200, data);
			finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.credit_unpaid), Toast.LENGTH_SHORT).show();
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
