/*
 * Drives a student verification form. On creation it loads the education-level list and, if the
 * device is online, fetches the saved verification record in the background. That record reaches
 * getlvHandler as a Message, which fills the fields or shows an error, toast or login prompt.
 * Picker dialogs fill the school (a four-step province, city, district and school chain over
 * HTTP), the education level and the graduation year. On submit, onClick checks each field in turn
 * and then submitinfo posts the form. On success it opens MyIdentificationBasicActivity with
 * request code 1, and onActivityResult handles what comes back. proVinceInfos, listPosition and
 * dialogcurrentView are shared between the school dialog's click handlers and the HTTP callbacks,
 * so they must change together.
 */
package com.meltavex.stage.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.adapter.CityListAdapt;
import com.meltavex.stage.my.adapter.SelectListAdapt;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.ProvinceInfo;
import com.meltavex.stage.my.model.Product;
import com.meltavex.stage.my.model.SelectInfo;
import com.meltavex.stage.utils.CardId;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.ClearEditText;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.SelectListener;
import com.meltavex.stage.views.XWheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIdentificationActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "MyIdentificationActivity";
/**
 * Values for Message.what that getData's onPostExecute sends to lvHandler: 1 carries a loaded
 * Product, 2 a server message for a toast, 3 a message that triggers the login prompt, and 4 a
 * fixed text that shows the error panel. Each branch of the handler also requires a non-null obj.
 */
