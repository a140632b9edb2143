/*
 * An activity for booking a video verification: the user enters a QQ contact and picks an
 * appointment slot in the next three days, and the form is submitted to the server. onCreate reads
 * intent extras, binds the views, fills the fields from values cached in BaseApplication.userInfo
 * and from any passed ReplyInfo, and then fetches the stored record when a network is available.
 * The fetch result reaches the UI as a Message on lvHandler, whose what value selects between
 * filling the form, showing an error layout and forcing a new login. Tapping the time field opens
 * a date-and-slot dialog that shares the remembered date, slot list and wheel selection with later
 * openings through instance fields.
 */
package com.meltavex.stage.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.MyIdentficationSucceedFragment;
import com.meltavex.stage.my.fragment.MyIdentficationVideoSucceedFragment;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.ReplyInfo;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.SelectListener;
import com.meltavex.stage.views.XWheelView;
import com.meltavex.stage.wheelview.NumericWheelAdapter;
import com.meltavex.stage.wheelview.OnWheelChangedListener;
import com.meltavex.stage.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的_视频认证信息   
 */
public class MyIdentificationVideoActivity extends BaseFragmentActivity  implements View.OnClickListener{

	/**
	 * 正确返回值信息
	 */
	public static final int INFORMATION_SERVER_OK_CODE = 0X00000001;

	/**
	 * 失败返回值信息
	 */
	public static final int INFORMATION_FAILURE_CODE = 0X00000002;

	/**
	 * 服务器失败返回值信息
	 */
	public static final int INFORMATION_SERVER_FAILURE_CODE = 0X00000004;
	
	/**
	 * 自动登录失败返回值信息
	 */
	public static final int INFORMATION_SERVER_LOGIN_CODE = 0X00000003;
	
	/**
	 * Used as the log tag and returned by getFragmentActivityName.
	 */
	private static final String TAG = "MyIdentificationVideoActivity";
	
	/**
	 * Filled from the "stu_id" intent extra in onCreate, defaulting to 0 when the extra is absent.
	 */
	private int stu_id = 0;
	// 审核状态
	private int auth_video_status=0;
	// 是否审核通过
	private boolean stu_video_auth = false;
	// intent
	private Intent intent = null;
	// 网络失败
	RelativeLayout networklayout;
	ImageView networkerror;
	TextView  tv_error;
	// 信息
	ReplyInfo identificationVideoInfo = null;
	// 刷新界面
	boolean isRefresh = false;
	// Handler
	Handler lvHandler = null;
	// 标题
	private TextView mTitleTv;
	// 标题左边返回按键
	private Button btn_back;
	// 联系方式
	EditText midentification_video_contact;
	// 预约时间
	EditText midentification_video_time;
	// 下一步按钮
	private Button common_sumit_next_button;
	// 视频认证成功界面
	MyIdentficationVideoSucceedFragment myIdentficationVideoSucceedFragment;
	
	// 选择时间
	String select_time="";
	/**
	 * Bounds of the year wheel in showDateTimePicker; a wheel index maps to a year by adding
	 * START_YEAR, so index 1 is 2016.
	 */
	static int START_YEAR = 2015;
	private static int END_YEAR = 2023;
	
	/**
	 * Set by showDateVideoTime from the minimum (today) and maximum (today plus two) picker dates,
	 * then written to the log.
	 */
	int someTimeDuringYear1=0;
	int someTimeDuringMonth1=0;
	int someTimeDuringDay1=0;
	
	int someTimeDuringYear2=0;
	int someTimeDuringMonth2=0;
	int someTimeDuringDay2=0;
	
	/**
	 * Snapshot of the clock taken each time the slot dialog opens; stmonth is 1-based, unlike
	 * Calendar.MONTH. The slot filter compares slot hours against sthour and stminute.
	 */
	int styear=0;
	int stmonth=0;
	int stday=0;
	int sthour=0;
	int stminute=0;
	
	/**
	 * Date last confirmed in the slot dialog, month 1-based. All three stay 0 until the first
	 * confirm, and the slot filter treats that state the same as having chosen today.
	 */
	int sYear=0;
	int sMonth=0;
	int sDay=0;
	
	/**
	 * list_new_time_big holds the slots offered for the chosen date, and list_time_big is a
	 * fixed-size list view over the full slot array.
	 */
	List  list_new_time_big;
	List  list_time_big;
	/**
	 * Seven consecutive slots, each written as start-end in H:MM form. The end of every slot
	 * equals the start of the next, and the filter in showDateVideoTime depends on that to skip
	 * ahead when the current minute has passed a boundary.
	 */
	String[] months_time_big = new String[] { "9:00-10:00","10:00-11:40", "11:40-14:30", "14:30-16:20", "16:20-18:00", "18:00-20:00","20:00-22:00" };
	

	/**
	 * False while showDateVideoTime is building its dialog and true once the wheel has been
	 * filled. Both date-change listeners rebuild the wheel only while it is true.
	 */
	boolean isloadtime=false;
	/**
	 * 对话框
	 */
	private Dialog mdialog;
	
	/**
	 * Slot wheel of the most recently built dialog; the date listeners check it for null before
	 * refilling it.
	 */
	XWheelView wv;
	/**
	 * Zero-based position of the chosen slot. The SelectListener subtracts one from the index it
	 * receives, because the wheel is set up with an offset of 1.
	 */
	int selectedIndex=0;
	
