/*
 * Lists the bills carried in the Section extra "myBillInfo" as selectable months, and on a click
 * opens MyBillsFinanceDetailActivity for the chosen bill. onCreate must read the extra into
 * myBillInfo and billsAll before initViews, because initViews builds one Address row per Detail
 * from billsAll. A row click finds the Detail whose yearMonth matches the row and works out an
 * amount from the Detail just before it in the list. It then passes that bill and the prior_*
 * strings as Intent extras. Pull-to-refresh only ends the refresh, since nothing is reloaded.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.MyBillsMonthAdapter;
import com.meltavex.stage.my.model.Address;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.my.model.Section;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.RefreshListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的账单 2、选择月份
 * 
 */
public class MyBillsMoreMonthDetailActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "MyBillsMoreMonthDetailActivity";
	private CustomListView mCustomListView;
	/**
	 * Holds the launching Intent at first; the click handler later replaces it with the outgoing
	 * Intent.
	 */
	Intent intent = null;
	private Button btn_back;
	private TextView mTitleTv;

	/**
	 * Stays null when the extra is missing; the month list is then empty.
	 */
	Section myBillInfo;
	// 是否处于刷新状态
	boolean isRefresh = false;

	/**
	 * Filled by initViews with one Address per Detail, in the same order as billsAll.
	 */
	private List list = null;
	private MyBillsMonthAdapter myAdapter;
	private List billsAll;

	/**
	 * The prior_* strings are the values sent with the next click; they persist between clicks and
	 * are rewritten by the click handler.
	 */
	String prior_repayment_money = "0.00";
	String prior_sum_pay_money = "0.00";
	String prior_discount = "0.0";
	/**
	 * Set to the Detail matched by the last click and kept afterwards.
	 */
	Detail now_bill = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.seed_delivery);

		intent = getIntent();
		if (intent != null) {
			myBillInfo = (Section) intent
					.getSerializableExtra("myBillInfo");
			if (myBillInfo != null) {
				billsAll = myBillInfo.getItems();
			}
		}

		initViews();
		initEvents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only clears the flag and closes the list's refresh header; no data is fetched again.
	 */
	final void initData() {

		isRefresh = false;
		mCustomListView.onRefreshComplete();
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
	}

	private void initViews() {
		list = new ArrayList();
		mTitleTv = (TextView) findViewById(R.id.title_txt);
		mTitleTv.setText("选择月份");
		// 初始化头部Panel
		btn_back = (Button) findViewById(R.id.back_btn);
		btn_back.setVisibility(View.VISIBLE);

		mCustomListView = (CustomListView) findViewById(R.id.list_order);
		list = new LinkedList();

		if (billsAll != null) {
			for (int i = 0; i < billsAll.size(); i++) {
				Detail bill = (Detail) billsAll.get(i);
				// Each yearMonth must contain a "-": the part before it becomes the year label and
				// the part after it becomes the month label.
				String temp[] = bill.getYearMonth().split("-");
				Address add = new Address();
				// Street keeps the full yearMonth, which a click later matches against each
				// Detail's yearMonth.
				add.setStreet(bill.getYearMonth());
				add.setDistrict(bill.getStatus());
				// The year and month parts are copied as text with no number parsing, so any
				// leading zeros stay in the labels.
				add.setProvince(temp[0] + "年");
				add.setCity(temp[1] + "月");
				list.add(add);
			}
		}

		// 适配月份
		myAdapter = new MyBillsMonthAdapter(MyBillsMoreMonthDetailActivity.this,
				list);
		mCustomListView.setAdapter(myAdapter);
		// Every row comes from the extra, so there is no further page to load.
		mCustomListView.setCanLoadMore(false);
		mCustomListView.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {

				isRefresh = true;
				initData();
			}
		});

		mCustomListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A click at position 0 does nothing; only later positions open a bill.
				switch (position) {
				case 0:
					break;

				default:
					Address tag;
					// The Address tag is read from the clicked TextView itself, or from its
					// tv_past_month child when the row is a container.
					if (view instanceof TextView) {

						tag = (Address) view.getTag();
					} else {

						tag = (Address) ((TextView) view
								.findViewById(R.id.tv_past_month)).getTag();
					}

					if (tag != null) {

						// When offline, a toast is shown and no detail screen is opened.
						if (!NetUtil
								.isConnnected(MyBillsMoreMonthDetailActivity.this)) {

							ShowToast.showCustom(
									MyBillsMoreMonthDetailActivity.this,
									getResources().getString(
											R.string.network_connecterror), 0);
						} else {

							// When myBillInfo is null, no search runs and now_bill keeps whatever
							// an earlier click left.
							if (myBillInfo != null) {

								// Both totals start at 0, so an empty sumPayMoney or discount on the
								// previous bill counts as 0.
								float temp_sum_pay_money = 0.0f;
								float temp_prior_discount = 0.0f;

								// Index i follows the order of the items, so i - 1 is the entry
								// before the matched bill in that list.
								for (int i = 0; i < myBillInfo.getItems()
										.size(); i++) {
									Detail bill = (Detail) myBillInfo
											.getItems().get(i);
									// Null entries are skipped and can never match.
									if (bill != null) {

										if (tag.getStreet().equals(
												bill.getYearMonth())) {

											now_bill = bill;

											try {

												// Only a bill after the first has a previous month.
												// Its amount is the previous bill's sumPayMoney minus
												// its discount; for example "120.5" minus "20" gives 100.5.
												if (i > 0) {

													// 解析失败时差额按 0 计，仍继续格式化
													float temp = 0.0f;
													// Reset so that an empty discount on the previous
													// bill is sent as "0.0" rather than a value left by
													// an earlier click.
													prior_discount = "0.0";
													try {

														if (!"".equals(((Detail) myBillInfo
																.getItems()
																.get(i - 1))
																.getSumPayMoney())) {

															prior_sum_pay_money = ((Detail) myBillInfo
																	.getItems().get(
																			i - 1))
																	.getSumPayMoney();
															temp_sum_pay_money = Float
																	.parseFloat(prior_sum_pay_money);
														}

														if (!"".equals(((Detail) myBillInfo
																.getItems()
																.get(i - 1))
																.getDiscount())) {

															prior_discount = ((Detail) myBillInfo
																	.getItems().get(
																			i - 1))
																	.getDiscount();
															temp_prior_discount = Float
																	.parseFloat(prior_discount);
														}

														// If either parse throws, the catch leaves temp at
														// 0, so the amount sent becomes "0.00".
														temp = temp_sum_pay_money
																- temp_prior_discount;
													} catch (Exception e) {
														e.printStackTrace();
													}
													try {

														double l = Float
																.parseFloat(temp
																		+ "");
														DecimalFormat ddf1 = new DecimalFormat();
														ddf1.setMaximumFractionDigits(2);
														// 不使用分组分隔符
														ddf1.setGroupingSize(0);
														// 向下取整
														ddf1.setRoundingMode(RoundingMode.FLOOR);
														double f1 = l;
														prior_sum_pay_money = ddf1
																.format(f1)
																+ "";
														// This pattern always gives two decimals, for
														// example 100.5 becomes "100.50", and this result is
														// the one sent.
														prior_sum_pay_money = new DecimalFormat(
																"#####0.00")
																.format(new java.lang.Double(
																		temp))
																+ "";
													} catch (Exception e) {
														// A formatting failure falls back to zero text.
														prior_sum_pay_money = "0.00";
														e.printStackTrace();
													}

												} else {

													// The first bill in the list has no previous entry,
													// so all three values are sent as zero.
													prior_repayment_money = "0.00";
													prior_sum_pay_money = "0.00";
													prior_discount = "0.0";
												}

											} catch (Exception e) {

												e.printStackTrace();
											}
											// Stops at the first bill whose yearMonth matches.
											break;
										}
									}
								}
							}

							intent = new Intent(
									MyBillsMoreMonthDetailActivity.this,
									MyBillsFinanceDetailActivity.class);

							Bundle bundle = new Bundle();
							// If no bill matched, the bundle stays empty and the detail screen
							// gets no bill.
							if (now_bill != null) {

								bundle.putSerializable("bnillInfo", now_bill);
								bundle.putString("prior_repayment_money", prior_repayment_money);
								bundle.putString("prior_sum_pay_money", prior_sum_pay_money);
								bundle.putString("prior_discount", prior_discount);
							}
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						}
					}
					break;
				}
			}
		});

	}

	public void onDestroy() {

		super.onDestroy();
	};

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:

			// Result code 1 reports the back press to the caller before closing.
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

}