public static final int INFORMATION_SERVER_OK_CODE=1;
public static final int INFORMATION_FAILURE_CODE=2;
public static final int INFORMATION_SERVER_LOGIN_CODE=3;
public static final int INFORMATION_SERVER_FAILURE_CODE=4;

	private TextView mTitleTv;
	private Button btn_back;	
	/**
	 * Free-text inputs. Their text is read directly by the submit checks in onClick and by
	 * submitinfo, and setIdentificationInfo writes into them.
	 */
	ClearEditText midentification_name,midentification_identity,midentification_dormitory,tv_identification_student_class;	
	TextView tv_identification_school_name;
	Button common_sumit_next_button;
	TextView tv_error;
	private ListView yearsList;	
	Dialog builder=null;
	RelativeLayout networklayout;
	ImageView networkerror;
	private Button next;
	private ListView cityList;
	private ListView ducation_levelsList;
	EditText tv_identification_education_level,tv_identification_graduation_year;
	CityListAdapt cityListAdpAdapt;
	private SelectListAdapt yearsListAdpAdapt;
	SelectListAdapt ducationlevelsListAdpAdapt;
	/**
	 * Raw list of ProvinceInfo rows that is replaced at each step of the school dialog. It holds
	 * provinces at step 0, cities at step 1, districts at step 2 and schools at step 3, so any
	 * index into it is only meaningful together with dialogcurrentView.
	 */
	List proVinceInfos;
	String prvince,city,region,schools;
	/**
	 * Only schools_id starts as an empty string. The other three stay null until a dialog row or a
	 * server reply sets them, so the school query can send a null province or city id if no step
	 * has set it.
	 */
	String prvince_id,city_id,region_id,schools_id="";//省·直辖市id，城市id,学校id
	/**
	 * Holds the school row picked inside the dialog. It is copied into schools_id only when step 3
	 * is confirmed, so backing out of the dialog keeps the previously saved school id.
	 */
	String school_pick_id="";//选择框中的学校id，确定后才用作学校id
	/**
	 * Taken from the loaded record's uid and passed on to MyIdentificationBasicActivity as the
	 * extra stu_id.
	 */
	int stu_id=0;
	String level_key;
	String level_value;
	List levellists;
	private List yearlists;
	private String year_key;
	private String year_value="";
	/**
	 * Current step of the school dialog: -1 when it is closed, then 0 to 3. selecteducation_level
	 * also sets it to 0, but that dialog's own listener never reads it.
	 */
	int dialogcurrentView=-1;
	/**
	 * All four flags are set to true together at step 3 of the school dialog. They are only read
	 * there, to choose the submit button's background and clickability.
	 */
	boolean isNumberNotEmpty=false,isCityNotEmpty=false,isDormNotEmpty=false,isSchoolNotEmpty=false;
	int listlevelPosition=0;
	private int listyearPosition=0;
	/**
	 * listPosition is the row last tapped in the school dialog and is reset to 0 whenever a step
	 * loads a new list. default_position keeps the tapped province row so that reopening the
	 * dialog preselects it; pressing back in the dialog resets it to 0.
	 */
	int listPosition=0,default_position=0;
	private Intent intent=null;
	/**
	 * Starts from the intent extra and is overwritten by the server value in
	 * setIdentificationInfo. Statuses 0, 1 and 4 leave the form editable and the submit button
	 * visible; every other value locks the fields.
	 */
	private int auth_status=0;
	private boolean stu_auth=false;
	private int auth_video_status=0;
	/**
	 * Set to getlvHandler in onCreate before initData runs, so it exists before getData can post
	 * to it.
	 */
	Handler lvHandler=null;
	
	/**
	 * When true, getData neither shows nor dismisses the loading dialog.
	 */
	boolean isRefresh=false;
	/**
	 * Empty until initData loads it from the resource array. Both setIdentificationInfo and
	 * selecteducation_level check its length before indexing.
	 */
	private String[] ducation_levels=new String[]{};
	//学生认证信息
	Product identificationInfo=null;
	String select_year="";
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
	/**
	 * Loads the level array before checking the network, so the level picker works even offline.
	 * Without a connection it only shows the no-network panel and skips getData; tapping the panel
	 * later retries through onClick.
	 */
	public void initData() {
		//学历
		ducation_levels=this.getResources().getStringArray(
				R.array.ducation_level1);
		if(!NetUtil.isConnnected(this)){//判断网络连接情况显示相应信息
			// The offsets scale with screen density: at a density of 2.0 the panel moves up by 100
			// px and the text moves down by 40 px.
			networklayout.setPadding(0, -(int)(50*AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.network_error_icon);
			tv_error.setText(getResources().getString(R.string.nonetworktext));
			tv_error.setPadding(0, (int)(20*AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			return;
		}
		getData();
	}
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	LogUtil.d(TAG,"onActivityResult2 requestCode:" + requestCode+",resultCode:" + resultCode);
	if(requestCode==1&&resultCode==200 && data!=null){
		boolean result=data.getBooleanExtra("result", false);
		if(result){
			setResult(200, data);
			finish();
			LogUtil.d(TAG, "我的学信网 result:"+result);
		}	
	}
	if(requestCode==1&&resultCode==100&&data!=null ){
		boolean  result =data.getBooleanExtra("result", false); 
		if(result){
			 Product identificationinfo= (Product) data.getSerializableExtra("identificationInfo");
			if(identificationinfo!=null){
				identificationInfo=identificationinfo;
			}
			LogUtil.d(TAG, "我的学信网 点击返回 result:"+result);
		}
	}
}
/**
 * Created in a field initializer, so it is bound to the looper of the thread that constructs the
 * activity. All of its UI work therefore runs on that thread, even though getData already posts
 * from onPostExecute.
 */
private Handler getlvHandler= new Handler() {
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INFORMATION_SERVER_OK_CODE && msg.obj != null) {// 判断连接服务器请求成功
			Product productsinfo = (Product) msg.obj;
			// Fills the form first and then hides the error panel, which a failed earlier attempt
			// may have left visible.
			setIdentificationInfo(productsinfo);
			networklayout.setVisibility(View.GONE);
		} else if (msg.what == INFORMATION_FAILURE_CODE && msg.obj != null) {// 判断连接服务器请求失败

			String meassge = (String) msg.obj;
			// Shows only a short toast. The error panel that getData made visible just before
			// sending this message stays on screen.
			ShowToast.showCustom(MyIdentificationActivity.this, "" + meassge.toString(), Toast.LENGTH_SHORT);

		} else if (msg.what == INFORMATION_SERVER_FAILURE_CODE && msg.obj != null) {// 请求失败

			String errormeassge = (String) msg.obj;
			networkerror.setBackgroundResource(2130837811);
			// The panel shows a fixed resource string; the message text carried in obj is not
			// displayed.
			tv_error.setText(getResources().getString(R.string.data_error));
			networklayout.setVisibility(View.VISIBLE);

		}else if (msg.what == INFORMATION_SERVER_LOGIN_CODE && msg.obj != null) {// 需要重新登录
			// The login prompt cannot be cancelled by touch. Pressing back dismisses it and
			// finishes the whole activity, while the positive button clears the stored login and
			// opens LoginActivity for request code 1.
			String errormeassge = (String) msg.obj;
			
			MyDialog.Builder builder = new MyDialog.Builder(
					MyIdentificationActivity.this);
			builder.setMessage("" + errormeassge);
			builder.setTitle(getResources().getString(
					R.string.confirm));
			builder.setCancelable(false);

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					boolean onKeyResult = false;
					// getRepeatCount() == 0 reacts only to the first back event of a press, so
					// holding the key does not call finish repeatedly.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						dialog.dismiss();
						finish();
						onKeyResult = true;
					}

					return onKeyResult;
				}
			});

			// 设置确定按钮
			builder.setPositiveButton(getResources().getString(R.string.login_jump),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							try {
								BaseApplication.user.clearLoginInfo();
								String jumpName = "MyIdentificationActivity";

								Intent intent = new Intent(
										MyIdentificationActivity.this,
										LoginActivity.class);
								intent.putExtra("jumpName", jumpName);
								startActivityForResult(intent,1);
								finish_in_bottom();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			// The dialog is not shown once the activity is finishing, because it needs a live
			// window to attach to.
			if (!isFinishing()) {
				Dialog deleDialog = builder.create();
				deleDialog.show();
			}
		}

	}
};
@SuppressLint("SimpleDateFormat")
private void initEvents() {
	btn_back.setOnClickListener(this);
	common_sumit_next_button.setOnClickListener(this);
	networklayout.setOnClickListener(this);//无网络显示事件
	// Runs on every focus change, whether the field gains or loses focus. It strips every
	// character other than ASCII letters and digits and uppercases the rest, so "11010 5x" becomes
	// "110105X". The cursor is then moved to the end. An empty result is not written back.
	midentification_identity.setOnFocusChangeListener(new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
         if(v.getId() == midentification_identity.getId()){  
        	 String idinfo=midentification_identity.getText().toString();
        	 idinfo=stringFilter(idinfo.toString()); 
        	 idinfo =idinfo.toUpperCase();
        	 if(idinfo.length()>0){
        		 midentification_identity.setText(idinfo);
        		 midentification_identity.setSelection(idinfo.length());
        	 }
		}
       }
   });
	//学历
	tv_identification_education_level.setOnTouchListener(new OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 selecteducation_level();
			}
			return true;
		}
	});
	//学年
	tv_identification_graduation_year.setOnTouchListener(new OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Any exception from building the year dialog is only printed, so the tap does
				// nothing instead of crashing the activity.
				try {
					showYearDate(tv_identification_graduation_year);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	});
	
	//学校
	tv_identification_school_name.setOnTouchListener(new OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 selectschool();
			}
			return true;
		}
	});
}
 private void initViews(){
	// Must run before initEvents and initData, since both dereference these views without null
	// checks.
	mTitleTv=(TextView)findViewById(R.id.title);
	mTitleTv.setText("学生认证");
	btn_back=(Button)findViewById(R.id.back_button);
	btn_back.setVisibility(View.VISIBLE);
	midentification_name=(ClearEditText)findViewById(R.id.midentification_name);
	midentification_identity=(ClearEditText)findViewById(R.id.midentification_identity);
	midentification_dormitory=(ClearEditText)findViewById(R.id.midentification_dormitory);
	tv_identification_student_class=(ClearEditText)findViewById(R.id.tv_identification_student_class);
	tv_identification_school_name=(TextView)findViewById(R.id.tv_identification_school_name);
	tv_identification_education_level=(EditText)findViewById(R.id.tv_identification_education_level);
	tv_identification_graduation_year=(EditText)findViewById(R.id.tv_identification_graduation_year);
	common_sumit_next_button=(Button)findViewById(R.id.common_sumit_next_button);
	networklayout= (RelativeLayout) findViewById(R.id.networkerrorlayout);// 无网络布局
	networkerror = (ImageView) findViewById(R.id.networkerror);
	tv_error = (TextView) findViewById(R.id.tv_error);
}
 
 /**
  * Copies a loaded record into the form and keeps its uid and school id for submission. It then
  * applies the same status gate that getData uses, this time with the server's status.
  */
 final void setIdentificationInfo(Product productsinfo){
	 midentification_name.setText(""+productsinfo.getName());
	 stu_id=productsinfo.getUid();
	 schools_id=productsinfo.getSchoolId();
	 midentification_identity.setText(""+productsinfo.getIdentity());
	 tv_identification_school_name.setText(""+productsinfo.getSchoolName());
	 midentification_dormitory.setText(""+productsinfo.getDormAddress());
	 tv_identification_student_class.setText(""+productsinfo.getClassName());
	// An education level of "0" is shown as the first entry of the level array. This relies on
	// initData having filled ducation_levels, which onCreate does before getData can deliver a
	// record.
	if(productsinfo.getEducationLevel()!=null&&"0".equals(productsinfo.getEducationLevel())){
		if(ducation_levels.length>0){
			tv_identification_education_level.setText(""+ducation_levels[0]);
		}		
	}else{
		tv_identification_education_level.setText(""+productsinfo.getEducationLevel());
	}
	 tv_identification_graduation_year.setText(""+productsinfo.getGraduationYear());
	 // The server status replaces the one from the intent, so the form locks or unlocks according
	 // to the stored record, not the caller's hint.
	 auth_status=productsinfo.getAuthInfo();
	 if(auth_status==2){
		 stu_auth=true;
	 }
	 if(auth_status==0||auth_status==1||auth_status==4){
		 common_sumit_next_button.setClickable(true);
		 common_sumit_next_button.setVisibility(View.VISIBLE);
	 }else{
		 unclikText();
		 common_sumit_next_button.setClickable(false);
		 common_sumit_next_button.setVisibility(View.INVISIBLE);
	 }
 }
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_my_identification);
	intent=getIntent();
	lvHandler= getlvHandler;
	if(intent!=null){
		auth_status=intent.getIntExtra("auth_status", 0);
	}
	initViews();
	initEvents();
	initData();
}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	
}

