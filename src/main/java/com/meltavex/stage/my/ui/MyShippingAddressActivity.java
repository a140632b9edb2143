/*
 * Shows the student's shipping address, read-only when the server returns one or as an editable
 * form for adding one. onCreate binds the views, wires the listeners and starts initData, whose
 * result picks the mode through isshippingaddress and setshippingAddress. In add mode, touching
 * the school-address field opens a dialog that steps through a four-level picker (province, city,
 * district, school), tracked by dialogcurrentView. Each level reuses one list, proVinceInfos, and
 * one adapter, and the next button fetches the following level over HTTP. The continue button
 * checks the form in onClick, and only a form that passes reaches addVerifyInfo, which posts it
 * and returns the dorm address to the caller.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.CityListAdapt;
import com.meltavex.stage.my.model.PageHeader;
import com.meltavex.stage.my.model.ProvinceInfo;
import com.meltavex.stage.utils.IdcardUtils;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.ClearEditText;
import com.meltavex.stage.views.MyDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 *
 */
public class MyShippingAddressActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Used as the log tag and returned by getActivityName.
	 */
	private static final String TAG = "MyShippingAddressActivity";
	TextView mTitleTv;
	// 返回
	private Button btn_back;
	// 是否需要新增收货地址
	boolean isshippingaddress = false;
	// 下一步
	private Button next;
	/**
	 * Bound to the main thread when the activity is created; initData posts setshippingAddress
	 * through it.
	 */
	Handler mHandler = new Handler();
	// 是否刷新
	boolean isRefresh = false;
	// 对话框
	Dialog builder = null;
	int dialogcurrentView = -1;// -1 表示dialog消失 0 表示省份列表 1表示 城市列表 2 表示区县列表
								// 3 表示学校列表
	boolean isNumberNotEmpty = false;// 是否有号码
	boolean isCityNotEmpty = false;// 是否选择城市
	boolean isDormNotEmpty = false;// 是否输入地址
	boolean isSchoolNotEmpty = false;// 是否选择学校

	ClearEditText tv_shipping_name;// 姓名
	ClearEditText tv_shipping_phone;// 电话
	EditText tv_shipping_school_address;// 学校地址
	EditText tv_shipping_school_name;// 学校名称
	ClearEditText tv_shipping_dorm_address;// dorm 地址
	ClearEditText tv_shipping_idcard;// 身份证号码
	Button common_sumit_next_button;// 继续
	ListView cityList;// 列表
	CityListAdapt cityListAdpAdapt;
	/**
	 * Region ids chosen at each picker level. They are filled with the first entry of each newly
	 * loaded level and overwritten by item taps; schools_id is sent on submit and checked in
	 * onClick.
	 */
	String prvince_id, city_id, region_id, schools_id;
	/**
	 * Index into proVinceInfos of the current pick at the current level. It is read when the next
	 * button builds the request for the following level and is reset to 0 whenever a new level
	 * loads.
	 */
	int listPosition = 0;// 正在选择的位置
	/**
	 * Remembers the last tapped province so reopening the picker highlights it again; the back key
	 * on the picker resets it to 0.
	 */
	int default_position = 0;// 默认选中的位置
	// 数据源
	List proVinceInfos;
	/**
	 * Display names matching the ids above; the school step joins prvince, city and region into
	 * the school-address field.
	 */
	String prvince, region, schools, city;
	// 收货地址信息
	PageHeader shippingAddressinfo = null;

	// 添加 地址信息

	private void addVerifyInfo() {
		// Posts the form in the background, and on a 200 status sends the dorm address back to the
		// caller and closes the activity.
		AsyncTask<Void, Integer, Boolean> async = new AsyncTask<Void, Integer, Boolean>() {
			Map paramMap = null;
			private int code_status = 0;
			private String message = "";

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean procedureResult = false;
				String json = "";
				// Each value is read from the form fields inside doInBackground, and schools_id
				// comes from the picker.
				paramMap = new HashMap();
				paramMap.put("uid",
						new StringBuilder(String.valueOf(BaseApplication.session
								.getUid())).toString());
				paramMap.put("token", BaseApplication.session.getToken());
				paramMap.put("name", tv_shipping_name.getText().toString());
				paramMap.put("phone", tv_shipping_phone.getText().toString());
				paramMap.put(
						"dorm_address",
						new StringBuilder(tv_shipping_dorm_address.getText()
								.toString()).toString());
				paramMap.put("school_id", new StringBuilder(String.valueOf(
						schools_id)).toString());
				paramMap.put("client", "android");
				paramMap.put("identity", tv_shipping_idcard.getText().toString());

				// Only the key set is logged, so the field values are not written to the log.
				LogUtil.d(TAG, "参数：" + paramMap.keySet());
				json = JsonResolveUtils.PostJson(
						"http://int.campus-shop.example/front/address/android",
						paramMap);
				try {
					// Waits two seconds after the post returns before parsing, so the loading
					// dialog shown in onPreExecute stays up at least that long.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					if (json != null) {
						JSONObject root = new JSONObject(json);
						// A missing status defaults to -1, so any reply without "status":200
						// counts as a failure and its message is shown as a toast.
						code_status = root.optInt("status", -1);
						message = root.optString("message");
						if (code_status == 200) {
							procedureResult = true;
						}

					} else {
						// A null body means no reply arrived, so a fixed connection-failure
						// message replaces the server message for the toast.
						message = "请求服务器数据连接失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stays false when parsing throws, so the failure branch of onPostExecute shows
				// whatever message was parsed so far.
				return procedureResult;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result) {
					// 提交成功
					ShowToast.showCustom(MyShippingAddressActivity.this,
							"地址操作成功", Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.putExtra("shipping_address",
							tv_shipping_dorm_address.getText().toString());
					intent.putExtra("result", true);

					// The caller receives result code 200 with extras shipping_address (the dorm
					// text) and result=true.
					setResult(200, intent);
					finish();
				} else {
					ShowToast.showCustom(MyShippingAddressActivity.this, ""
							+ message, Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog(getResources()
						.getString(R.string.network_wait_msg), true);
			}
		};
		// The task is handed to putAsyncTask and is not started here.
		putAsyncTask(async);
	}

	private void initData() {
		// Fetches the user's address and decides between read-only mode and add mode.
		AsyncTask<Void, Integer, Boolean> async = new AsyncTask<Void, Integer, Boolean>() {
			Map paramMap = null;
			private int code_status = 0;
			private String message = "";

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isSuccess = false;
				paramMap = new HashMap();
				paramMap.put("uid", new StringBuilder(
						String.valueOf(BaseApplication.session.getUid()))
						.toString());
				LogUtil.d(TAG, "参数：" + paramMap);
				String jsonData = JsonResolveUtils.GetJson(
						"http://api.campus-shop.example/address", paramMap);
				// A null body leaves isSuccess false, so onPostExecute shows the lookup-failed
				// toast.
				if (jsonData == null) {
				} else {
					try {
						JSONObject root = new JSONObject(jsonData);
						// Status 200 with a parsed address stores it and keeps read-only mode.
						// Status 100 means there is no address and switches to add mode. Any other
						// status, or a 200 whose address fails to parse, leaves both unset.
						code_status = root.optInt("status", 0);
						message = root.optString("message");
						if (code_status == 200) {
							PageHeader isshippingaddressinfo = JsonResolveUtils
									.getShippingAddressInfo(jsonData);
							if (isshippingaddressinfo != null) {
								isshippingaddress = false;
								shippingAddressinfo = isshippingaddressinfo;
							}
						}
						if (code_status == 100) {
							message = message + "";
							isshippingaddress = true;
						}
						// The lookup succeeds if either mode was settled. For example, status 100
						// sets isshippingaddress to true, so the result is true and onPostExecute
						// shows the add-address title and a clickable continue button.
						isSuccess = isshippingaddress || shippingAddressinfo != null;
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!isRefresh) {
					// 如果不是刷新的 置于显示加载中
					dismissLoadingDialog();
				}
				if (result) {
					if (isshippingaddress) {
						// 没有收货地址
						mTitleTv.setText("新增收货地址");
						common_sumit_next_button.setFocusable(true);
						common_sumit_next_button.setClickable(true);
						common_sumit_next_button.setVisibility(View.VISIBLE);
					} else {
						mTitleTv.setText("收货地址");
						// Posted to the main-thread handler, so setshippingAddress runs as a later
						// message after onPostExecute returns.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setshippingAddress(shippingAddressinfo);
							}
						});
					}
				} else {
					ShowToast.showCustom(MyShippingAddressActivity.this,
							"收货地址查询失败！", Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isRefresh) {
					// 如果不是刷新的 置于显示加载中
					showLoadingDialog(getResources().getString(
							R.string.network_wait_msg), true);
				}
			}
		};
		putAsyncTask(async);
	}

	/**
	 * Must run after initViews, because it attaches listeners to the views that method looks up.
	 */
	private void initEvents() {
		btn_back.setOnClickListener(this);
		common_sumit_next_button.setOnClickListener(this);
		// 地址学校-初始化dialog
		tv_shipping_school_address
				.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only the press part of a touch opens the picker. Because onTouch returns
						// true for every event, the field's own touch handling never runs.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {

							// In read-only mode touches are swallowed and nothing opens.
							if (isshippingaddress) {
								// showDialog must come first: it creates cityList and
								// cityListAdpAdapt, which the rest of this block uses.
								showDialog();
								// 判断数据源是否为空 若为空 则从服务器获取 若不为空，则显示在界面
								if (BaseApplication.session.getProvinces() != null
										&& BaseApplication.session
												.getProvinces().size() > 0) {
									proVinceInfos = BaseApplication.session
											.getProvinces();
									// Restores the previously tapped province as both the pending
									// pick and the highlighted row.
									listPosition = default_position;
									prvince_id = ((ProvinceInfo) proVinceInfos
											.get(default_position)).getRegionId();
									prvince = ((ProvinceInfo) proVinceInfos
											.get(default_position)).getRegionName();
									cityList.setSelection(default_position);
									cityListAdpAdapt
											.setSelect(default_position);
									cityListAdpAdapt
											.setDataResour(proVinceInfos);
									cityListAdpAdapt.notifyDataSetChanged();
								} else {

									// The first fetch sends no parent_id; the level requests after
									// it pass one.
									RequestParams params = new RequestParams();
									HttpRequests.post(
											"http://api.campus-shop.example/mobile/student/getProvinces",
											params,
											new AsyncHttpResponseHandler() {

												@Override
												public void onCancel() {
													super.onCancel();

												}

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														byte[] responseBody,
														Throwable error) {
													dismissLoadingDialog();

													ShowToast
															.showCustom(
																	MyShippingAddressActivity.this,
																	"服务器有点忙，暂时没有回复哦，请稍后再试",
																	3000);
												}

												@Override
												public void onFinish() {
													super.onFinish();

												}

												@Override
												public void onStart() {
													// Shows the loading dialog while the request runs;
													// onFailure and onSuccess both dismiss it.
													showLoadingDismissDialog(
															getResources()
																	.getString(
																			R.string.network_wait_msg),
															true);
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														byte[] responseBody) {
													dismissLoadingDialog();
													try {
														String responseStr = new String(
																responseBody);
														JSONObject jObject = new JSONObject(
																responseStr);
														// The JSONObject constructor either returns an
														// object or throws, so this check always passes. Bad
														// JSON ends in the JSONException catch.
														if (jObject != null) {
															String status = jObject
																	.optString("status");
															if ("200"
																	.equals(status)) {
																try {
																	proVinceInfos = JsonResolveUtils
																			.getProVinceInfoList(responseStr
																					.toString());
																} catch (JsonParseException e) {
																	e.printStackTrace();
																}
																// If parsing threw or the list came back empty, the
																// adapter is not updated and the session cache stays
																// empty, so the next touch fetches again.
																if (proVinceInfos != null
																		&& proVinceInfos
																				.size() > 0) {

																	// 数据赋值给全局变量
																	BaseApplication.session
																			.setProvinces((List) proVinceInfos);
																	// The first province becomes the default pick, so
																	// pressing next without tapping a row loads that
																	// province's children.
																	if (proVinceInfos
																			.get(0) != null) {
																		prvince_id = ((ProvinceInfo) proVinceInfos
																				.get(0))
																				.getRegionId();
																		prvince = ((ProvinceInfo) proVinceInfos
																				.get(0))
																				.getRegionName();
																	}

																	// 通知界面更新
																	cityListAdpAdapt
																			.setDataResour(proVinceInfos);
																	cityListAdpAdapt
																			.notifyDataSetChanged();
																}
															} else {
																// 处理错误
																MyDialog.Builder builder = new MyDialog.Builder(
																		MyShippingAddressActivity.this);
																builder.setMessage(jObject
																		.optString("message"));
																builder.setTitle(getResources()
																		.getString(
																				R.string.dialog_title));
																builder.setCancelable(false);
																// With the error dialog non-cancelable, the back key
																// dismisses it and also closes the whole activity,
																// while the OK button below only dismisses it.
																builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

																	@Override
																	public boolean onKey(
																			DialogInterface dialog,
																			int keyCode,
																			KeyEvent event) {
																		boolean flag = false;
																		if ((keyCode == KeyEvent.KEYCODE_BACK)
																				&& event.getRepeatCount() == 0) {
																			dialog.dismiss();
																			flag = true;
																			finish();
																		}
																		return flag;

																	}
																});
																builder.setButton(
																		getResources()
																				.getString(
																						R.string.dialog_btn_ok),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				dialog.dismiss();

																			}
																		});
																// Skips showing the error dialog once the activity
																// is finishing, since its window is going away.
																if (!isFinishing()) {
																	builder.create()
																			.show();
																}
															}
														}

													} catch (JSONException e1) {
														e1.printStackTrace();
													}
												}
											});

								}
							}

						}
						return true;
					}
				});
	}

	/**
	 * Looks up the form views and sets the default title; the back button is made visible here.
	 */
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.common_title_tv);
		mTitleTv.setText("收货地址");
		// 返回
		btn_back = (Button) findViewById(R.id.common_back_button);
		btn_back.setVisibility(View.VISIBLE);
		// 继续
		common_sumit_next_button = (Button) findViewById(R.id.common_sumit_next_button);
		// 身份证号码
		tv_shipping_idcard = (ClearEditText) findViewById(R.id.tv_shipping_idcard);
		// 名称
		tv_shipping_name = (ClearEditText) findViewById(R.id.tv_shipping_name);
		// 电话
		tv_shipping_phone = (ClearEditText) findViewById(R.id.tv_shipping_phone);
		// 学校地址
		tv_shipping_school_address = (EditText) findViewById(R.id.tv_shipping_school_address);
		// 学校名称
		tv_shipping_school_name = (EditText) findViewById(R.id.tv_shipping_school_name);
		// dorm 地址
		tv_shipping_dorm_address = (ClearEditText) findViewById(R.id.tv_shipping_dorm_address);
	}

	/**
	 * 设置收货地址
	 */
	final void setshippingAddress(PageHeader shippingAddressinfo) {
		// A non-empty identity marks an existing address, which is shown read-only with the
		// continue button hidden. An empty identity turns the screen into add mode instead.
		if (!shippingAddressinfo.identity.equals("")) {
			// 设置地址数据
			tv_shipping_name.setText("" + shippingAddressinfo.getName());
			tv_shipping_phone.setText("" + shippingAddressinfo.getPhone());
			tv_shipping_school_address
					.setText("" + shippingAddressinfo.getSchoolAddress());
			// The school name is skipped when it is null or the literal text "null", leaving the
			// field as laid out.
			if ((shippingAddressinfo.getSchoolName() != null)
					&& (!"null".equals(shippingAddressinfo.getSchoolName()))) {
				tv_shipping_school_name.setText(""
						+ shippingAddressinfo.getSchoolName());

			}

			tv_shipping_dorm_address.setText(""
					+ shippingAddressinfo.getDormAddress());

			// Clearing clickable and focusable on each field makes the displayed address
			// non-editable.
			tv_shipping_name.setClickable(false);
			tv_shipping_name.setFocusable(false);
			tv_shipping_phone.setClickable(false);
			tv_shipping_phone.setFocusable(false);
			tv_shipping_school_address.setClickable(false);
			tv_shipping_school_address.setFocusable(false);
			tv_shipping_school_address.setFocusableInTouchMode(false);
			tv_shipping_school_name.setClickable(false);
			tv_shipping_school_name.setFocusable(false);

			tv_shipping_dorm_address.setClickable(false);
			tv_shipping_dorm_address.setFocusable(false);
			common_sumit_next_button.setVisibility(View.GONE);
		} else {
			// 新增 收货地址
			mTitleTv.setText("新增收货地址");
			isshippingaddress = true;
			common_sumit_next_button.setFocusable(true);
			common_sumit_next_button.setClickable(true);
			common_sumit_next_button.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the picker dialog, sizes it to the screen, and wires its next button and list taps;
	 * it always starts at level 0 (provinces).
	 */
	final void showDialog() {
		// 对话框
		builder = new Dialog(this, R.style.dialog);
		builder.show();
		dialogcurrentView = 0;
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_schools, null);
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int display_width = d.getWidth();
		int display_heigh = d.getHeight();
		// The dialog can only be left with the back key or by finishing the school step, not by
		// tapping outside.
		builder.setCanceledOnTouchOutside(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean moveon = false;
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getRepeatCount() == 0) {
					// Backing out of the picker clears the remembered province, so the next open
					// starts on the first row.
					dialog.dismiss();
					moveon = true;
					default_position = 0;
				}
				return moveon;
			}
		});

		// Sizes the dialog to 90% of the screen width and two thirds of its height; for example, a
		// 1080×1920 display gives 972×1280.
		android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				display_width * 90 / 100, display_heigh * 2 / 3);
		builder.setContentView(view, layoutParams);
		cityList = (ListView) view.findViewById(R.id.cityList);
		next = (Button) view.findViewById(R.id.setting_city_next_button);

		// 下一步
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each level press requests the next level using the entry at listPosition. A
				// successful reply replaces proVinceInfos, sets the next level's first entry as
				// the default, resets listPosition and advances dialogcurrentView. A failed reply
				// leaves the level unchanged.
				if (dialogcurrentView == 0) {
					// 省级
					// 判断取值
					if (proVinceInfos == null || proVinceInfos.size() == 0)
						return;
					RequestParams params = new RequestParams();
					// Asks for the children of the chosen province, which become the city level.
					params.put("parent_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					HttpRequests.post(
							"http://api.campus-shop.example/mobile/student/getProvinces",
							params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onCancel() {
									super.onCancel();

								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									dismissLoadingDialog();
									ShowToast.showCustom(
											MyShippingAddressActivity.this,
											"服务器有点忙，暂时没有回复哦，请稍后再试", 3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();

								}

								@Override
								public void onStart() {
									showLoadingDismissDialog(getResources()
											.getString(
													R.string.network_wait_msg),
											true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String responseStr = new String(
												responseBody);
										JSONObject jObject = new JSONObject(
												responseStr);
										if (jObject != null) {
											String status = jObject
													.optString("status");
											if ("200".equals(status)) {
												try {
													proVinceInfos = JsonResolveUtils
															.getProVinceInfoList(responseStr
																	.toString());
												} catch (JsonParseException e) {
													e.printStackTrace();
												}
												if (proVinceInfos != null
														&& proVinceInfos.size() > 0) {
													// The first city is taken as the default, so a user
													// who presses next without tapping still has city_id
													// set for the school request.
													city_id = ((ProvinceInfo) proVinceInfos
															.get(0))
															.getRegionId();
													city = ((ProvinceInfo) proVinceInfos
															.get(0))
															.getRegionName();
													listPosition = 0;
													isCityNotEmpty = false;
													// 切换到城市列表
													dialogcurrentView = 1;
													cityListAdpAdapt
															.setDataResour(proVinceInfos);
													cityListAdpAdapt
															.notifyDataSetChanged();
												}
											} else {
												// 错误处理
												MyDialog.Builder builder = new MyDialog.Builder(
														MyShippingAddressActivity.this);
												builder.setMessage(jObject
														.optString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.dialog_title));
												builder.setButton(
														getResources()
																.getString(
																		R.string.dialog_btn_ok),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												if (!isFinishing()) {
													builder.create().show();
												}
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				} else if (dialogcurrentView == 1) {

					// 市级
					RequestParams params = new RequestParams();
					// At the city level, listPosition points into the city list, so this requests
					// that city's districts.
					params.put("parent_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					HttpRequests.post(
							"http://api.campus-shop.example/mobile/student/getProvinces",
							params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onCancel() {
									super.onCancel();

								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									dismissLoadingDialog();
									ShowToast.showCustom(
											MyShippingAddressActivity.this,
											"服务器有点忙，暂时没有回复哦，请稍后再试", 3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();

								}

								@Override
								public void onStart() {
									showLoadingDismissDialog(getResources()
											.getString(
													R.string.network_wait_msg),
											true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String responseStr = new String(
												responseBody);
										JSONObject jObject = new JSONObject(
												responseStr);
										if (jObject != null) {
											String status = jObject
													.optString("status");
											if ("200".equals(status)) {
												// The districts are parsed into a local list first.
												// An empty or unparsable reply therefore leaves the
												// city list and level in place.
												List districts = null;
												try {
													districts = JsonResolveUtils
															.getProVinceInfoList(responseStr
																	.toString());
												} catch (JsonParseException e) {
													e.printStackTrace();
												}
												if (districts != null
														&& districts.size() > 0) {
													proVinceInfos = districts;
													region_id = ((ProvinceInfo) proVinceInfos
															.get(0)).getRegionId();
													region = ((ProvinceInfo) proVinceInfos
															.get(0)).getRegionName();
													listPosition = 0;
													isCityNotEmpty = false;
													// 切换到区县列表
													dialogcurrentView = 2;
													cityListAdpAdapt
															.setDataResour(proVinceInfos);
													cityListAdpAdapt
															.notifyDataSetChanged();
												}

											} else {
												// 错误处理
												MyDialog.Builder builder = new MyDialog.Builder(
														MyShippingAddressActivity.this);
												builder.setMessage(jObject
														.optString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.dialog_title));
												builder.setButton(
														getResources()
																.getString(
																		R.string.dialog_btn_ok),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();

															}
														});
												if (!isFinishing()) {
													builder.create().show();
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

				} else if (dialogcurrentView == 2) {
					// 区县
					RequestParams params = new RequestParams();
					// The school lookup combines the stored province and city ids with the
					// district at listPosition.
					params.put("province_id", prvince_id);
					params.put("city_id", city_id);
					params.put("district_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					HttpRequests.post(
							"http://api.campus-shop.example/mobile/student/getSchools",
							params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									dismissLoadingDialog();
									ShowToast.showCustom(
											MyShippingAddressActivity.this,
											"服务器有点忙，暂时没有回复哦，请稍后再试", 3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();

								}

								@Override
								public void onStart() {
									showLoadingDismissDialog("请稍后,正在加载学校中...",
											true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String responseStr = new String(
												responseBody);
										JSONObject jObject = new JSONObject(
												responseStr);
										if (jObject != null) {
											String status = jObject
													.optString("status");
											if ("200".equals(status)) {
												try {
													proVinceInfos = JsonResolveUtils
															.getSchoolVinceInfoList(responseStr
																	.toString());
												} catch (JsonParseException e) {
													e.printStackTrace();
												}
												if (proVinceInfos != null
														&& proVinceInfos.size() > 0) {
													// The first school is the default pick; the level
													// then moves to 3, where the next press finishes.
													schools_id = ((ProvinceInfo) proVinceInfos
															.get(0))
															.getRegionId();
													schools = ((ProvinceInfo) proVinceInfos
															.get(0))
															.getRegionName();
													listPosition = 0;
													isSchoolNotEmpty = false;
													dialogcurrentView = 3;
													cityListAdpAdapt
															.setDataResour(proVinceInfos);
													cityListAdpAdapt
															.notifyDataSetChanged();
												}

											} else {
												// 错误处理
												MyDialog.Builder builder = new MyDialog.Builder(
														MyShippingAddressActivity.this);
												builder.setMessage(jObject
														.optString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.dialog_title));
												builder.setButton(
														getResources()
																.getString(
																		R.string.dialog_btn_ok),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												if (!isFinishing()) {
													builder.create().show();
												}
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					// 学校
				} else if (dialogcurrentView == 3) {
					// Finishing the school step closes the picker and returns the state to -1.
					dialogcurrentView = -1;
					builder.dismiss();
					// All four flags are set true just before the check, so finishing the school
					// step gives the continue button the focused background and makes it
					// clickable.
					isNumberNotEmpty = true;
					isCityNotEmpty = true;
					isDormNotEmpty = true;
					isSchoolNotEmpty = true;
					// 若号码，城市，地址都不为空 则继续按键有效
					if (isNumberNotEmpty && isCityNotEmpty && isDormNotEmpty
							&& isSchoolNotEmpty) {
						common_sumit_next_button
								.setBackgroundResource(R.drawable.common_login_focused);
						common_sumit_next_button.setClickable(true);
					} else {
						common_sumit_next_button
								.setBackgroundResource(R.drawable.common_login_unfocused);
						common_sumit_next_button.setClickable(false);
					}
					dialogcurrentView = -1;
					// Joins the names as province, one space, city, two spaces, district. For
					// example "A", "B", "C" gives "A B  C", and a name that was never set shows as
					// the text "null".
					tv_shipping_school_address.setText(""
							+ new StringBuilder(String.valueOf(prvince)).append(" ")
									.append(city).append("  ").append(region)
									.toString());
					tv_shipping_school_name.setText(""
							+ new StringBuilder(String.valueOf(schools)).toString());

				}
				// Runs synchronously on every press, before any level reply arrives, so the
				// highlight moves to the first row. That row is what a successful reply picks as
				// its default.
				cityListAdpAdapt.setSelect(0);// 列表选中项重置为第一项
			}
		});
		cityList.setVerticalScrollBarEnabled(false);// 设置滚动条不显示
		cityList.setDivider(null);// 设置listview每条分割线为空
		cityListAdpAdapt = new CityListAdapt(this);
		cityList.setAdapter(cityListAdpAdapt);
		// Binds the adapter to whatever proVinceInfos holds when the dialog opens; the touch
		// listener refreshes it right after.
		cityListAdpAdapt.setDataResour(proVinceInfos);
		cityList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap sets the pending pick for the current level only. The id and name are read
				// from proVinceInfos at the tapped index, and the next button later uses
				// listPosition to build its request.
				listPosition = position;
				if (dialogcurrentView == 0) {
					// 省
					default_position = position;
					prvince_id = ((ProvinceInfo) proVinceInfos.get(position)).getRegionId();
					prvince = ((ProvinceInfo) proVinceInfos.get(position)).getRegionName();
				} else if (dialogcurrentView == 1) {
					// 市
					city_id = ((ProvinceInfo) proVinceInfos.get(position)).getRegionId();
					city = ((ProvinceInfo) proVinceInfos.get(position)).getRegionName();
				} else if (dialogcurrentView == 2) {
					// 区
					region_id = ((ProvinceInfo) proVinceInfos.get(position)).getRegionId();
					region = ((ProvinceInfo) proVinceInfos.get(position)).getRegionName();
				} else if (dialogcurrentView == 3) {
					// 学校
					schools_id = ((ProvinceInfo) proVinceInfos.get(position)).getRegionId();
					schools = ((ProvinceInfo) proVinceInfos.get(position)).getRegionName();
				}
				cityListAdpAdapt.setSelect(position);// 设置当前点击的按钮为选中状态
				cityListAdpAdapt.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		// The back button just closes the screen; the continue button validates before submitting.
		switch (v.getId()) {
		case R.id.common_back_button:// 返回
			finish();
			break;
		case R.id.common_sumit_next_button:// 继续
			// The fields are checked in order (name, phone, school, dorm, ID card). The first one
			// that fails gets an HTML-colored error and focus, and only a form that passes every
			// check reaches addVerifyInfo.
			if ("".equals(tv_shipping_name.getText().toString())) {
				tv_shipping_name
						.setError(Html
								.fromHtml("<font color=#808183>请输入收货人姓名！</font>"));
				tv_shipping_name.requestFocus();
			} else if ("".equals(tv_shipping_phone.getText().toString())) {
				tv_shipping_phone.setError(Html
						.fromHtml("<font color=#808183>请输入手机号码！</font>"));
				tv_shipping_phone.requestFocus();
			} else if ((schools_id == null) || ("".equals(schools_id))
					|| ("0".equals(schools_id))) {
				tv_shipping_school_address
						.setError(Html
								.fromHtml("<font color=#808183>请选择学校所属地！</font>"));
				// The school field gets touch focus back here, so requestFocus can move to it and
				// show the error.
				tv_shipping_school_address.setFocusableInTouchMode(true);
				tv_shipping_school_address.requestFocus();

			} else if ("".equals(tv_shipping_dorm_address.getText().toString())) {
				tv_shipping_dorm_address.setError(Html
						.fromHtml("<font color=#808183>请输入宿舍地址！</font>"));
				tv_shipping_dorm_address.requestFocus();
			} else if ("".equals(tv_shipping_idcard.getText().toString())) {
				tv_shipping_idcard
						.setError(Html
								.fromHtml("<font color=#808183>请输入正确的身份地址</font>"));
				tv_shipping_idcard.requestFocus();
			} else if (!IdcardUtils.validateCard(tv_shipping_idcard.getText()
					.toString())) {
				tv_shipping_idcard
						.setError(Html
								.fromHtml("<font color=#808183>请输入正确的身份地址，字母区分大小写！</font>"));
				tv_shipping_idcard.requestFocus();
			} else {
				addVerifyInfo();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shipping_address);
		// Starts as a first load, so initData shows and dismisses its own loading dialog, and
		// starts in read-only mode until the server says otherwise.
		isRefresh = false;
		isshippingaddress = false;
		// The views must be bound before initEvents attaches listeners to them and before
		// initData's result writes to them.
		initViews();
		initEvents();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 横竖屏切换的时候保存现场，此处还可以保存整个页面的数据
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