	// 日期改变监听
	private DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
		// Logs the picked date with the month shifted from 0-based to 1-based.
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			LogUtil.d(TAG, "选择日期：" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ");
		}
	};
	
	/**
	 * The back button returns result code 100 with a true "result" extra, the same answer
	 * onKeyDown gives. The next button validates the contact first and then the time; the first
	 * empty field gets an inline error and focus, and the break stops any submission.
	 */
	@SuppressLint("Override")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Button: {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(100, intent);
			finish();
			break;
		}
		case R.id.common_sumit_next_button:{
			// 联系方式
			if("".equals(midentification_video_contact.getText().toString())){
				midentification_video_contact.setError (Html.fromHtml("<font color=#808183>请输入QQ号！</font>"));
				midentification_video_contact.requestFocus();
				break;
			}
			// 预约时间
			if("".equals(midentification_video_time.getText().toString())){
				midentification_video_time.setError (Html.fromHtml("<font color=#808183>请输入合适的预约时间！</font>"));
				midentification_video_time.requestFocus();
				break;
			}
			// 提交信息
			submitinfo();
			// The analytics event is recorded as soon as the submit task has been handed off,
			// before the server has answered.
			MobclickAgent.onEvent(getActivity(), "VidCer_Reser");
			break;
		}
		default:
			break;
		}

	}
	
	/**
	 * Returns a new list without duplicates, keeping the first occurrence in its original order;
	 * for example [a, b, a] gives [a, b]. Every element is cast to String, so a non-String element
	 * throws ClassCastException. The contains check inside the loop makes the cost quadratic in
	 * the list size.
	 */
	public static List getNewList(List list){  
        List   newList  = new ArrayList();  
        for(int i = 0 ; i   <   list.size(); i ++) {   
          String  cd  = (String)list.get(i);   
          if(!newList.contains(cd)) {   
                newList.add(cd);   
          }   
        }   
  
        return  newList;   
  }
	
			/**
			 * 初始化事件
			 */
			@SuppressLint("SimpleDateFormat")
			private void initEvents() {
				// Has to run after initViews, because every listener here is attached to a field
				// that initViews assigns.
				btn_back.setOnClickListener(this);
				
				// 点击预约时间
				midentification_video_time.setOnTouchListener(new View.OnTouchListener() {
					// Only ACTION_DOWN opens the dialog, so a single tap produces one dialog
					// rather than one per move or up event.
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// 设置时间
							try {
								showDateVideoTime(midentification_video_time);
							} catch (Exception e) {
			                      // An exception while building the dialog is printed and
			                      // swallowed, so the touch dispatch carries on without crashing.
			                      e.printStackTrace();
							}
						}
						// Returning true consumes every touch, so the EditText's own touch
						// handling never runs and the dialog is the only way to change the field.
						// Android skips this listener on a disabled view, which is how unclikText
						// blocks the picker.
						return true;
					}
				});
				// 下一步
				common_sumit_next_button.setOnClickListener(this);
			}

			/**
			 * 初始化控件
			 */
			private void initViews() {
				// Binds every view that later methods use, sets the title text and makes the back
				// button visible.
				mTitleTv = (TextView) findViewById(R.id.tv_title);
				mTitleTv.setText("视频认证");

				btn_back = (Button) findViewById(R.id.back_Button);
				btn_back.setVisibility(View.VISIBLE);

				midentification_video_contact = (EditText) findViewById(R.id.midentification_video_contact);
				midentification_video_time = (EditText) findViewById(R.id.midentification_video_time);
			
				common_sumit_next_button = (Button) findViewById(R.id.common_sumit_next_button);
			
				networklayout=(RelativeLayout) findViewById(R.id.rl_network);
				networkerror=(ImageView) findViewById(R.id.iv_network);
				tv_error=(TextView) findViewById(R.id.tv_error);
				
			}

			/**
			 * Shows the contact and time cached in userInfo, skipping each one that is null. A
			 * ReplyInfo passed in the intent is applied afterwards, so its values overwrite the
			 * cached ones and it also sets auth_video_status before initData decides whether to
			 * fetch.
			 */
			public void initSetData() {
				if (BaseApplication.userInfo.getVideoQq() != null) {
					String s = BaseApplication.userInfo.getVideoQq();
					midentification_video_contact.setText(""
							+ s);
				}
				if (BaseApplication.userInfo.getVideoTime() != null) {
					String s = BaseApplication.userInfo.getVideoTime();
					midentification_video_time.setText(""
							+ s);
				}
				if (identificationVideoInfo != null) {
					setIdentificationVideoInfo(identificationVideoInfo);
				}

			}
			
		    /** 视频认证信息 */
			final void setIdentificationVideoInfo(ReplyInfo identificationvideoinfo) {

				// 保存数据
				try {
					
					// Stores the author name as the QQ contact and the content as the appointment
					// time in the shared userInfo, so initSetData can show them on a later visit.
					// Any exception is printed, and the text fields are still updated below.
					BaseApplication.userInfo.setVideoQq(identificationvideoinfo.getAuthorName());
					BaseApplication.userInfo.setVideoTime(identificationvideoinfo.getContent());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 存储文本框
				midentification_video_contact.setText(""
						+ identificationvideoinfo.getAuthorName());
				midentification_video_time.setText(""
						+ identificationvideoinfo.getContent());
				// The record's level replaces the status that came from the intent. getData reads
				// this field to decide whether a fetch is made.
				auth_video_status = identificationvideoinfo.getLevel();	
				
				// Statuses 0, 1 and 4 keep the form editable and the submit button showing. Any
				// other status locks both fields and hides the button with INVISIBLE, which keeps
				// its layout space.
				if(auth_video_status == 0 || auth_video_status == 1 || auth_video_status == 4){
					common_sumit_next_button.setClickable(true);
					common_sumit_next_button.setVisibility(View.VISIBLE);
				}else{
					unclikText();
					common_sumit_next_button.setClickable(false);
					common_sumit_next_button.setVisibility(View.INVISIBLE);  
				}

			}
			/**
			 * 设置时间 
			 */
			private void showDateTimePicker(final EditText text) {
				
				// Builds a year, month and day wheel dialog. The number of days follows the month,
				// and February also depends on the leap-year rule.
				Calendar calendar = Calendar.getInstance();
				final int year = calendar.get(Calendar.YEAR);
				final int month = calendar.get(Calendar.MONTH);
				final int date = calendar.get(Calendar.DATE);
				final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				final int minute = calendar.get(Calendar.MINUTE);
				
				// Months written as strings, because they are matched with String.valueOf of the
				// 1-based month number.
				String[] months_big = new String[] { "1", "3", "5", "7", "8",
						"10","12" };

				String[] months_little = new String[] { "4", "6", "9", "11" };

				final List list_big = Arrays.asList(months_big);
				final List list_little = Arrays.asList(months_little);
				
				// 初始化此对话框
				final AlertDialog.Builder builder = new AlertDialog.Builder(MyIdentificationVideoActivity.this);
				builder.setTitle("请选择预约时间");
				LayoutInflater inflater = LayoutInflater
						.from(MyIdentificationVideoActivity.this);
				View datepickerview = inflater.inflate(R.layout.calendar, null);
				
				// 当前年
				final WheelView yearWheel = (WheelView) datepickerview.findViewById(R.id.year);
				NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
						START_YEAR, END_YEAR);
				yearWheel.setAdapter(numericWheelAdapter1);
				yearWheel.setCyclic(false);
				yearWheel.setLabel("年");
				// The wheel index is the year minus START_YEAR, so in 2016 the wheel opens on
				// index 1.
				yearWheel.setCurrentItem(year - START_YEAR);

				// 当前月
				final WheelView monthWheel = (WheelView) datepickerview.findViewById(R.id.month);
				NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
				monthWheel.setAdapter(numericWheelAdapter2);
				monthWheel.setCyclic(false);
				monthWheel.setLabel("月");
				// Calendar.MONTH is 0-based, which matches the index of a wheel whose values run
				// from 1 to 12.
				monthWheel.setCurrentItem(month);

				// 当前日期
				final WheelView dayWheel = (WheelView) datepickerview.findViewById(R.id.day);
				dayWheel.setCyclic(false);
				// Example: month index 1 gives month 2, which is in neither list, so the leap test
				// runs. 2016 passes (divisible by 4 and not by 100) and gets 29 days, while 2015
				// gets 28.
				if (list_big.contains(String.valueOf(month + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// 闰年
					if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
				dayWheel.setLabel("日");
				// The day wheel's values start at 1, so the day of month is turned into an index
				// by subtracting 1.
				dayWheel.setCurrentItem(date - 1);

				// 添加改变年份监听
				OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
					
					// Only February depends on the year, but the day adapter is rebuilt on every
					// year change, using the month wheel's current position.
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						int year_num = newValue + START_YEAR;
						// 判断大小月及是否闰年,用来确定"日"的数据

						if (list_big.contains(String.valueOf(monthWheel
								.getCurrentItem() + 1))) {
							dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
						} else if (list_little.contains(String
								.valueOf(monthWheel.getCurrentItem() + 1))) {
							dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
						} else {
							if ((year_num % 4 == 0 && year_num % 100 != 0)
									|| year_num % 400 == 0)
								dayWheel.setAdapter(new NumericWheelAdapter(1,
										29));
							else
								dayWheel.setAdapter(new NumericWheelAdapter(1,
										28));
						}
					}
				};

				// 添加改变月份监听
				OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
					
					// The month change listener uses the year wheel's current position to run the
					// same leap test for February.
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						int month_num = newValue + 1;
						// 判断大小月及是否闰年,用来确定"日"的数据
						if (list_big.contains(String.valueOf(month_num))) {
							dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
						} else {
							if (((yearWheel.getCurrentItem() + START_YEAR) % 4 == 0 && (yearWheel
									.getCurrentItem() + START_YEAR) % 100 != 0)
									|| (yearWheel.getCurrentItem() + START_YEAR)
											% 400 == 0)
								dayWheel.setAdapter(new NumericWheelAdapter(1,
										29));
							else
								dayWheel.setAdapter(new NumericWheelAdapter(1,
										28));
						}
					}
				};
				// 添加"年"监听
				yearWheel.addChangingListener(wheelListener);
				// 添加"月"监听
				monthWheel.addChangingListener(wheelListener_month);
				
				// 根据屏幕密度来指定选择器字体的大小
				TextView tempView = new TextView(MyIdentificationVideoActivity.this);
				// Converts 14sp to pixels for the current screen, because getTextSize returns
				// pixels. The result is applied to the year and day wheels.
				tempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				float scale = tempView.getTextSize();
				
				yearWheel.textSize = (int) scale;
				dayWheel.textSize = (int) scale;
				
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuilder sb = new StringBuilder();
								
								DecimalFormat df = new DecimalFormat("00");
								
								// Produces year-MM-dd followed by the slot, with month and day
								// zero-padded. For example indexes 1, 2 and 4 with a slot of
								// 9:00-10:00 give 2016-03-05 9:00-10:00. select_time is the value
								// last chosen in the slot dialog.
								sb.append(yearWheel.getCurrentItem() + START_YEAR)
										.append("-")
										.append(df.format(monthWheel.getCurrentItem()+1))
										.append("-")
										.append(df.format(dayWheel.getCurrentItem()+1))
										.append(" ").append(select_time);
								text.setText(sb.toString());
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.setView(datepickerview);
				// OK, 显示对话框
				if (!isFinishing()) {
					mdialog = builder.create();
					mdialog.show();
				}
		}

				/**
				 * 选择未来3天的预约日期与时间段
				 */
				final void showDateVideoTime(final EditText text) {
				
				// Takes a fresh clock snapshot on each opening, so the slot filter reflects the
				// moment the dialog opens rather than a previous one.
				Calendar calendar = Calendar.getInstance();
				styear = calendar.get(Calendar.YEAR);
				stmonth = calendar.get(Calendar.MONTH)+1;
				stday = calendar.get(Calendar.DATE);
				sthour = calendar.get(Calendar.HOUR_OF_DAY);
				stminute = calendar.get(Calendar.MINUTE);

				
				// Holds date-change callbacks off until the wheel is built, and starts a new slot
				// list so earlier openings do not add to it.
				isloadtime = false;
				list_new_time_big = new ArrayList();
				list_time_big = Arrays.asList(months_time_big);

				LogUtil.d(TAG, "系统日期："+styear+"-"+stmonth+"-"+stday+" "+sthour+":"+stminute);
				LogUtil.d(TAG, "之前选择日期："+sYear+","+sMonth+","+sDay);

				// tx records a slot that was already added ahead of its turn, so it is not added a
				// second time when the loop reaches it.
				String tx = "";
				for (int i = 0; i < months_time_big.length; i++) {
					
					text.getText().toString().contains(""+months_time_big[i]);
					
					// && binds tighter than ||, so the filter runs when the remembered date is
					// today's month and day or when no date has been confirmed yet. Otherwise all
					// seven slots are offered.
					if(stmonth==sMonth && stday==sDay || (sYear==0 && sMonth==0 && sDay==0)){
							String[] temp2 = months_time_big[i].split("-");
							
							String tx2="";
							for (int j = 0; j < temp2.length; j++) {
								
								String[] temp3 = temp2[j].split(":");
								// A slot is kept when either its start hour or its end hour is at
								// or after the current hour. tx2 stops a slot from being added
								// twice for its two boundaries.
								if (Integer.parseInt(temp3[0]) >= sthour) {
									// When a boundary hour equals the current hour and the current
									// minute has reached that boundary's minute, the slot ending
									// there is skipped and the next slot is added instead. The i
									// bound keeps i+1 inside the array.
									if (Integer.parseInt(temp3[0])==sthour && i<months_time_big.length-1) {
										
										String[] temp4 = months_time_big[i+1].split("-");
										
										LogUtil.e(TAG, "当前时间："+stminute+","+temp3[1]+","+temp2[1]+","+temp4[0]+",");
										
										if(stminute>=Integer.parseInt(temp3[1]) && temp2[1].equals(temp4[0])){
											String[] temp5 = temp4[0].split(":");
											
											LogUtil.e(TAG, "取大于分钟1："+stminute+","+temp2[1]+","+temp5[1]);
											if(!tx2.equals(months_time_big[i+1])){
												tx = months_time_big[i+1];
												LogUtil.e(TAG, "超过时间换下一个时间段："+months_time_big[i+1]);
												// Example at 14:50: 11:40-14:30 ends at hour 14 and
												// 50 is at least 30, so 14:30-16:20 is added in its
												// place. The same step then adds 16:20-18:00 early,
												// and tx stops it from appearing twice. The result
												// runs from 14:30-16:20 to 20:00-22:00.
												list_new_time_big.add(months_time_big[i+1]);
												break;
											}
										}
									}
									// Example at 14:10: the minute test fails for 11:40-14:30, so
									// that slot is kept. After 20:59 only 20:00-22:00 is left (the
									// i bound skips the look-ahead for the last slot), and from
									// 23:00 the list is empty.
									if(!tx.equals(months_time_big[i]) && !tx2.equals(months_time_big[i])){
										tx2 = (months_time_big[i]);
										LogUtil.e(TAG, "取时间1："+months_time_big[i]+","+temp3[0]+":"+temp3[1]);
										list_new_time_big.add(months_time_big[i]);
									}
								}
							}
					}else{
						// A remembered date other than today offers every slot, with no time
						// filtering.
						list_new_time_big.add(months_time_big[i]);
					}
				}
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(MyIdentificationVideoActivity.this);
				
				builder.setTitle("请选择未来3天预约时间");
				LayoutInflater inflater = LayoutInflater.from(MyIdentificationVideoActivity.this);
				View datepickerview = inflater.inflate(R.layout.layout_datetime_picker, null);

				wv = (XWheelView) datepickerview.findViewById(R.id.id_xwheelview);

				final DatePicker one = (DatePicker) datepickerview.findViewById(R.id.date_picker);
				one.setCalendarViewShown(false);
				
				calendar.setTimeInMillis(System.currentTimeMillis());
				 
				// Reopens on the previously confirmed date, converting the stored 1-based month
				// back to DatePicker's 0-based month. With no confirmed date the picker starts on
				// today.
				if(sYear!=0 && sMonth!=0 && sDay!=0){
					one.init(sYear, sMonth-1, sDay, new DatePicker.OnDateChangedListener(){
						
						public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							
							StringBuilder sb = new StringBuilder();
							sb.append(year).append("-").append(monthOfYear+1)
								.append("-").append(dayOfMonth).append(" ");
						
							
							// Empties the offered list before it is refilled. The else branch
							// below therefore finds it empty, which skips restoring the old
							// selection.
							if(isloadtime){
								
								list_new_time_big.clear();
								
								sb = new StringBuilder();
								sb.append(styear).append("-").append(stmonth)
									.append("-").append(stday).append(" ");
								
								// The year is not compared: the picker spans only three
								// consecutive days, so month and day alone are enough to pick out
								// today.
								if(stmonth==(monthOfYear+1) && stday==dayOfMonth)
								{
									String tx = "";
							
									for (int i = 0; i < months_time_big.length; i++) {
										
										if(months_time_big[i].contains(""+sthour)){
										}
										String[] temp2 = months_time_big[i].split("-");
										String tx2="";
										for (int j = 0; j < temp2.length; j++) {
											
											String[] temp3 = temp2[j].split(":");
											
											if (Integer.parseInt(temp3[0]) >= sthour) {
												if (Integer.parseInt(temp3[0])==sthour && i<months_time_big.length-1) {
													
													String[] temp4 = months_time_big[i+1].split("-");
														
													if(stminute>=Integer.parseInt(temp3[1]) && temp2[1].equals(temp4[0])){
														
														String[] temp5 = temp4[0].split(":");
														
														if(!tx2.equals(months_time_big[i+1])){
															
															tx = months_time_big[i+1];
															LogUtil.e(TAG, "超过时间换下一个时间段："+months_time_big[i+1]);
															list_new_time_big.add(months_time_big[i+1]);
															break;
														}
													}
												}
												
												if(!tx.equals(months_time_big[i]) && !tx2.equals(months_time_big[i])){
													tx2 = (months_time_big[i]);
													
													list_new_time_big.add(months_time_big[i]);
												}
											}
										}
									}
									
									// Picking today recomputes the filtered slots from the
									// snapshot and clears the current choice, so a slot picked for
									// another day cannot carry over.
									if(wv != null)
									{		
										select_time="";
										selectedIndex=0;
								
										wv.clear();
										wv.setOffset(1);
										wv.setItems(list_new_time_big);
										wv.setSeletion(0);
									}
								}else{
									// Other days show all seven slots, and the typed choice is
									// cleared.
									list_time_big = Arrays.asList(months_time_big);
									if(wv != null)
									{		
										select_time="";
	
										wv.clear();
										wv.setOffset(1);
										wv.setItems(list_time_big);
										
										if(list_new_time_big.size()>0)wv.setSeletion(selectedIndex);
									}
								}
							}
						}
					});
				}else{
					// Same rebuild logic as the other branch, for a picker that started on today's
					// date.
					one.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener(){

						public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							StringBuilder sb = new StringBuilder();
							sb.append(year).append("-").append(monthOfYear+1)
								.append("-").append(dayOfMonth).append(" ");
							
							if(isloadtime){
								
								list_new_time_big.clear();
								
								sb = new StringBuilder();
								sb.append(styear).append("-").append(stmonth)
									.append("-").append(stday).append(" ");
								
								if(stmonth==(monthOfYear+1) && stday==dayOfMonth)
								{
									String tx = "";
							
									for (int i = 0; i < months_time_big.length; i++) {
										
										if(months_time_big[i].contains(""+sthour)){
										}
										String[] temp2 = months_time_big[i].split("-");
										String tx2="";
										
										for (int j = 0; j < temp2.length; j++) {
											
											String[] temp3 = temp2[j].split(":");
											
											if (Integer.parseInt(temp3[0]) >= sthour) {
												if (Integer.parseInt(temp3[0])==sthour && i<months_time_big.length-1) {
													
													String[] temp4 = months_time_big[i+1].split("-");
																
													if(stminute>=Integer.parseInt(temp3[1]) && temp2[1].equals(temp4[0])){
														
														String[] temp5 = temp4[0].split(":");
														
														if(!tx2.equals(months_time_big[i+1])){
															
															tx = months_time_big[i+1];
															LogUtil.e(TAG, "超过时间换下一个时间段："+months_time_big[i+1]);
															list_new_time_big.add(months_time_big[i+1]);
															break;
														}
													}
												}
												
												if(!tx.equals(months_time_big[i]) && !tx2.equals(months_time_big[i])){
													tx2 = (months_time_big[i]);
													
													list_new_time_big.add(months_time_big[i]);
												}
											}
										}
									}
									
									if(wv != null)
									{		
										select_time="";
										selectedIndex=0;
										wv.clear();
										wv.setOffset(1);
										wv.setItems(list_new_time_big);
										wv.setSeletion(0);		
									}
								}else{				
										
									list_time_big = Arrays.asList(months_time_big);
									if(wv != null)
									{		
										select_time="";
											
										wv.clear();
										wv.setOffset(1);
										wv.setItems(list_time_big);
										
										if(list_new_time_big.size()>0)wv.setSeletion(selectedIndex);
									}
								}
							}
						}
					});
				}
				
				Calendar calendarOneDay = Calendar.getInstance();
				calendarOneDay.setTimeInMillis(System.currentTimeMillis());
				// Setting the zone before setting the fields makes the zeroed hour, minute, second
				// and millisecond mean midnight in GMT+8.
				calendarOneDay.setTimeZone(TimeZone.getTimeZone("GMT+8"));  
				
				/**某一时间的午夜(此处用来设置某一时间基准) */
				 calendarOneDay.set(Calendar.HOUR_OF_DAY, 0);
		         calendarOneDay.set(Calendar.MINUTE, 0);
		         calendarOneDay.set(Calendar.SECOND, 0);
		         calendarOneDay.set(Calendar.MILLISECOND,0);
		         // This midnight becomes the picker's minimum date, so earlier days cannot be
		         // picked.
		         long someTime = calendarOneDay.getTimeInMillis();  
				
				//获取日期选控件的最小 时间millis     = 当天的最开始的时间之前     显示 最小时间 
				one.setMinDate(someTime);
				// Recorded from the GMT+8 calendar and used only in the log line below.
				someTimeDuringYear1 = calendarOneDay.get(Calendar.YEAR);
				someTimeDuringMonth1 = (calendarOneDay.get(Calendar.MONTH) + 1) ;
				someTimeDuringDay1 = calendarOneDay.get(Calendar.DAY_OF_MONTH);
				
				Date date = new Date(someTime);  
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String dateString = format.format(date);  
				LogUtil.d(TAG, "最小时间"+dateString+","+someTimeDuringYear1+","+someTimeDuringMonth1+","+someTimeDuringDay1);  
				
				
				Calendar calendarOneDay1 = Calendar.getInstance();
				calendarOneDay1.setTimeInMillis(System.currentTimeMillis());
				calendarOneDay1.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
				// Adds two days to allow today plus the next two days. Calendar is lenient by
				// default, so the 30th of a 31-day month plus 2 rolls over to the 1st of the next
				// month.
				calendarOneDay1.set(Calendar.DATE, calendarOneDay1.get(Calendar.DATE) + 2);
				
				
	
				 calendarOneDay1.set(Calendar.HOUR_OF_DAY, 0);
				 calendarOneDay1.set(Calendar.MINUTE, 0);
				 calendarOneDay1.set(Calendar.SECOND, 0);
				 calendarOneDay1.set(Calendar.MILLISECOND,0);	
			
			
				someTimeDuringYear2 = calendarOneDay1.get(Calendar.YEAR);
				someTimeDuringMonth2 = (calendarOneDay1.get(Calendar.MONTH) + 1) ;
				someTimeDuringDay2 = calendarOneDay1.get(Calendar.DAY_OF_MONTH);
				 
				someTime = calendarOneDay1.getTimeInMillis();  
				date = new Date(someTime);  
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				dateString = format.format(date);  
				LogUtil.d(TAG, "最大时间"+dateString+","+someTimeDuringYear2+","+someTimeDuringMonth2+","+someTimeDuringDay2);  
				
				// The maximum is midnight at the start of the third day, so that day can be
				// selected but no later one.
				one.setMaxDate(someTime);
	
				// The offset of 1 matches the minus one in onSelected. The selection is restored
				// from the previous opening.
				wv.setOffset(1);
				wv.setItems(list_new_time_big);
				wv.setSeletion(selectedIndex);
				
				wv.setOnWheelViewListener(new SelectListener()
				{   
					
					@Override
	                public void onSelected(int selectedIndex, String item) {
		            	
						// Stores the zero-based position and the slot text; the confirm button
						// uses select_time.
						MyIdentificationVideoActivity.this.selectedIndex = selectedIndex-1;
						select_time = ""+item;
		            		
	                    LogUtil.d(TAG, "[Dialog]selectedIndex: " + MyIdentificationVideoActivity.this.selectedIndex + ", item: " + item);
	                }
		        });

				// From here on, date changes rebuild the wheel.
				isloadtime = true;
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								// Remembers the confirmed date, month converted to 1-based, so the
								// next opening starts on it and filters slots against it.
								sYear = one.getYear();
								sMonth = one.getMonth()+1;
								sDay = one.getDayOfMonth();
								
								StringBuilder sb = new StringBuilder();
								
								DecimalFormat df = new DecimalFormat("00");
								
								LogUtil.d(TAG, "选择日："+sDay+",系统日："+stday+","+select_time);
								
								// When the wheel was not touched, today falls back to the first
								// offered slot (if any) and any other day to the first of all
								// seven. Only the day of month is compared here.
								if("".equals(select_time)){
									if(sDay==stday){
										if(list_new_time_big.size()>0)select_time= (String) list_new_time_big.get(0); 
									}else{
										select_time= months_time_big[0]; 
									}
								}
								
								// An empty choice here means today has no slot left, so a toast is
								// shown and the field is left unchanged.
								if("".equals(select_time)){
									ShowToast.showCustom(MyIdentificationVideoActivity.this, "请选择合适时间段!", 0);
								}else{
									// Only the month is zero-padded, so March 5 with 14:30-16:20
									// becomes 2016-03-5 14:30-16:20.
									sb.append(sYear)
									.append("-")
									.append(df.format(sMonth))
									.append("-")
									.append(sDay)
									.append(" ").append(select_time);
								
									text.setText(sb.toString());
									dialog.dismiss();
								}
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				
				
				builder.setView(datepickerview);
				// OK, 显示对话框
				if (!isFinishing()) {
					mdialog = builder.create();
					mdialog.show();
				}
		}
				/**
				 * 加载所有数据
				 * 
				 */

				private void getData() {
					// A fetch runs only for statuses 2, 3 and 4; for any other status the form
					// keeps what initSetData showed. The task is handed to putAsyncTask.
					if (auth_video_status == 2 || auth_video_status==3 || auth_video_status==4)
					putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
						Map paramMap = null;
						ApiResult apiResult = null;
						@Override
						protected Boolean doInBackground(Void... params) {

							paramMap = new HashMap();
							paramMap.put("uid", BaseApplication.userInfo.getUid()
									+ "");
							paramMap.put("token", BaseApplication.userInfo
									.getToken()
									+ "");
							paramMap.put("client", "android");
							LogUtil.d(TAG, "参数：" + paramMap.keySet());
							String result = JsonResolveUtils
									.GetJson(
											"https://int.service.example/audit/v2/read",
											paramMap);
							
							LogUtil.d(TAG, "result:" + result);

							// A null response counts as a request failure in onPostExecute.
							if (result == null)
								return false;

							try {
							
								// The envelope is parsed first, and its code is checked later on
								// the UI thread.
								apiResult = ApiResult.parse(result);

								if (apiResult == null)
									return false;
								// Written to the activity field, so the result is visible outside
								// the task. A null record returns false even when the envelope
								// parsed, and that is reported as a request failure.
								identificationVideoInfo = JsonResolveUtils.getIdentificationVideoInfo(result);
								if (identificationVideoInfo != null) {
									return true;
								} else {
									return false;
								}

							} catch (JsonParseException e) {
								e.printStackTrace();	
								return false;
							}

						}

						@Override
						protected void onPostExecute(Boolean data) {
							super.onPostExecute(data);
							// The loading dialog is shown and dismissed only when isRefresh is
							// false, so both ends of the task stay matched.
							if(!isRefresh)dismissLoadingDialog();
							if (data) {
								// Only code 200 fills the form. Any other code reaches this point
								// only when a record was still parsed, and it shows the
								// not-submitted layout with the server message.
								if (apiResult.getCode() == 200) {
									// 已经提示信息
									Message msg = new Message();
									msg.what = INFORMATION_SERVER_OK_CODE;
									msg.obj = (identificationVideoInfo != null) ? identificationVideoInfo: null;
									lvHandler.sendMessage(msg);
								} else {
									// 未提交信息
									networklayout.setPadding(0, -((int) (20.0f * AppConfig.density)), 0, 0);
									// The padding is scaled by AppConfig.density; at density 2.0
									// the layout is moved up by 40 pixels and the text is pushed
									// down by 80.
									networkerror.setBackgroundResource(R.drawable.nocommitimages);
									tv_error.setPadding(0,((int) (40.0f * AppConfig.density)), 0, 0);
									tv_error.setText(""+ apiResult.getMessage());
									
									networklayout.setVisibility(View.VISIBLE);
									int serviceCode = apiResult.getCode();
									String errorMessage = apiResult.getMessage();

									// Code -1 sends the login message, which forces a new login.
									// Other codes send the failure message, which only shows a
									// toast.
									if (serviceCode == -1) {
										Message msg = new Message();
										msg.what = INFORMATION_SERVER_LOGIN_CODE;
										msg.obj = (errorMessage != null) ? errorMessage
												: null;
										lvHandler.sendMessage(msg);

									} else {

										Message msg = new Message();
										msg.what = INFORMATION_FAILURE_CODE;
										msg.obj = (errorMessage != null) ? errorMessage
												: null;
										lvHandler.sendMessage(msg);
									}
								}
							} else {
								// Covers a null response, a parse error and a missing record.
								Message msg = new Message();
								msg.what = INFORMATION_SERVER_FAILURE_CODE;
								msg.obj = "请求失败";
								lvHandler.sendMessage(msg);

							}
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							if(!isRefresh)showLoadingDialog(getResources().getString(R.string.load), true);
						}

					});
				}

				
				
					/**
					 * 提交
					 * 
					 */
					private void submitinfo() {
							
						// Sends the current contact and time text with the user's uid and token,
						// and a client value of android.
						putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
							Map paramMap = null;
							ApiResult apiResult;
							@Override
							protected Boolean doInBackground(Void... params) {

								paramMap = new HashMap();
								paramMap.put("uid",
										BaseApplication.userInfo.getUid()+ "");
								paramMap.put("token",
										BaseApplication.userInfo.getToken()+ "");
								paramMap.put("client", "android");
								paramMap.put("video_qq", midentification_video_contact.getText().toString()+ "");
								paramMap.put("video_time", midentification_video_time.getText().toString()+ "");
								
								LogUtil.d(TAG, "参数：" + paramMap.keySet());
								String result = JsonResolveUtils.PostJson("https://int.service.example/audit/v2/VideoPost",paramMap);
								LogUtil.d(TAG, "result:" + result);

								try
				                {
				                     // Sleeps 600 ms on the background thread after the response
				                     // arrives, so the loading dialog stays up at least that long.
				                     // An interrupt is printed and ignored.
				                     Thread.sleep(600);
				                }
				                catch (InterruptedException e)
				                {
				                     e.printStackTrace();
				                }
								
								try {
									if (result == null)
										return false;
									// Constructing a JSONObject checks that the response is a JSON
									// object. A JSONException falls through to return false.
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject == null)
										return false;
									apiResult = ApiResult.parse(result);
									if (apiResult != null) {
										return true;
									} else {
										return false;
									}

								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonParseException e) {
									e.printStackTrace();
								}
								return false;
							}

							@Override
							protected void onPostExecute(Boolean data) {
								super.onPostExecute(data);
								// Dismissed unconditionally, matching the unconditional show in
								// onPreExecute.
								dismissLoadingDialog();

								if (data) {
									// Code 200 covers the form with the success fragment in
									// float_layer and passes the appointment text as video_time
									// only when it is non-empty.
									if (apiResult.getCode() == 200) {
										FragmentTransaction localFragmentTransaction1 = getSupportFragmentManager().beginTransaction();
										myIdentficationVideoSucceedFragment = MyIdentficationVideoSucceedFragment.newInstance();
										Bundle args = new Bundle();
										args.putString("message", "");
										String s=midentification_video_time.getText().toString();
										if(!"".equals(s))args.putString("video_time", "" + s);// 传递数据
										myIdentficationVideoSucceedFragment.setArguments(args);
										localFragmentTransaction1.replace(R.id.float_layer, myIdentficationVideoSucceedFragment, "MyIdentficationVideoSucceedFragment");
										// Putting it on the back stack lets the fragment manager
										// pop it. onKeyDown uses its presence in float_layer to
										// decide how back is handled.
										localFragmentTransaction1.addToBackStack("MyIdentficationVideoSucceedFragment");
										localFragmentTransaction1.commit();

									} else {
										// Any non-200 code shows the server message and leaves the
										// form editable.
										ShowToast.showCustom(MyIdentificationVideoActivity.this, "" + apiResult.getMessage(), 0);
									}
								} else {
									ShowToast.showCustom(MyIdentificationVideoActivity.this, "提交认视频证信息失败", 0);
								}
							}

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								showLoadingDialog("请稍后,提交认证信息处理中...");
							}

						});
					
					}
					
					private void unclikText()
					{
						// Disabling also stops the time field's touch listener, because Android
						// skips it on disabled views, so the picker cannot reopen on a locked
						// form.
						midentification_video_contact.setClickable(false);
						midentification_video_contact.setFocusable(false);
						midentification_video_contact.setEnabled(false);
						
						midentification_video_time.setClickable(false);
						midentification_video_time.setFocusable(false);
						midentification_video_time.setEnabled(false);
					}
	// 获取当前Activity
	@SuppressWarnings("rawtypes")
	public Activity getActivity() {
		// Used as the context for the analytics event in onClick.
		return this;
	}


	public String getFragmentActivityName() {
		// Returns the same tag used for logging.
		return TAG;
	}
	
	/**
	 * Views are bound before initEvents and initSetData use them, and initSetData runs before
	 * initData, so cached values are on screen before any fetch and a passed record can change the
	 * status that getData checks.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_identification_video_activity);
		
		intent = getIntent();
		// getlvHandler is built by a field initializer during construction. A no-argument Handler
		// binds to the looper of the creating thread, here the main thread, so handleMessage can
		// touch views.
		lvHandler = getlvHandler;
		
		if (intent != null) {
			stu_id = intent.getIntExtra("stu_id", 0);
			auth_video_status = intent.getIntExtra("auth_video_status", 0);
			ReplyInfo data = (ReplyInfo)intent.getSerializableExtra("identificationVideoInfo");
			// A record passed in the intent is used only when the extra is present; otherwise the
			// field stays null.
			if (data != null) identificationVideoInfo = data;
		}
		// 初始化控件
		initViews();

		// 初始化事件监听
		initEvents();

		//设置默认数据

		initSetData();
		initData();
	}
	
	/**
	 * Fetches when connected; otherwise shows the offline layout with density-scaled padding, for
	 * example a top offset of minus 100 pixels at density 2.0.
	 */
	public void initData() {
		
		if (NetUtil.isConnnected(this))
		{
			getData();
		}
		else
		{
			networklayout.setPadding(0, -((int) (50.0f * AppConfig.density)), 0, 0);
			networkerror.setBackgroundResource(R.drawable.nointernetmessageimages);
			tv_error.setText(""+(getResources().getString(R.string.nonetwork_error)));
			tv_error.setPadding(0, ((int) (20.0f * AppConfig.density)), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs on the main thread and turns getData's result codes into UI changes. Each branch does
	 * something only when msg.obj is non-null, and getData gives every message a non-null obj
	 * except when the server message is null.
	 */
	private Handler getlvHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Fills the form, applies the status rules and hides the error layout.
			if (msg.what == INFORMATION_SERVER_OK_CODE) {

				if (msg.obj != null) {
					ReplyInfo identificationvideoinfo = (ReplyInfo) msg.obj;
					if (identificationvideoinfo != null) {
						setIdentificationVideoInfo(identificationvideoinfo);
						networklayout.setVisibility(View.GONE);
					}

				}

			} else if (msg.what == INFORMATION_FAILURE_CODE) {
					if (msg.obj != null) {
						String errormessage = (String) msg.obj;
						ShowToast.showCustom(MyIdentificationVideoActivity.this, ""+ errormessage.toString(), 0);
					}
				}
				else if (msg.what == INFORMATION_SERVER_FAILURE_CODE) {
					// The message text is not shown here; a fixed network-error string and image
					// are used instead.
					if (msg.obj != null) {
						String errormessage = (String) msg.obj;
						
						networkerror.setBackgroundResource(R.drawable.nonetmessageimages);
						tv_error.setText(getResources().getString(R.string.anetwork_error));
						networklayout.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == INFORMATION_SERVER_LOGIN_CODE) {
				if (msg.obj != null) {
					String errormessage = (String) msg.obj;
					// The dialog cannot be cancelled by touch. Back closes it and finishes the
					// activity, and confirm logs the user out and opens the login screen.
					MyDialog.Builder builder = new MyDialog.Builder(MyIdentificationVideoActivity.this);

					builder.setMessage(errormessage.toString());
					builder.setTitle(getResources().getString(R.string.message));

					builder.setCancelable(false);

					/** 设置返回键的监听 */
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							// A repeat count of zero reacts only to the first press and ignores
							// auto-repeat from a held key.
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								dialog.dismiss();
								finish();
								return true;
							}

							return false;

						}
					});

					/** 设置确定按钮 */
					builder.setPositiveButton(
							getResources().getString(R.string.determine),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									try// 清除数据
									{
										// Clears the shared user data before the login screen
										// opens, so the token that was rejected is not reused.
										BaseApplication.userInfo.logout();

										Intent intent = new Intent(
												MyIdentificationVideoActivity.this,
												LoginActivity.class);

										intent.putExtra("jumpName",
												"MyIdentificationVideoActivity");

										// Request code 1 is matched in onActivityResult, and
										// jumpName tells the login screen which activity asked for
										// it.
										MyIdentificationVideoActivity.this
												.startActivityForResult(intent,
														1);

										finish_in_bottom();

									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

					if (!isFinishing()) {
						builder.create().show();
					}

				}

			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "OnKey事件");

		// Because instanceof is false for null, the first branch runs exactly when float_layer
		// holds no fragment. It then returns result 100 like the back button does; otherwise the
		// key goes to the success fragment's static handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {

			BaseFragment localBaseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.float_layer);
			if (localBaseFragment == null && !(localBaseFragment instanceof MyIdentficationSucceedFragment))
			{
				intent = new Intent();
				intent.putExtra("result", true);
				setResult(100, intent);
				finish();
			}
			else
			{
				MyIdentficationVideoSucceedFragment.onKeyDown(keyCode, event);
			}
		}
		// super.onKeyDown is called in both branches, so the framework's own back handling also
		// runs after the code above.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		// Dismisses a dialog that is still showing before the activity is torn down, so its window
		// is not left attached.
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		LogUtil.d(TAG, "onActivityResult2 " + "requestCode:" + requestCode+ ",resultCode:" + resultCode);
		switch (requestCode) {
		case 1:
			// A successful login that returns code 200 with a true "result" extra is passed on to
			// this activity's caller, and this screen finishes.
			if (resultCode == 200) {
				if (result != null) {
					boolean temp = result.getBooleanExtra("result", false);

					if (temp) {
						setResult(200, result);
						finish();
						LogUtil.d(TAG, "我的证件图片 result:" + temp);
					}
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds nothing of its own, so the remembered date, slot choice and status are not kept when
	 * the activity is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