@Override
public void onDestroy() {
	// Only the year dialog held in mdialog is dismissed here; the Dialog kept in builder is not.
	if (mdialog != null && mdialog.isShowing()) {
		mdialog.dismiss();
	}
	super.onDestroy();
}

//省份城市设置显示
private void showDialog() {
	 builder = new Dialog(MyIdentificationActivity.this,
			R.style.MyDialog);
	builder.show();
	  // Set before any listener can fire, so the first press of next treats the list as provinces.
	  dialogcurrentView=0;
	View view = LayoutInflater.from(MyIdentificationActivity.this)
			.inflate(R.layout.dialog_cities, null);
	Display display = getWindowManager().getDefaultDisplay();
	int width = display.getWidth();
	int height = display.getHeight();
	builder.setCanceledOnTouchOutside(false);
	
   // This close control dismisses the dialog without resetting default_position or the step; the
   // next open sets the step back to 0 anyway.
   RelativeLayout dialog_step_not = (RelativeLayout) view.findViewById(R.id.dialog_step_not);
   dialog_step_not.setVisibility(View.VISIBLE);
   dialog_step_not.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
});
	
	// Back closes the dialog and forgets the province row, so the next open preselects the first
	// province.
	builder.setOnKeyListener(new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			boolean onKeyResult = false;
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
				dialog.dismiss();
				default_position=0;
				onKeyResult = true;
			}

			return onKeyResult;
		}
	});
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width * 90 / 100, height * 2 / 3);
	builder.setContentView(view, params);
	cityList = (ListView) view.findViewById(R.id.province);
	next = (Button) view.findViewById(R.id.cities_next_button);		
	next.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 请求服务器
			if(dialogcurrentView==0){
				// With nothing loaded yet, for example while the first area request is still
				// running, the press is ignored.
				if(proVinceInfos==null||proVinceInfos.size()==0){
					return;
				}
				RequestParams params1 = new RequestParams();
				// listPosition is the tapped row, or default_position as set by selectschool when
				// nothing has been tapped yet.
				ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(listPosition);
				params1.put("parent_id", temp.getRegionId());
					HttpRequests.get(
							"http://api.example/front/area",
							params1,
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
									ShowToast.showCustom(MyIdentificationActivity.this, "服务器有点忙，暂时没有回复哦，请稍后再试",
											3000);
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

								@Override
								public void onStart() {
									showLoadingDismissDialog(getResources()
											.getString(R.string.dialog_loading), true);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {

									dismissLoadingDialog();
									try {
										// The body is decoded with the platform's default charset
										// before it is parsed as JSON.
										String result=new String(responseBody);
										LogUtil.d(TAG, "result0:"+result);
											JSONObject jsonObject = new JSONObject(result);
											if(jsonObject!=null){	
												 String status=jsonObject.optString("status");
												 // A status other than "200" only shows the server's
												 // message in a dialog. The step and the list stay as
												 // they were, so the user can press next again.
												 if(!"200".equals(status)){
														MyDialog.Builder builder=new MyDialog.Builder(MyIdentificationActivity.this);
														builder.setMessage(jsonObject.optString("message"));
														builder.setTitle(getResources().getString(R.string.confirm));
														builder.setPositiveButton(getResources().getString(R.string.login_jump),  new DialogInterface.OnClickListener() {
													         public void onClick(DialogInterface dialog, int which) {
													        	 dialog.dismiss();
													         }
													     });
														 if (!isFinishing()) {
														 Dialog deleDialog=builder.create();
														 deleDialog.show();
														 }																					
												}else{	
													try {
														// On a parse failure the handler returns early,
														// which leaves the step unchanged.
														proVinceInfos=JsonResolveUtils.getProVinceInfoList(result.toString());
													} catch (JsonParseException e) {												
														e.printStackTrace();
														return;
													}
						                         if(proVinceInfos!=null){
				                        		         if(proVinceInfos.size()>0){
				                        		        	 // The first city is preselected, so pressing next
				                        		        	 // again without tapping a row still has valid values
				                        		        	 // in city_id and listPosition.
				                        		        	 ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(0);
				                        		        	 city_id=temp.getRegionId();
				                        		        	 city=temp.getRegionName();
				                        		        	 listPosition=0;
				                        		        	 cityListAdpAdapt.setSelect(0);
				                        		        	 isCityNotEmpty=false;
				                        		        	 // The step only advances when the returned list is
				                        		        	 // non-empty. An empty list keeps the dialog on the
				                        		        	 // province step.
				                        		        	 dialogcurrentView=1;
				                        		         cityListAdpAdapt.setDataResour(proVinceInfos);
				                        		         cityListAdpAdapt.notifyDataSetChanged();
				                        		         }
				                        	 } 
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
								
								}
								
							});
			}else if(dialogcurrentView==1){
								// Step 1: the same area request, this time with the chosen city's
								// id. It returns districts and moves to step 2.
								RequestParams params1 = new RequestParams();
								ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(listPosition);
								params1.put("parent_id", temp.getRegionId());
					HttpRequests.get(
							"http://api.example/front/area",
							params1,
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
						ShowToast.showCustom(MyIdentificationActivity.this, "服务器有点忙，暂时没有回复哦，请稍后再试",
								3000);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						showLoadingDismissDialog(getResources()
								.getString(R.string.dialog_loading), true);
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						dismissLoadingDialog();

						try {
							String result=new String(responseBody);
							LogUtil.d(TAG, "result1:"+result);
								JSONObject jsonObject = new JSONObject(result);
								if(jsonObject!=null){	
									 String status=jsonObject.optString("status");
									 if(!"200".equals(status)){
											MyDialog.Builder builder=new MyDialog.Builder(MyIdentificationActivity.this);
											builder.setMessage(jsonObject.optString("message"));
											builder.setTitle(getResources().getString(R.string.confirm));
											builder.setPositiveButton(getResources().getString(R.string.login_jump),  new DialogInterface.OnClickListener() {
										         public void onClick(DialogInterface dialog, int which) {
										        	 dialog.dismiss();
										         }
										     });
											 if (!isFinishing()) {
											 Dialog deleDialog=builder.create();
											 deleDialog.show();
											 }																					
									}else{	
										try {
											proVinceInfos=JsonResolveUtils.getProVinceInfoList(result.toString());
										} catch (JsonParseException e) {												
											e.printStackTrace();
											return;
										}
                     if(proVinceInfos!=null){
                		         if(proVinceInfos.size()>0){
                		        	 ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(0);
                		        	 // The first district is preselected in region_id for the same
                		        	 // reason the first city is at step 0.
                		        	 region_id=temp.getRegionId();
                		        	 region=temp.getRegionName();
                		        	 isCityNotEmpty=false;
                		        	 dialogcurrentView=2;
                		        	 listPosition=0;
                		        	 cityListAdpAdapt.setSelect(0);
                		         cityListAdpAdapt.setDataResour(proVinceInfos);
                		         cityListAdpAdapt.notifyDataSetChanged();
                		         }
                	 } 
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					
					}
					
				});
			}else if(dialogcurrentView==2){
				// Step 2: asks the school endpoint with the province and city ids picked earlier,
				// plus the district id of the current row when a list is loaded.
				RequestParams params1 = new RequestParams();
				params1.put("province_id", prvince_id);
				params1.put("city_id", city_id);
				 if(proVinceInfos!=null){
					 if(proVinceInfos.size()>0){		 
      		        	 if(listPosition>=0){
      		        	 ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(listPosition);
   		        		 params1.put("district_id", temp.getRegionId());
      		        	 }
					 }
   	 } 
					HttpRequests.get("http://api.example/front/school",
							params1,
							new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							dismissLoadingDialog();
							ShowToast.showCustom(MyIdentificationActivity.this,"服务器有点忙，暂时没有回复哦，请稍后再试",
									3000);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onStart() {
							// This step uses its own loading text instead of the shared resource
							// string.
							showLoadingDismissDialog("请稍后,正在加载学校中...", true);
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							dismissLoadingDialog();
							try {
								String result=new String(responseBody);
								LogUtil.d(TAG, "result2:"+result);
									JSONObject jsonObject = new JSONObject(result);
									if(jsonObject!=null){	
										 String status=jsonObject.optString("status");
										 if(!"200".equals(status)){
												MyDialog.Builder builder=new MyDialog.Builder(MyIdentificationActivity.this);
												builder.setMessage(jsonObject.optString("message"));
												builder.setTitle(getResources().getString(R.string.confirm));
												builder.setPositiveButton(getResources().getString(R.string.login_jump),  new DialogInterface.OnClickListener() {
											         public void onClick(DialogInterface dialog, int which) {
											        	 dialog.dismiss();
											         }
											     });
												 if (!isFinishing()) {
												 Dialog deleDialog=builder.create();
												 deleDialog.show();
												 }																					
										}else{	
											// A present but empty data array shows a dialog and
											// keeps the dialog at step 2. A missing array skips
											// that check and is passed to the school parser.
											JSONArray jsonlist=jsonObject.optJSONArray("data");
										      if(jsonlist!=null&&jsonlist.length()==0){
										    	  MyDialog.Builder builder=new MyDialog.Builder(MyIdentificationActivity.this);
													builder.setMessage("抱歉,未找到学校");
													builder.setTitle(getResources().getString(R.string.confirm));
													builder.setPositiveButton(getResources().getString(R.string.login_jump),  new DialogInterface.OnClickListener() {
												         public void onClick(DialogInterface dialog, int which) {
												        	 dialog.dismiss();
												         }
												     });
													 if (!isFinishing()) {
													 Dialog deleDialog=builder.create();
													 deleDialog.show();
													 }	
										      }else{
										    	    try {
														proVinceInfos=JsonResolveUtils.getSchoolVinceInfoList(result.toString());
													} catch (JsonParseException e) {												
														e.printStackTrace();
														return;
													}
			                         if(proVinceInfos!=null){
					                		         if(proVinceInfos.size()>0){
					                		        	 ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(0);
					                		        	 // The first school is preselected, so confirming
					                		        	 // without a tap picks it. Only school_pick_id
					                		        	 // changes here; schools_id waits for step 3.
					                		        	 school_pick_id=temp.getRegionId();
					                		        	 schools=temp.getRegionName();
					                		         }
					                	 } 
			                         cityListAdpAdapt.setSelect(0);
			                         listPosition=0;
			                         isSchoolNotEmpty=false;
		                        	 // From here the list holds schools and the next press commits
		                        	 // the choice.
		                        	 dialogcurrentView=3;
					                 cityListAdpAdapt.setDataResour(proVinceInfos);
					                 cityListAdpAdapt.notifyDataSetChanged();
										      }				
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
						
						}
						
					});				
			}else if(dialogcurrentView==3){
				// Step 3: closes the dialog and marks all four flags as filled, which selects the
				// enabled submit background below.
				dialogcurrentView=-1;
				builder.dismiss();
				isNumberNotEmpty =true;
				isCityNotEmpty=true;
				isDormNotEmpty=true;
				isSchoolNotEmpty=true;
				cityListAdpAdapt.setSelect(0);
				if (isNumberNotEmpty&&isCityNotEmpty&&isDormNotEmpty&&isSchoolNotEmpty) {
					common_sumit_next_button
							.setBackgroundResource(R.drawable.common_submit_button_bg);
					common_sumit_next_button.setClickable(true);
				} else {
					common_sumit_next_button
							.setBackgroundResource(R.drawable.common_submit_button_enblebg);
					common_sumit_next_button.setClickable(false);
				}
				dialogcurrentView=-1;
				LogUtil.d(TAG, "确定之后："+prvince+" "+city+"  "+region+" "+schools);
				// The chosen school's name goes into the form and its id becomes schools_id. The
				// submit check in onClick requires both.
				tv_identification_school_name.setText(""+schools);
				schools_id=school_pick_id;
			}
		}
	});
	
	cityList.setVerticalScrollBarEnabled(false);
	cityList.setDivider(null);
	// A fresh adapter is created each time the dialog opens. It starts with whatever proVinceInfos
	// holds at that moment, and selectschool replaces that data right afterwards.
	cityListAdpAdapt = new CityListAdapt(MyIdentificationActivity.this);
	cityList.setAdapter(cityListAdpAdapt);
	cityListAdpAdapt.setDataResour(proVinceInfos);
	// Tapping a row records its index and stores the id and name belonging to the current step,
	// then moves the highlight. Nothing is sent to the server until next is pressed.
	cityList.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			listPosition=arg2;
			if(dialogcurrentView==0){		
				default_position=arg2;
		          prvince_id=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionId();
		           prvince=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionName();			
			}else if(dialogcurrentView==1){
				 city_id=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionId();
		           city=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionName();
			}else if(dialogcurrentView==2){
				region_id=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionId();
				region=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionName();
			}else if(dialogcurrentView==3){
				school_pick_id=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionId();
				schools=((ProvinceInfo) proVinceInfos.get(arg2)).getRegionName();
			}			
			cityListAdpAdapt.setSelect(arg2);
			cityListAdpAdapt.notifyDataSetChanged();
		}
	});
}

