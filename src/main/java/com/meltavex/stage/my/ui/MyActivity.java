/*
 * Shows the user's saved shipping address and, when the server reports none, lets the user enter
 * one and submit it. onCreate binds the views and wires the listeners, then initData asks the
 * server for the saved address. Status 200 fills the fields read-only, and status 100 switches to
 * add mode with the submit button shown. In add mode, touching the school address field opens a
 * dialog that steps through provinces, cities, districts and schools; dialogcurrentView tracks the
 * step and proVinceInfos holds the list at that level. Submitting checks the fields, then
 * addVerifyInfo posts them and hands the dorm address back as the activity result.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.ParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.CityListAdapt;
import com.meltavex.stage.my.model.ProvinceInfo;
import com.meltavex.stage.my.model.PageHeader;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.ToastUtils;
import com.meltavex.stage.views.ClearEditText;
import com.meltavex.stage.views.MyDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * putAsyncTask, showLoadingDialog, showLoadingDismissDialog and dismissLoadingDialog are not
 * defined here, so they come from BaseFragmentActivity. The anonymous tasks and HTTP handlers
 * below rely on them.
 */
public class MyActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	TextView mTitleTv;
	private Button btn_back;
	/**
	 * Reported as this screen's name through getFragmentActivityName.
	 */
	private static final String TAG = "MyShippingAddressActivity";
	// ****** 初始化 ******
	boolean isshippingaddress = false;
	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler mHandler = new Handler();
	ClearEditText tv_shipping_phone;
	/**
	 * Gates the loading dialog in initData. onCreate sets it false, so that lookup shows and
	 * dismisses the dialog.
	 */
	boolean isRefresh = false;
	/**
	 * The picker dialog built by showDialog. The next button's last step dismisses it.
	 */
	Dialog builder = null;
	/**
	 * Picker step: -1 closed, 0 provinces, 1 cities, 2 districts, 3 schools. The next button and
	 * item clicks branch on it, and each successful load moves it up by one.
	 */
	int dialogcurrentView = -1;

	private Button next;
	ListView cityList;
	/**
	 * Both the list and its adapter are created in showDialog, so they are null until the picker
	 * first opens.
	 */
	CityListAdapt cityListAdpAdapt;

	/**
	 * Names and ids picked at each level. Each starts as the first row when its list loads, and
	 * item clicks overwrite it. The names build the school address text, prvince_id and city_id go
	 * into the school request, and schools_id is posted on submit.
	 */
	String prvince;
	String prvince_id;
	String city;
	String city_id;
	String region;
	String region_id;
	String schools;
	String schools_id;
	// ****** 填写 ******
	boolean isNumberNotEmpty = false;
	/**
	 * In this class the four flags are set true together only at the last picker step, just before
	 * they decide the submit button's look.
	 */
	boolean isCityNotEmpty = false;
	boolean isDormNotEmpty = false;
	boolean isSchoolNotEmpty = false;
	ClearEditText tv_shipping_name;
	ClearEditText tv_shipping_dorm_address;
	EditText tv_shipping_school_address;
	EditText tv_shipping_school_name;

	// *******************
	int listPosition = 0;
	/**
	 * Province row restored when the picker reopens with cached provinces. Province taps update it
	 * and the dialog's back key resets it to 0. listPosition, just above, is the row last tapped
	 * or preselected in whatever list is showing.
	 */
	int default_position = 0;
	Button common_sumit_next_button;

	/**
	 * Posts the user id, name, phone, dorm address and school id to the address-add endpoint on a
	 * background task, with the loading dialog shown before and dismissed after. onClick calls
	 * this only after all four checks pass, so schools_id is non-null, non-empty and not "0" here.
	 * A response with status 200 ends the screen with result code 200. Any other outcome toasts
	 * the server's message, or a connection-failure text when no body came back.
	 */
	private void addVerifyInfo() {
		// 异步请求

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			// Fields of the anonymous task, so doInBackground can leave the message for
			// onPostExecute to show.
			Map paramMap = null;
			private int code_status = 0;
			private String message = "";

			@Override
			protected Boolean doInBackground(Void... params) {
				paramMap = new HashMap();
				paramMap.put("uid", BaseApplication.user.getUserId() + "");
				paramMap.put("name", tv_shipping_name.getText().toString()
						+ "");
				paramMap
						.put("phone", tv_shipping_phone.getText().toString()
								+ "");
				paramMap.put("dorm_address", tv_shipping_dorm_address.getText()
						.toString() + "");
				paramMap.put("school_id", schools_id + "");
				System.out.println("参数：" + paramMap);
				String restlt = JsonResolveUtils.PostJson("https://api.shop.example/address/add",
						paramMap);

				try {
					// Waits two seconds after the response arrives and before parsing it, so the
					// loading dialog stays up at least that long.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					if (restlt != null) {
						JSONObject responseObject = new JSONObject(restlt);
						// A missing status reads as 0, which falls through to a false result.
						this.code_status = responseObject.optInt("status", 0);
						message = responseObject.optString("message");
						if (this.code_status == 200) {
							return true;
						}
					} else {
						message = "请求服务器数据连接失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse error also ends here, and message keeps whatever was read before the
				// error, which may be empty.
				return false;

			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				if (result == true) {
					ToastUtils.show(MyActivity.this, "地址操作成功",
							Toast.LENGTH_SHORT);

					Intent intent = new Intent();
					intent.putExtra("shipping_address", tv_shipping_dorm_address.getText().toString());
					intent.putExtra("result", true);
					// The caller receives result code 200 in onActivityResult, with the dorm
					// address under "shipping_address" and true under "result".
					setResult(200, intent);

					finish();
				} else {

					ToastUtils.show(MyActivity.this, message + "",
							Toast.LENGTH_SHORT);
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog(getResources().getString(R.string.loading),
						true);

			}

		});

	}

	/*
	 * 初始化数据
	 */
	private void initData() {

		// 异步请求
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			// The task's own fields, plus the activity's isshippingaddress and
			// shippingAddressinfo, carry the outcome to onPostExecute.
			Map paramMap = null;
			private int code_status = 0;
			private String message = "";
			

			@Override
			protected Boolean doInBackground(Void... params) {
				paramMap = new HashMap();
				paramMap.put("uid", BaseApplication.user.getUserId() + "");
				System.out.println("参数：" + paramMap);
				String restlt = JsonResolveUtils.PostJson("https://api.shop.example/address",
						paramMap);

				// A missing body is a failure, and onPostExecute shows its fixed lookup-failed
				// toast rather than any server message.
				if (restlt == null) {
					return false;
				}

				try {

					JSONObject o = new JSONObject(restlt);
					this.code_status = o.optInt("status", 0);
					message = o.optString("message");

					// A null parse result leaves shippingAddressinfo unset, which is reported as a
					// failure.
					if (this.code_status == 200) {
						// 返回正确
						PageHeader shippingaddress = JsonResolveUtils
								.getShippingAddressInfo(restlt);
						// A status 200 with a parsed address clears add mode and stores the header
						// that setshippingAddress later shows.
						if (shippingaddress != null) {
							
							isshippingaddress = false;
							shippingAddressinfo = shippingaddress;
						}
					}
					// Status 100 switches the screen to add mode, with an empty form and the
					// picker enabled.
					if (this.code_status == 100) {
						message += "";
						isshippingaddress = true;
					}

					// Success needs a parsed address with status 200, or status 100 for add mode;
					// anything else reports failure.
					return isshippingaddress || shippingAddressinfo != null;

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return false;

			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (isRefresh == false) {
					dismissLoadingDialog();
				}

				if (result == true) {

					// Add mode gets its own title and a focusable, clickable, visible submit
					// button. Otherwise the stored address fills the fields through a posted
					// runnable, and the submit button is removed from the layout.
					if (isshippingaddress == true) {
						mTitleTv.setText("新增收货地址");
						common_sumit_next_button.setFocusable(true);
						common_sumit_next_button.setClickable(true);
						common_sumit_next_button.setVisibility(View.VISIBLE);
					} else {
						mTitleTv.setText("收货地址");
						// The runnable runs on a later pass of the main loop, after this
						// onPostExecute returns.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setshippingAddress(shippingAddressinfo);
							}
						});
						common_sumit_next_button.setVisibility(View.GONE);
					}

				} else {

					ToastUtils.show(MyActivity.this, "收货地址查询失败！",
							Toast.LENGTH_SHORT);
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isRefresh == false) {
					showLoadingDialog(getResources().getString(R.string.loading),
						true);
				}
			}

		});

	}

	/**
	 * Connects the back and submit buttons to onClick and makes the school address field open the
	 * picker. It must run after initViews, which assigns every view used here.
	 */
	private void initEvents() {

		btn_back.setOnClickListener(this);
		common_sumit_next_button.setOnClickListener(this);
		// 学校所属地
		tv_shipping_school_address
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only a press starts the picker, and only in add mode. The listener
						// returns true for every event, so the field's own touch handling never
						// runs.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (isshippingaddress) {
								// 创建对话框
								showDialog();
								// showDialog, called just above, must come first because it
								// creates cityList and cityListAdpAdapt. Provinces cached on the
								// user are reused with the remembered province row preselected;
								// otherwise they are fetched from the server.
								if (BaseApplication.user.getRegions() != null
										&& BaseApplication.user.getRegions()
												.size() > 0) {
									// 获取内存
									proVinceInfos = BaseApplication.user
											.getRegions();
									// Example: with default_position 4, row 4's id and name become
									// the province, and the list scrolls to and highlights that
									// row. Pressing next then loads that province's cities.
									listPosition = default_position;
									prvince_id = ((ProvinceInfo) proVinceInfos
											.get(default_position)).getRegionId();
									prvince = ((ProvinceInfo) proVinceInfos
											.get(default_position)).getRegionName();
									// 通知适配器刷新
									cityList.setSelection(default_position);
									cityListAdpAdapt.setSelect(default_position);
									cityListAdpAdapt
											.setDataResour(proVinceInfos);
									cityListAdpAdapt.notifyDataSetChanged();
								} else {
									// 异步请求服务器
									AsyncHttpClient client = new AsyncHttpClient();
									// Timeout in milliseconds: ten seconds.
									client.setTimeout(10000);
									RequestParams params = new RequestParams();
									// Posted with no parent_id. The answer is parsed and stored as
									// the province list.
									client.post("https://api.shop.example/mobile/student/getProvinces", params,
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
													ToastUtils
															.show(MyActivity.this,
																	"服务器有点忙，暂时没有回复哦，请稍后再试",
																	3000);
												}

												@Override
												public void onFinish() {
													super.onFinish();
												}

												@Override
												public void onStart() {
													showLoadingDismissDialog(
															getResources()
																	.getString(
																			R.string.loading),
															true);
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														byte[] responseBody) {
													dismissLoadingDialog();
													try {
														String str = new String(
																responseBody);
														JSONObject o = new JSONObject(
																str);
														if (o != null) {
															// status is compared as text. A missing status makes
															// getString throw, and the JSONException catch
															// absorbs it without telling the user.
															if (!"200"
																	.equals(o
																			.getString("status"))) {
																MyDialog.Builder builder = new MyDialog.Builder(
																		MyActivity.this);
																builder.setMessage(o
																		.getString("message"));
																builder.setTitle(getResources()
																		.getString(
																				R.string.prompt));
																// Not cancelable. Back is handled by the key
																// listener, which also finishes the activity, while
																// OK only closes the dialog.
																builder.setCancelable(false);
																builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

																	@Override
																	public boolean onKey(
																			DialogInterface dialog,
																			int keyCode,
																			KeyEvent event) {
																		{
																			if (keyCode == KeyEvent.KEYCODE_BACK
																					&& event.getRepeatCount() == 0) {
																				dialog.dismiss();
																				finish();
																				return true;
																			} else {
																				return false;
																			}
																		}
																	}
																});
																builder.setNegativeButton(
																		getResources()
																				.getString(
																						R.string.ok),
																		new android.content.DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				dialog.dismiss();
																			}
																		});
																// Showing a dialog needs a live window, so nothing
																// is shown once the activity is finishing.
																if (!MyActivity.this
																		.isFinishing()) {
																	builder.create()
																			.show();
																}

															} else {
																try {
																	proVinceInfos = JsonResolveUtils
																			.getProVinceInfoList(str
																					.toString());
																} catch (com.meltavex.stage.ParseException e) {
																	e.printStackTrace();
																}
																// 存入内存
																if (proVinceInfos != null
																		&& proVinceInfos
																				.size() != 0) {
																	// Caching on the shared user lets later opens of the
																	// picker skip this request. The first province stays
																	// the pick until a row is tapped.
																	BaseApplication.user
																			.setRegions(proVinceInfos);

																	prvince_id = ((ProvinceInfo) proVinceInfos
                                                                            .get(0)).getRegionId();
																	System.out
																			.println("prvince_id:"
                                                                                    + prvince_id);
																	prvince = ((ProvinceInfo) proVinceInfos
                                                                            .get(0)).getRegionName();
																	// 通知适配器刷新
																	cityListAdpAdapt
																			.setDataResour(proVinceInfos);
																	cityListAdpAdapt
																			.notifyDataSetChanged();
																}
															}
														}
													} catch (JSONException e) {
														e.printStackTrace();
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
	 * Looks up every view the other methods use. The title set here is replaced once initData's
	 * lookup succeeds.
	 */
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.tv_mid);
		mTitleTv.setText("收货地址");
		btn_back = (Button) findViewById(R.id.btn_left);
		btn_back.setVisibility(View.VISIBLE);

		common_sumit_next_button = (Button) findViewById(R.id.common_sumit_next_button);

		tv_shipping_name = (ClearEditText) findViewById(R.id.tv_shipping_name);
		tv_shipping_phone = (ClearEditText) findViewById(R.id.tv_shipping_phone);

		tv_shipping_school_address = (EditText) findViewById(R.id.tv_shipping_school_address);
		tv_shipping_school_name = (EditText) findViewById(R.id.tv_shipping_school_name);
		tv_shipping_dorm_address = (ClearEditText) findViewById(R.id.tv_shipping_dorm_address);
	}

	/**
	 * Fills the form from a saved address and makes every field non-clickable and non-focusable,
	 * leaving the screen read-only. Only the school name is checked, and it is skipped when it is
	 * null or the text "null", so that field keeps its current text.
	 */
	final void setshippingAddress(PageHeader shippingAddress) {
		tv_shipping_name.setText(shippingAddress.getName() + "");
		tv_shipping_phone.setText(shippingAddress.getPhone() + "");

		tv_shipping_school_address.setText(shippingAddress.getSchoolAddress()
				+ "");
		if (shippingAddress.getSchoolName() != null
				&& !"null".equals(shippingAddress.getSchoolName())) {
			tv_shipping_school_name.setText(shippingAddress.getSchoolName()
					+ "");
		}
		tv_shipping_dorm_address.setText(shippingAddress.getDormAddress() + "");

		tv_shipping_name.setClickable(false);
		tv_shipping_name.setFocusable(false);
		tv_shipping_phone.setClickable(false);
		tv_shipping_phone.setFocusable(false);
		tv_shipping_school_address.setClickable(false);
		tv_shipping_school_address.setFocusable(false);
		// The school address field also loses touch-mode focus. onClick turns it back on when it
		// has to show an error there.
		tv_shipping_school_address.setFocusableInTouchMode(false);

		tv_shipping_school_name.setClickable(false);
		tv_shipping_school_name.setFocusable(false);
		tv_shipping_dorm_address.setClickable(false);
		tv_shipping_dorm_address.setFocusable(false);
	}

	// 创建对话框
	final void showDialog() {
		// Each call builds a new dialog, list and adapter and starts again at the province step.
		builder = new Dialog(MyActivity.this, R.style.select_dilaog);
		builder.show();
		dialogcurrentView = 0;

		LayoutInflater inflater = LayoutInflater.from(MyActivity.this);
		final View layout = inflater.inflate(R.layout.rrqd_list_popu, null);

		Display display = this.getWindowManager().getDefaultDisplay();
		int screenwidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Taps outside the dialog don't close it. Back does close it and resets the remembered
		// province row, while the chosen values stay as they are.
		builder.setCanceledOnTouchOutside(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
					default_position = 0;
					return true;
				} else {
					return false;
				}
			}
		});

		// Ninety percent of the screen width by two thirds of its height. On a 1080 by 1920
		// display that is 972 by 1280 pixels.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenwidth * 90 / 100,
				screenHeight * 2 / 3);
		builder.setContentView(layout, params);

		cityList = (ListView) layout.findViewById(R.id.citylist);
		next = (Button) layout.findViewById(R.id.nextp);
		// Each press acts on the current step. Steps 0 to 2 post the selected row's id and, on a
		// non-empty answer, replace proVinceInfos, take its first row as the pick, reset
		// listPosition and advance the step. Step 3 closes the dialog and writes the choices into
		// the form.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialogcurrentView == 0) {
					// 异步请求到城市
					if (proVinceInfos == null || proVinceInfos.size() == 0) {
						// No provinces are loaded yet, so there is nothing to expand.
						return;
					}
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(10000);
					RequestParams params = new RequestParams();
					// proVinceInfos still holds provinces here, so this asks for the cities of the
					// selected province.
					params.put("parent_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					client.post("https://api.shop.example/mobile/student/getProvinces", params,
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
									ToastUtils
											.show(MyActivity.this,
													"服务器有点忙，暂时没有回复哦，请稍后再试",
													3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

								@Override
								public void onStart() {
									showLoadingDismissDialog(getResources()
											.getString(R.string.loading), true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String str = new String(responseBody);

										JSONObject o = new JSONObject(str);
										if (o != null) {
											if (!"200".equals(o
													.getString("status"))) {
												MyDialog.Builder builder = new MyDialog.Builder(
														MyActivity.this);
												builder.setMessage(o
														.getString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.prompt));
												builder.setNegativeButton(
														getResources()
																.getString(
																		R.string.ok),
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												if (!MyActivity.this
														.isFinishing()) {
													builder.create().show();
												}
											} else {
												List list = null;
												try {
													list = JsonResolveUtils
															.getProVinceInfoList(str
																	.toString());
												} catch (com.meltavex.stage.ParseException e) {
													e.printStackTrace();
												}
												// An empty or unparsable city list leaves the picker
												// on the province step.
												if (list == null || list.size() == 0) {
													return;
												}
												proVinceInfos = list;
												city_id = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionId();
												city = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionName();
												// Rows now index cities, so listPosition restarts at
												// 0 to match the first-row default.
												listPosition = 0;
												isCityNotEmpty = false;
												dialogcurrentView = 1;
												cityListAdpAdapt
														.setDataResour(proVinceInfos);
												cityListAdpAdapt
														.notifyDataSetChanged();
											}
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}

							});

				}

				else if (dialogcurrentView == 1) {

					// 获取区
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(10000);
					RequestParams params = new RequestParams();
					// listPosition now indexes the city list, so this asks for the chosen city's
					// districts.
					params.put("parent_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					client.post("https://api.shop.example/mobile/student/getProvinces", params,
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
									ToastUtils
											.show(MyActivity.this,
													"服务器有点忙，暂时没有回复哦，请稍后再试",
													3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

								@Override
								public void onStart() {
									showLoadingDismissDialog(getResources()
											.getString(R.string.loading), true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String str = new String(responseBody);

										JSONObject o = new JSONObject(str);
										if (o != null) {
											if (!"200".equals(o
													.getString("status"))) {
												MyDialog.Builder builder = new MyDialog.Builder(
														MyActivity.this);
												builder.setMessage(o
														.getString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.prompt));
												builder.setNegativeButton(
														getResources()
																.getString(
																		R.string.ok),
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												if (!MyActivity.this
														.isFinishing()) {
													builder.create().show();
												}
											} else {
												List list = null;
												try {
													list = JsonResolveUtils
															.getProVinceInfoList(str
																	.toString());
												} catch (com.meltavex.stage.ParseException e) {
													e.printStackTrace();
												}
												if (list == null || list.size() == 0) {
													return;
												}
												proVinceInfos = list;
												region_id = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionId();
												region = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionName();
												listPosition = 0;
												isCityNotEmpty = false;
												dialogcurrentView = 2;
												cityListAdpAdapt
														.setDataResour(proVinceInfos);
												cityListAdpAdapt
														.notifyDataSetChanged();
											}
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}

							});
				}

				// 选择学校
				else if (dialogcurrentView == 2) {

					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(10000);
					RequestParams params = new RequestParams();
					// Province and city come from the saved ids, and the district comes from the
					// row at listPosition in the district list.
					params.put("province_id", prvince_id);
					params.put("city_id", city_id);
					params.put("district_id",
							((ProvinceInfo) proVinceInfos.get(listPosition))
									.getRegionId());
					client.post("https://api.shop.example/mobile/student/getSchools", params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									dismissLoadingDialog();
									ToastUtils
											.show(MyActivity.this,
													"服务器有点忙，暂时没有回复哦，请稍后再试",
													3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

								@Override
								public void onStart() {
									showLoadingDismissDialog("请稍后,正在加载学校中...", true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									dismissLoadingDialog();
									try {
										String str = new String(responseBody);

										JSONObject o = new JSONObject(str);
										if (o != null) {
											// Unlike the earlier steps, optString returns an empty
											// string for a missing status. That is not "200", so
											// the message dialog shows, possibly with empty text.
											if (!"200".equals(o
													.optString("status"))) {
												MyDialog.Builder builder = new MyDialog.Builder(
														MyActivity.this);
												builder.setMessage(o
														.optString("message"));
												builder.setTitle(getResources()
														.getString(
																R.string.prompt));
												builder.setNegativeButton(
														getResources()
																.getString(
																		R.string.ok),
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												if (!MyActivity.this
														.isFinishing()) {
													builder.create().show();
												}
											} else {
												// A parse error returns here. A null or empty list
												// makes the get(0) below throw, and the catch at the
												// end absorbs it, so in both cases the picker stays
												// on the district step.
												try {
													proVinceInfos = JsonResolveUtils
															.getSchoolVinceInfoList(str
																	.toString());
												} catch (com.meltavex.stage.ParseException e) {
													e.printStackTrace();
													return;
												}
												// The school list is stored as ProvinceInfo too, so
												// the same adapter and id/name getters serve it.
												schools_id = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionId();
												schools = ((ProvinceInfo) proVinceInfos
                                                        .get(0)).getRegionName();
												listPosition = 0;
												isSchoolNotEmpty = false;

												dialogcurrentView = 3;
												cityListAdpAdapt
														.setDataResour(proVinceInfos);
												cityListAdpAdapt
														.notifyDataSetChanged();
											}
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							});

				}

				else if (dialogcurrentView == 3) {
					dialogcurrentView = -1;
					builder.dismiss();
					// The four flags are set true just before their test, so the submit button
					// turns red and clickable here.
					isNumberNotEmpty = true;
					isCityNotEmpty = true;
					isDormNotEmpty = true;
					isSchoolNotEmpty = true;
					// ******************************
					if (isNumberNotEmpty && isCityNotEmpty && isDormNotEmpty
							&& isSchoolNotEmpty) {
						common_sumit_next_button
								.setBackgroundResource(R.drawable.red_selector);
						common_sumit_next_button.setClickable(true);
					} else {
						common_sumit_next_button
								.setBackgroundResource(R.drawable.gray_selector);
						common_sumit_next_button.setClickable(false);
					}
					dialogcurrentView = -1;

					// Example: picks A, B and C show as "A B  C", with one space and then two. The
					// school name fills its own field.
					tv_shipping_school_address.setText(prvince + " " + city
							+ "  " + region);

					tv_shipping_school_name.setText(schools + "");
				}
				// Runs as soon as a request is sent, before its answer arrives, so the highlight
				// moves to row 0 of the list still showing. Step 3 also lands here.
				cityListAdpAdapt.setSelect(0);

			}
		});
		cityList.setVerticalScrollBarEnabled(false);
		cityList.setDivider(null);
		// The next listener uses the adapter only when a press or a response arrives, so creating
		// it after that listener works. Its first data is proVinceInfos as it stands, which may be
		// null on the first open.
		cityListAdpAdapt = new CityListAdapt(MyActivity.this);
		cityList.setAdapter(cityListAdpAdapt);
		cityListAdpAdapt.setDataResour(proVinceInfos);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row becomes the pick for the current step. Only province taps update
				// default_position, so reopening the picker returns to that province.
				listPosition = position;
				if (dialogcurrentView == 0) {
					default_position = position;
					prvince_id = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionId();
					prvince = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionName();
				}

				else if (dialogcurrentView == 1) {
					city_id = ((ProvinceInfo) proVinceInfos.get(position)).getRegionId();
					city = ((ProvinceInfo) proVinceInfos.get(position)).getRegionName();
				} else if (dialogcurrentView == 2) {
					region_id = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionId();
					region = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionName();
				} else if (dialogcurrentView == 3) {
					schools_id = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionId();
					schools = ((ProvinceInfo) proVinceInfos.get(position))
							.getRegionName();
				}
				cityListAdpAdapt.setSelect(position);
				cityListAdpAdapt.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The list shown in the picker, replaced at each step: provinces, then cities, districts and
	 * schools, all read as ProvinceInfo rows. After a full pass it holds schools, so the touch
	 * handler reloads provinces from the user cache or the server.
	 */
	List proVinceInfos;
	/**
	 * Set by initData's background work on a status 200 lookup. setshippingAddress reads it later
	 * on the UI thread.
	 */
	PageHeader shippingAddressinfo = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	/**
	 * For the submit button, checks name, phone, a chosen school and dorm address in that order.
	 * The first empty one gets an error and focus, and addVerifyInfo runs only when all four pass.
	 * The back button finishes without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_sumit_next_button:
			// * 对输入的信息进行验证
			if ("".equals(tv_shipping_name.getText().toString())) {
				tv_shipping_name.setError(Html.fromHtml("<font color=#808183>请输入收货人姓名！</font>"));
				tv_shipping_name.requestFocus();
			} else if ("".equals(tv_shipping_phone.getText().toString())) {
				tv_shipping_phone.setError(Html.fromHtml("<font color=#808183>请输入手机号码！</font>"));
				tv_shipping_phone.requestFocus();
			} else if (schools_id == null || "".equals(schools_id)
					|| "0".equals(schools_id)) {
				// A schools_id that is null, empty or "0" counts as no school chosen.
				tv_shipping_school_address.setError(Html
						.fromHtml("<font color=#808183>请选择学校所属地！</font>"));
				// setshippingAddress may have turned off touch-mode focus, and requestFocus does
				// nothing in touch mode on a view that can't take focus there, so it is switched
				// back on first.
				tv_shipping_school_address.setFocusableInTouchMode(true);
				tv_shipping_school_address.requestFocus();
			}
			else if ("".equals(tv_shipping_dorm_address.getText().toString())) {
				tv_shipping_dorm_address.setError(Html
						.fromHtml("<font color=#808183>请输入宿舍地址！</font>"));
				tv_shipping_dorm_address.requestFocus();
			} else {
				// * 提交数据
				addVerifyInfo();
			}
			break;
			case R.id.btn_left:
				finish();
				break;
		}

	}

	/**
	 * Resets the mode flags, then runs initViews, initEvents and initData in that order, since the
	 * listeners and the lookup's result handler both use the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshippingaddress);

		isRefresh = false;
		isshippingaddress = false;

		initViews();
		initEvents();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves only what the superclass saves. The picked values and mode flags are not kept, so a
	 * recreated activity runs the address lookup again from onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
