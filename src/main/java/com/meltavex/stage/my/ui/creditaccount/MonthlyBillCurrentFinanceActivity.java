/*
 * Shows one month's bill. onCreate looks up the views, copies the type and year_month extras into
 * the request fields and then calls initData. initData shows the offline placeholder, or it shows
 * a no-bill placeholder and sends a request whose reply reaches ResultHandler. ResultHandler
 * parses the reply into accountManager and then calls setData or dialogLogin. setData fills the
 * totals, the due date, the status lines and the list, and hides the placeholder. The placeholder
 * layout doubles as a retry button, and list rows open detail screens through ItemClickListener.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.adapter.CreditAccountCurrentMonthAdapter;
import com.meltavex.stage.my.model.OrderDetail;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class MonthlyBillCurrentFinanceActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MonthlyBillCurrentFinanceActivity";
	private Button btn_back;//返回按钮
	private TextView mTitleTv;
	private ListView refresh_bills_listView;
	private TextView need_pay,has_pay,distance_days,more_days,latest_pay_day;
	/**
	 * This is package-private so that ResultHandler can parse into it. It stays null until
	 * initData sends its first request.
	 */
	BillRepository accountManager;

	/**
	 * These are package-private placeholder views that ResultHandler also repaints on errors and
	 * timeouts.
	 */
	RelativeLayout networklayout;
	ImageView networkerror;
	TextView tv_error;

	/**
	 * str_type stays null when the extra is absent, and str_year_month falls back to the empty
	 * string. Both are sent with every request.
	 */
	private String str_type;
	private String str_year_month = "";
	private boolean isRefresh = false;
	private OrderDetail creditAccountMonth;
	/**
	 * These are the list rows. setData replaces this reference with the bill's items and hands the
	 * new list to the adapter.
	 */
	private List mothylist =new ArrayList();
	
	private CreditAccountCurrentMonthAdapter myAdapter;
	/**
	 * It is created during construction, so it binds to the main thread's looper. It holds this
	 * activity so that replies can update its views.
	 */
	private Handler handler = new ResultHandler(this);

	/**
	 * 需要预登陆的时候提示登录
	 */
	final void dialogLogin(String errorMsg) {
		MyDialog.Builder builder = new MyDialog.Builder(MonthlyBillCurrentFinanceActivity.this);
		// errorMsg must not be null. ResultHandler passes optString's result, which is empty
		// rather than null when the message key is missing.
		builder.setMessage(errorMsg.toString());
		builder.setTitle(getResources().getString(R.string.login_flag));
		builder.setCancelable(false);
		// Because the dialog is non-cancelable, back reaches only DialogKeyListener, which also
		// finishes this activity.
		builder.setOnKeyListener(new DialogKeyListener(this));
		builder.setPositiveButton(getResources().getString(R.string.login), new LoginDialogClickListener(this));
		// The dialog is skipped while finishing, because it would have no live activity window to
		// attach to.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	private void initData() {
		if(!NetUtil.isConnnected(this)){
			// Offsets are scaled by AppConfig.density, e.g. 50 at scale 1.5 gives -75 px.
			networklayout.setPadding(0, -(int)(50*AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.icon_network);
			tv_error.setText(getResources().getString(R.string.network_error_row));
			tv_error.setPadding(0, (int)(20*AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}else{
			// The no-bill placeholder goes up before the request is sent and stays until setData
			// gets a bill. An empty or failed reply therefore needs no extra step to show it.
			networklayout.setPadding(0, -(int)(20*AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.nodata);
			tv_error.setText(getResources().getString(R.string.no_bill_current_month));
			tv_error.setPadding(0,(int)(40*AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			
		// A new repository is made for each request. ResultHandler reads it through this field, so
		// it must exist before the reply arrives.
		accountManager = new BillRepository();
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// Appending "" turns the uid into its string form.
		list.add(new BasicNameValuePair("uid",BaseApplication.currentUser.getUid()+""));
		list.add(new BasicNameValuePair("token",BaseApplication.currentUser.getToken()));
		list.add(new BasicNameValuePair("type",str_type));
		list.add(new BasicNameValuePair("year_month",str_year_month));
		StringBuffer params = new StringBuffer();
		params.append("&").append("uid="+BaseApplication.currentUser.getUid()+"&");
		params.append("token="+BaseApplication.currentUser.getToken()+"&");
		params.append("type="+str_type+"&");
		params.append("year_month="+str_year_month);
		// The handler and the code 1101 travel with the request, and ResultHandler acts on the
		// bill data only when arg1 is 1101.
		GoodsApi.sendRequestWithList(GoodsApi.getDetailBillUrl(), list, 1101, handler);
		}
	}

	
	/**
	 * This must run before setListener and initData, which use the views it looks up.
	 */
	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		networklayout = (RelativeLayout)findViewById(R.id.rl_network_error);
		networkerror=(ImageView)findViewById(R.id.iv_network_error);
		tv_error=(TextView)findViewById(R.id.tv_network_error);

		need_pay = (TextView)findViewById(R.id.need_pay);
		has_pay = (TextView)findViewById(R.id.has_pay);
		distance_days = (TextView)findViewById(R.id.distance_days);
		more_days= (TextView)findViewById(R.id.more_days);
		latest_pay_day= (TextView)findViewById(R.id.latest_pay_day);
		mTitleTv = (TextView)findViewById(R.id.title_textView);
		refresh_bills_listView = (ListView) findViewById(R.id.refresh_bills_listView);
		refresh_bills_listView.setOnItemClickListener(new ItemClickListener(this));
		// The adapter starts on the empty mothylist, so rows appear only after setData.
		myAdapter = new CreditAccountCurrentMonthAdapter(this, mothylist);
		refresh_bills_listView.setAdapter(myAdapter);
	}


	/**
	 * Called only after parseMonthlyBill returns an empty message.
	 */
	final void setData() {
		// This reads back what parseMonthlyBill stored. A null result leads to the placeholder
		// branch at the end.
		creditAccountMonth = accountManager.getMonthlyBill();
		if (creditAccountMonth != null) {

			need_pay.setText(String.format(
					getResources().getString(R.string.pay_def),
					new StringBuilder(String.valueOf(creditAccountMonth.needPay))
							.toString()));
			has_pay.setText(String.format(
					getResources().getString(R.string.pay_def),
					new StringBuilder(String.valueOf(creditAccountMonth.hasPay))
							.toString()));
			if(creditAccountMonth.latestPayDay!=null){
				// The value is split on "-" and only the second and third parts are kept, so A-B-C
				// shows as " B-C". With fewer than three parts the raw value is shown.
				String[] latest_pay_day_from_api=creditAccountMonth.latestPayDay.split("-");
				String latest_pay_day_string;
				if(latest_pay_day_from_api.length>2){
					latest_pay_day_string = new StringBuilder().append(
							latest_pay_day_from_api[1]).append("-").append(
									latest_pay_day_from_api[2]).toString();
				}else{
					latest_pay_day_string=creditAccountMonth.latestPayDay;
				}
				latest_pay_day.setText(" "+latest_pay_day_string);
			}

			if (creditAccountMonth.items != null&& creditAccountMonth.items.size() > 0) {
				for (int i = 0; i < creditAccountMonth.items.size(); i++) {
				}
			}

			// Status 1 shows overdue days and the late fee. Any other status reuses distance_days
			// for the days left and hides more_days.
			if (creditAccountMonth.status == 1) {
				more_days.setText("逾期" + creditAccountMonth.overdueDays + "天数");
				distance_days.setText("已产生滞纳金" + creditAccountMonth.lateFee+ "元");
				more_days.setVisibility(View.VISIBLE);
			} else {
				distance_days.setText("距还款日" + creditAccountMonth.distanceDays + "天");
				more_days.setVisibility(View.GONE);
			}
			// A missing item list leaves an empty list and a toast. The new list must go through
			// setDataResource, because reassigning mothylist does not change the list the adapter
			// was built with.
			mothylist = new ArrayList();
			if(creditAccountMonth.items!=null){
				mothylist=creditAccountMonth.items;
				}else{
					ShowToast.showCustom(MonthlyBillCurrentFinanceActivity.this, "亲，您当前月份还没有还款记录噢！", 0);
				}
			myAdapter.setDataResource(mothylist);
			myAdapter.notifyDataSetChanged();
			// The placeholder is hidden only when a bill exists. The else branch keeps it up with
			// the no-record text.
			networklayout.setVisibility(View.GONE);
		}else{
			networklayout.setPadding(0, -(int)(20*AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.nodata);
			tv_error.setText("亲，您当前月份还没有还款记录噢！");
			tv_error.setPadding(0, (int)(40*AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Through onClick, the placeholder layout acts as a retry target.
	 */
	private void setListener() {
		btn_back.setOnClickListener(this);
		networklayout.setOnClickListener(this);
	}

	@Override
	public String getActivityName() {
		// This is the same name that LoginDialogClickListener sends as jumpName.
		return "MonthlyBillCurrentFinanceActivity";
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.rl_network_error:
			// A retry while still offline only repaints the network-error placeholder.
			if(!NetUtil.isConnnected(this)){
				networklayout.setPadding(0, -(int)(50*AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.icon_network);
				tv_error.setText(getResources().getString(R.string.network_error_row));
				tv_error.setPadding(0, (int)(20*AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
				
			}else{
				isRefresh = true;
				// An online retry reruns initData, which builds a new repository and sends a new
				// request.
				initData();
			}
			break;
		case R.id.btn_back:
			// Back returns result code 1 with result set to true before finishing.
			Intent intent2 = new Intent();
			intent2.putExtra("result", true);
			setResult(1, intent2);
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_bill);
		initView();
		setListener();
		Intent intent = getIntent();
		// Missing extras leave the field defaults in place.
		if (getIntent() != null) {
			String str_t = intent.getStringExtra("type");
			String str_y_m = intent.getStringExtra("year_month");
			if (str_t != null) {
				str_type = str_t;
			}
			if (str_y_m != null) {
				str_year_month = str_y_m;
				// year_month is split on "-". With parts A and B the title reads "A-B月账单", and any
				// further parts are dropped. Fewer than two parts leave the title unchanged.
				String[] title = str_y_m.split("-");
				if (title.length >= 2) {
					mTitleTv.setText(title[0]+"-"+title[1]+"月账单" );
				}
			}
		}
		// This runs last because it builds the request from str_type and str_year_month, which are
		// set just above.
		initData();
	}

}