//选择毕业年份
final void showYearDate(EditText editText) {
	//当前年份
    int oldyear;
	Calendar c = Calendar.getInstance(Locale.CHINA);
	oldyear = c.get(Calendar.YEAR); //获取年
	
	//生成从当前年份起的8个年份
		String[] NewYear = new String[8];
		int position=0;
	    for (int i = 0; i < NewYear.length; i++) {
	        NewYear[i] = (i+oldyear)+"";
	        if("".equals(editText.getText().toString())){
	        	if (NewYear[i].equals(oldyear+"")) {
					position=i;
				}
	        }else{
	        	if (editText.getText().toString().equals(NewYear[i]+"")) {
					position=i;
				}
	        }	        
		}  
	    //年
	select_year=NewYear[position];
	List<String> year= Arrays.asList(NewYear);
	
	AlertDialog.Builder builder = new AlertDialog.Builder(MyIdentificationActivity.this);
	 builder.setTitle("请选择年份");//设置标题
	 View view = LayoutInflater.from(MyIdentificationActivity.this)
				.inflate(R.layout.dialog_year, null);
	 XWheelView wheelView = (XWheelView) view.findViewById(R.id.XWheelView);
		wheelView.setOffset(1);
		wheelView.setItems(year);
		wheelView.setSeletion(position);	
		wheelView.setOnWheelViewListener(new SelectListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
					select_year=""+item;
				LogUtil.d(TAG, "[Dialog]selectedIndex: " + selectedIndex
						+ ", item: " + item);
		}
	});
	
	 
	 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {
    	 DecimalFormat df=new DecimalFormat("00");
    	 // If select_year is somehow empty on confirm, the first offered year is written instead.
    	 if("".equals(select_year)){
    	 select_year=NewYear[0]; 
    	 }
    	 editText.setText(select_year+"");
          dialog.dismiss();
     }
 });
	 
	 //添加取消按钮，并且添加事件
	 builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
             dialog.cancel();
         }
     });
	
	 builder.setView(view);
	// The dialog is stored in mdialog so that onDestroy can dismiss it if it is still open.
	if (!isFinishing()) {
	 mdialog=builder.create();
     mdialog.show();
     }
}

/**
 * Removes every character outside A to Z, a to z and 0 to 9, then trims the result. For example,
 * "a-b 1" becomes "ab1", and an input with no such characters becomes an empty string.
 */
public static String stringFilter(String str){     
    String   regEx="[^a-zA-Z0-9]";       
    Pattern   p   =   Pattern.compile(regEx);       
    Matcher   m   =   p.matcher(str);       
    return  m.replaceAll("").trim();     
} 
/**
 * Holds the most recent year dialog, the only dialog that onDestroy dismisses.
 */
private Dialog mdialog;

//认证基本信息
private void submitinfo(){
	putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
		Map paramMap = null;
		ApiResult identficationResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("请稍后,提交认证信息处理中...");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
	
			// The field values are read inside doInBackground, so they are whatever the views
			// contain at the moment the task runs.
			paramMap = new HashMap();
			paramMap.put("uid", "" + BaseApplication.user.getUid());
			paramMap.put("token", "" + BaseApplication.user.getToken());
			paramMap.put("client", "android");
			paramMap.put("name", ""+ midentification_name.getText().toString());
			paramMap.put("school_id", ""+ schools_id);
			paramMap.put("education_levels", ""+ tv_identification_education_level.getText().toString());
			paramMap.put("gradion_years", ""+ tv_identification_graduation_year.getText().toString());
			paramMap.put("class", ""+ tv_identification_student_class.getText().toString());
			paramMap.put("identity", ""+ midentification_identity.getText().toString());
			paramMap.put("dorm_address", ""+ midentification_dormitory.getText().toString());
			// 日志中不输出token
			Map logParams = new HashMap(paramMap);
			logParams.remove("token");
			LogUtil.d(TAG, "参数：" + logParams);
			String result = JsonResolveUtils.PostJson("http://api.example/audit/v2/textPost",
					paramMap);

		try {

			// A fixed 600 ms pause before the reply is examined; an interrupt only cuts the pause
			// short.
			Thread.sleep(600);

		} catch (InterruptedException e) {

			e.printStackTrace();

		}

		JSONObject ResultObj;

		try {

			if (result == null) {

				return false;

			}

			ResultObj = new JSONObject(result);

			if (ResultObj == null) {

				return false;

			}

			// True means only that the reply parsed into an ApiResult. A rejected submission also
			// returns true, and onPostExecute then shows its message.
			identficationResult = ApiResult.parse(result);

			if (identficationResult != null) {

				return true;

			}

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return false;
	   }

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				// Code 200 opens the next verification step for request code 1. The forwarded
				// record is the one from getData, or the one returned earlier with resultCode 100.
				if(identficationResult.getCode()==200){
			 Intent intent=new Intent(MyIdentificationActivity.this,MyIdentificationBasicActivity.class);
			 intent.putExtra("stu_id", stu_id);
			 if(identificationInfo!=null){
			 intent.putExtra("identificationInfo", identificationInfo);
			 }
			 startActivityForResult(intent, 1);
				}else{
					ShowToast.showCustom(MyIdentificationActivity.this, "" + identficationResult.getMessage(),
							Toast.LENGTH_SHORT);
				}
			} else {
				// Shown when there is no reply, the reply does not parse, or it parses to null.
				ShowToast.showCustom(MyIdentificationActivity.this, "认证失败",
						Toast.LENGTH_SHORT);
			}
		}
	});
}

/**
 * Makes the form read-only for locked statuses. The school field and the two picker fields are
 * also disabled, and their touch listeners stay attached.
 */
private void unclikText(){
	midentification_name.setClickable(false);//用户名，不可点击
	midentification_name.setFocusable(false);
	midentification_identity.setClickable(false);//身份证，不可点击
	midentification_identity.setFocusable(false);
	midentification_dormitory.setClickable(false);//宿舍地址，不可点击
	midentification_dormitory.setFocusable(false);
	tv_identification_student_class.setClickable(false);//班级，不可点击
	tv_identification_student_class.setFocusable(false);
	tv_identification_school_name.setClickable(false);//学校，不可点击
	tv_identification_school_name.setEnabled(false);
	tv_identification_education_level.setClickable(false);//学历，不可点击
	tv_identification_education_level.setFocusable(false);
	tv_identification_education_level.setEnabled(false);
	tv_identification_graduation_year.setClickable(false);//年份，不可点击
	tv_identification_graduation_year.setFocusable(false);
	tv_identification_graduation_year.setEnabled(false);
}
//学校
public void selectschool() {
	showDialog();
	 if(BaseApplication.user.getProvinceInfos()!=null&&BaseApplication.user.getProvinceInfos().size()>0){
		  proVinceInfos=BaseApplication.user.getProvinceInfos();
		      prvince=((ProvinceInfo) proVinceInfos.get(0)).getRegionName();
		      prvince_id=((ProvinceInfo) proVinceInfos.get(default_position)).getRegionId();
		      listPosition=default_position;
		      // Scrolls to and highlights the remembered province row, so a reopened dialog
		      // returns to the last province chosen.
		      cityList.setSelection(default_position);
		      cityListAdpAdapt.setSelect(default_position);
		         cityListAdpAdapt.setDataResour(proVinceInfos);
		         cityListAdpAdapt.notifyDataSetChanged();
				}else{
					  // Empty parameters ask the area endpoint for the top level, which this code
					  // treats as provinces.
					  RequestParams params = new RequestParams();
							HttpRequests.get("http://api.example/front/area",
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
											ShowToast.showCustom(MyIdentificationActivity.this, "服务器有点忙，暂时没有回复哦，请稍后再试",
													3000);
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}

										@Override
										public void onStart() {
											showLoadingDismissDialog(getResources()
													.getString(R.string.dialog_loading), true);
										}

										@Override
										public void onSuccess(int statusCode,
												Header[] headers, byte[] responseBody) {
											dismissLoadingDialog();

											try {
												String result=new String(responseBody);
												LogUtil.d(TAG, "result:"+result);
													JSONObject jsonObject = new JSONObject(result);
													if(jsonObject!=null){	
														 String status=jsonObject.optString("status");
														 // Unlike the other error dialogs in the school flow,
														 // this one cannot be cancelled, and pressing back
														 // finishes the activity.
														 if(!"200".equals(status)){
																MyDialog.Builder builder=new MyDialog.Builder(MyIdentificationActivity.this);
																builder.setMessage(jsonObject.optString("message"));
																builder.setTitle(getResources().getString(R.string.confirm));
																builder.setCancelable(false);
																
																builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
																			
																			@Override
																			public boolean onKey(DialogInterface dialog,
																					int keyCode, KeyEvent event) {
																				boolean onKeyResult = false;
																				if (keyCode == KeyEvent.KEYCODE_BACK
																						&& event.getRepeatCount() == 0) {
																					dialog.dismiss();
																					finish();
																					onKeyResult = true;
																				}

																				return onKeyResult;
																			}
																		});
																
																builder.setPositiveButton(getResources().getString(R.string.login_jump),  new DialogInterface.OnClickListener() {
															         public void onClick(DialogInterface dialog, int which) {
															        	 dialog.dismiss();
															         }
															     });
																 if (!isFinishing()) {
																 Dialog deleDialog=builder.create();
																 deleDialog.show();
																 }																					
														}else{	
															try {
																// A parse failure is only printed and processing
																// continues with whatever proVinceInfos held before.
																proVinceInfos=JsonResolveUtils.getProVinceInfoList(result.toString());
															} catch (JsonParseException e) {												
																e.printStackTrace();
															}
									     if(proVinceInfos!=null){
							        		         if(proVinceInfos.size()>0){
							        		        	 ProvinceInfo temp=(ProvinceInfo) proVinceInfos.get(0);
							        		        	 // The province list is cached on the user, so later
							        		        	 // openings skip this request.
							        		        	 BaseApplication.user.setProvinceInfos(proVinceInfos);
							        		        	 // The first province is preselected so that pressing
							        		        	 // next right away requests its cities.
							        		        	 prvince_id=temp.getRegionId();
							        		        	 System.out.println("prvince_id:"+prvince_id);
							        		        	 prvince=temp.getRegionName();
								                		         cityListAdpAdapt.setDataResour(proVinceInfos);
								                		         cityListAdpAdapt.notifyDataSetChanged();
							        		         }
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
/**
 * Opens the education-level list in the same dialog layout as the school picker, built from the
 * resource array. Each SelectInfo uses the level text as both its id and its value.
 */
protected void selecteducation_level() {
	builder = new Dialog(MyIdentificationActivity.this, R.style.MyDialog);
	builder.show();
	// Sets the shared step variable, but this dialog's next listener never reads it.
	dialogcurrentView = 0;
	View view = LayoutInflater.from(MyIdentificationActivity.this).inflate(
			R.layout.dialog_cities, null);
	Display display = getWindowManager().getDefaultDisplay();
	int width = display.getWidth();
	int height = display.getHeight();
	builder.setCanceledOnTouchOutside(false);
	builder.setOnKeyListener(new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			boolean onKeyResult = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				dialog.dismiss();
				// Back resets the remembered row, so the next opening confirms the first level
				// unless a row is tapped. Closing with the next button keeps the row.
				listlevelPosition = 0;
				onKeyResult = true;
			}
			return onKeyResult;
			
		}
	});
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width * 90 / 100,
			height * 2 / 3);
	builder.setContentView(view, params);
	ducation_levelsList = (ListView) view.findViewById(R.id.province);
	next = (Button) view.findViewById(R.id.cities_next_button);
	next.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			builder.dismiss();
			// Confirms the row last tapped, or row 0 if none was. An empty level array leaves
			// levellists empty, and this get would then throw.
			level_key=((SelectInfo)levellists.get(listlevelPosition)).getId();
			level_value=((SelectInfo)levellists.get(listlevelPosition)).getValue();
			tv_identification_education_level.setText(""+level_value);
			
		}
	});
	ducation_levelsList.setVerticalScrollBarEnabled(false);
	ducation_levelsList.setDivider(null);
	ducationlevelsListAdpAdapt = new SelectListAdapt(
			MyIdentificationActivity.this);
	ducation_levelsList.setAdapter(ducationlevelsListAdpAdapt);
	levellists = new ArrayList();	
	for (int i=0;i<ducation_levels.length;i++) {
		String value = ducation_levels[i];
		SelectInfo ds = new SelectInfo();	
		ds.setId(value);
		ds.setValue(value);
		levellists.add(ds);
	}
	// Presets the first level so the stored key and value match row 0 before any tap.
	if(ducation_levels.length>0){
		level_key=((SelectInfo)levellists.get(0)).getId();
		level_value=((SelectInfo)levellists.get(0)).getValue();
	}	
	ducationlevelsListAdpAdapt.setDataResour(levellists);
	ducation_levelsList.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				listlevelPosition=arg2;
				  level_key =((SelectInfo)levellists.get(arg2)).getId();
		          level_value=((SelectInfo)levellists.get(arg2)).getValue();	
				ducationlevelsListAdpAdapt.setSelect(arg2);
				ducationlevelsListAdpAdapt.notifyDataSetChanged();
		}
		});
	}

//获取认证信息
private void getData() {

if(auth_status==0||auth_status==1||auth_status==4){
	common_sumit_next_button.setClickable(true);
	common_sumit_next_button .setVisibility(View.VISIBLE);
}else{
	unclikText();
	common_sumit_next_button.setClickable(false);
	common_sumit_next_button .setVisibility(View.INVISIBLE);
}
if (auth_status == 0||auth_status == 3||auth_status==1||auth_status==4) {
	putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
	Map paramMap = null;
	ApiResult mresult=null;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// When isRefresh is true, no loading dialog is shown here and none is dismissed in
		// onPostExecute.
		if(!isRefresh){
		showLoadingDialog(getResources().getString(R.string.dialog_loading), true);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		paramMap = new HashMap();
		paramMap.put("uid", "" + BaseApplication.user.getUid());
		paramMap.put("token", "" + BaseApplication.user.getToken());
		paramMap.put("client", "android");
		// 日志中不输出token
		Map logParams = new HashMap(paramMap);
		logParams.remove("token");
		LogUtil.d(TAG, "参数：" + logParams);
		String result = JsonResolveUtils.GetJson(
				"http://api.example/audit/v2/read", paramMap);
		LogUtil.d(TAG, "result:" + result);
		if (result == null) {
			return false;
		}
		try {
			// The reply must parse both as an ApiResult and as a record. If either is null or a
			// parse exception occurs, the task reports failure.
			mresult =ApiResult.parse(result);
			if (mresult == null) {
				return false;
				}
			// The record is assigned on the background thread and read later on the main thread,
			// in onPostExecute and in submitinfo.
			identificationInfo = JsonResolveUtils.getIdentificationInfo(result);
		 if (identificationInfo != null) {
			return true;
		 } else {
			 return false;
		 }
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(!isRefresh){
		    dismissLoadingDialog();
		}
		if (result) {// 判断连接服务器请求成功
			// A code other than 200 first shows the error panel with the server message. Code -1
			// then also raises the login prompt, and any other code raises a toast.
			if (mresult.getCode()==200) {
				Message msg=new Message();
				msg.what=INFORMATION_SERVER_OK_CODE;
				msg.obj=identificationInfo;				
				lvHandler.sendMessage(msg);
			}else {
				int code=mresult.getCode();
				networklayout.setPadding(0,-(int)(20*AppConfig.density),0,0);
				networkerror.setBackgroundResource(R.drawable.network_error_icon_disconnect);
				tv_error.setPadding(0,(int)(40*AppConfig.density),0,0);
				tv_error.setText(""+mresult.getMessage());	
				networklayout.setVisibility(View.VISIBLE);						
			    String message=mresult.getMessage();
if (code == -1) {// 需要重新登录 
Message msg = new Message();
msg.what = INFORMATION_SERVER_LOGIN_CODE;
msg.obj = message;
lvHandler.sendMessage(msg);

} else {
	Message msg=new Message();
	msg.what=INFORMATION_FAILURE_CODE;
	msg.obj=message;				
	lvHandler.sendMessage(msg);
}

			}
		} else {// 连接服务器失败
			
						// No reply or no parsable record leads to the data-error panel through
						// code 4.
						Message msg=new Message();
						msg.what=INFORMATION_SERVER_FAILURE_CODE;
						msg.obj="请求失败";							
						lvHandler.sendMessage(msg);		
							
			
		}

	}

});
}
}
@Override
public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button://返回按钮
			this.finish();
			break;
		case R.id.networkerrorlayout:	//网络无法连接，提示点击重新连接	
			// The retry panel checks the connection again. If still offline it shows the
			// no-network look again; otherwise it hides the panel and reloads.
			if (!NetUtil.isConnnected(this)) {
				networklayout.setPadding(0,-(int)(50*AppConfig.density),0,0);
				networkerror.setBackgroundResource(R.drawable.network_error_icon);
				tv_error.setText(getResources().getString(R.string.nonetworktext));
				tv_error.setPadding(0,(int)(20*AppConfig.density),0,0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}else{
				networklayout.setVisibility(View.GONE);		
				getData();
			}	
			break;	
		case R.id.common_sumit_next_button:	
			// The fields are checked in a fixed order: name, identity number, school, level, year,
			// dorm and class. The first failing field gets an error and focus, and submission
			// stops there.
			if("".equals(midentification_name.getText().toString())){
				midentification_name.setError(Html.fromHtml("<font color=#808183>"+"请输入学生姓名！"+"</font>"));
		        midentification_name.requestFocus();
		         return; 
			}
			if("".equals(midentification_identity.getText().toString())){
				midentification_identity.setError(Html.fromHtml("<font color=#808183>"+"请输入身份证号码！"+"</font>"));
		        midentification_identity.requestFocus();
		         return;
			}else{	  				  
				  String info=midentification_identity.getText().toString();
				  String result="";
			 try {
				  // CardId.IDCardValidate returns "ok" for a valid number and an error text
				  // otherwise. A ParseException is replaced by a fixed error message.
				  result = CardId.IDCardValidate(info);
			} catch (ParseException e) {
				e.printStackTrace();
				result="身份证号码有误！";
			}	
	          if (!result.equals("ok")) {	
	        	  midentification_identity.setError(Html.fromHtml("<font color=#808183>"+result+"</font>"));
	        	  midentification_identity.setFocusableInTouchMode(true);          	  
	        	  midentification_identity.requestFocus(); 
	        	    return;
	          }	   
			}
			
			// A school is accepted only if both the stored id and the displayed name are neither
			// empty nor "0". This rejects a record that was loaded without a school.
			if("".equals(schools_id)||"0".equals(schools_id)||"".equals(tv_identification_school_name.getText().toString())
					||"0".equals(tv_identification_school_name.getText().toString())){
				tv_identification_school_name.setError(Html.fromHtml("<font color=#808183>"+"请选择所在学校！"+"</font>"));
				tv_identification_school_name.setFocusableInTouchMode(true);
				tv_identification_school_name.requestFocus();
				 return;
			}
			if("".equals(tv_identification_education_level.getText().toString())){
				tv_identification_education_level.setError(Html.fromHtml("<font color=#808183>"+"请选择学历层次！"+"</font>"));
				tv_identification_education_level.requestFocus();
				 return;
			}
			if("".equals(tv_identification_graduation_year.getText().toString())){
				tv_identification_graduation_year.setError(Html.fromHtml("<font color=#808183>"+"请选择年份！"+"</font>"));
				tv_identification_graduation_year.requestFocus();
				 return;
			}
			if("".equals(midentification_dormitory.getText().toString())){
				midentification_dormitory.setError(Html.fromHtml("<font color=#808183>"+"请输入宿舍地址！"+"</font>"));
				midentification_dormitory.requestFocus();
				 return;
			}
			if("".equals(tv_identification_student_class.getText().toString())){
				tv_identification_student_class.setError(Html.fromHtml("<font color=#808183>"+"请输入所在班级！"+"</font>"));
				tv_identification_student_class.requestFocus();
				 return;
			}
			//提交认证
			submitinfo();
			//友盟
			MobclickAgent.onEvent(getActivity(),"StuCer_Basic");
			break;
		
	}
}
}
