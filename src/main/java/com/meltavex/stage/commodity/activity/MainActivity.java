/*
 * Runs the app's main tabbed screen. On create it opens a start screen above itself, builds three
 * tab fragments bound to a bottom radio group, reads a job-open flag from the launching intent,
 * and initialises shared services on BaseApplication. Delayed tasks then start location lookup and
 * the H5 resource download service. The located city is posted to a region endpoint, and the reply
 * rewrites city fields on BaseApplication and its user. Push broadcasts reach the nested
 * MessageReceiver, which shows a toast or calls setCostomMsg, and results from child screens come
 * back through onActivityResult to switch tabs or reload fragments.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.LocationCallback;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.TabAdapter;
import com.meltavex.stage.jpush.AliasUtil;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.MyNewFragment;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.ui.Appstart;
import com.meltavex.stage.my.ui.SelectCityActivity;
import com.meltavex.stage.service.HDownloadService;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.utils.UpateVersion;
import com.meltavex.stage.views.MyDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面activity
 * 
 */
@SuppressLint("CommitTransaction")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";

	/**
	 * Static so other classes can read it without an instance; onResume sets it true and onPause
	 * sets it false.
	 */
	public static boolean isForeground = false;

	/**
	 * Intent extra keys read by MessageReceiver; KEY_IS_JOB_OPEN is also read from the launching
	 * intent in initgetIntent.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_TYPE = "type";
	public static final String KEY_JOBID = "job_id";
	public static final String KEY_OUID = "uid";
	public static final String KEY_IS_OPEN = "is_open";
	public static final String KEY_IS_JOB_OPEN = "is_job_open";
	public static final String KEY_URL = "url";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Created and registered in initData, and unregistered in onDestroy only when non-null.
	 */
	private MessageReceiver mMessageReceiver;
	/**
	 * 底部导航切换的fragment适配器
	 */
	private TabAdapter tabAdapter;
	/**
	 * Filled by initView in tab order: index 0 is the commodity fragment, 1 the credit account
	 * fragment, 2 the my fragment; the same list goes to TabAdapter.
	 */
	public List fragments = new ArrayList();
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RadioGroup bottomRg;
	/**
	 * Kept as fields so onActivityResult can reload these two fragments directly instead of
	 * looking them up.
	 */
	private MyNewFragment myNewFragment = null;
	private CreditAccountNewFragment creditAccountFragment = null;

	/**
	 * onActivityResult checks radio_button3 after login, account and profile results, and checks
	 * radio_button0 after the bill payment result.
	 */
	private RadioButton radio_button0;
	private RadioButton radio_button3;

	/**
	 * Created in initData; onDestroy sets it to null and onResume checks for null before posting,
	 * so no new delayed task is queued after destroy.
	 */
	private Handler lvHandler;
	/**
	 * Set from the launching intent's KEY_IS_JOB_OPEN extra, default false; onNewIntent does not
	 * refresh it.
	 */
	boolean is_job_open = false;
	/**
	 * Null until initData runs, so the delayed runnables and network callbacks must not fire
	 * before that point.
	 */
	BaseApplication mApplication;
	UpateVersion version;

	public String city_tip = "定位提示"; // 定位弹框标题
	/**
	 * The dialogs retry getregion_job only while this is below 1, which allows one retry;
	 * onFailure sets it back to 0 and allows one more.
	 */
	public int lonnum = 0; // 地区开通检查的重试次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_group);
		// Appstart opens on top while this activity goes on with its own setup underneath.
		startActivity(new Intent(MainActivity.this, Appstart.class));
		// initData runs last because it assigns mApplication, which the delayed location and
		// region callbacks read.
		initView();
		initgetIntent();
		initData();
	}

	private void ResumePush() {
		JPushInterface.resumePush(getApplicationContext());
	}

	@SuppressWarnings("unused")
	private void StopPush() {
		JPushInterface.stopPush(getApplicationContext());
	}

	/**
	 * 检查定位城市是否开通
	 * 
	 * @param name
	 *            城市名
	 */
	final void getregion_job(final String name) {
		// The reply is handled asynchronously in the handler below. A code 200 reply with state 1
		// and a non-empty name adopts the returned id and name. A code 200 reply with any other
		// state resets cityId to "0" and cityState to 0, and a network failure marks the location
		// as failed.
		LogUtil.d(TAG, "检查城市是否开通:" + name);
		RequestParams params = new RequestParams();
		// String concatenation turns a null name into the text "null" rather than leaving the
		// parameter empty.
		params.put("name", name + "");
		String url = "http://job.example/job/v1/region/android";
		HttpRequests.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// These defaults remain when the reply has no "data" object; state -1 then takes
				// the reset branch on a 200 reply.
				int id = 0;
				String name = "";
				int state = -1;
				String response = "";
				try {
					// Decodes with the platform default charset.
					response = new String(responseBody);
					LogUtil.d(TAG, "result:" + response);
					JSONObject json = new JSONObject(response);
					if (json == null) {
						LogUtil.d(TAG, "获取json null");
					} else {
						JSONObject data = json.optJSONObject("data");
						if (data != null) {
							id = data.optInt("id", 0);
							name = data.optString("name");
							state = data.optInt("state", -1);
						}

						// 验证结果
						ApiResult apiResult = ApiResult.parse(response);
						// Only a code 200 reply changes city state; any other code leaves all
						// application fields as they were.
						if (apiResult != null && apiResult.getCode() == 200) {
							if (state == 1) {
								// The application fields change only together with the user's
								// fields, so with no user object even a state-1 reply leaves
								// cityId unchanged.
								if (BaseApplication.user != null && !"".equals(name)) {
									BaseApplication.user.setCityId(id + "");
									BaseApplication.user.setCityName(name);
									mApplication.cityId = id + "";
									mApplication.cityState = state;
									mApplication.cityName = name;
									mApplication.city = name;
								}
								// A confirmed open city clears the relocate request flag.
								if (mApplication.needRelocate) {
									mApplication.needRelocate = false;
								}
								LogUtil.d(TAG, "当前定位城市：" + mApplication.cityId + "," + mApplication.cityName
										+ "****地址：" + mApplication.address);
							} else {
								// Example: {code 200, data {state 0}} gives cityId "0" and
								// cityState 0, while cityName and city keep their old values.
								mApplication.cityId = "0";
								mApplication.cityState = 0;
							}
						}
					}

				} catch (JSONException e) {
					// A parse error is only printed, and the application city state stays
					// untouched.
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the text "定位失败" becomes both cityName and city, and lonnum returns to
				// 0 so a dialog can retry once more.
				mApplication.cityState = 0;
				mApplication.cityId = "0";
				mApplication.cityName = "定位失败";
				mApplication.city = mApplication.cityName;
				lonnum = 0;

			}
		});

	}

	private void initData() {
		// Must be assigned before the posted runnables below run, because both read it.
		mApplication = (BaseApplication) this.getApplication();
		version = new UpateVersion(MainActivity.this);
		mApplication.initThirdParty();

		lvHandler = new Handler();
		// Location starts 500 ms after setup. Both tasks share one handler, so it always runs
		// before the H5 task posted at 2000 ms.
		lvHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestLocationInit();
			}
		}, 500);

		// 开启H5资源下载服务
		lvHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startH5Update();
			}
		}, 2000);

		// Registered last; push broadcasts sent before this call do not reach this activity.
		registerMessageReceiver();
	}

	private void initJpush() {
		JPushInterface.init(getApplicationContext());
	}

	private void initView() {
		// Fragments are created fresh on every onCreate rather than restored from the fragment
		// manager.
		fragmentManager = getSupportFragmentManager();
		myNewFragment = new MyNewFragment();
		creditAccountFragment = new CreditAccountNewFragment();
		fragments.add(new CommodityMainFragment());
		fragments.add(creditAccountFragment);
		fragments.add(myNewFragment);

		// Needs the fragments list already filled, because the adapter is built from it.
		setFragmentIndicator();
	}

	private void initgetIntent() {
		Intent intent = getIntent();
		// Without a launching intent, is_job_open keeps its default of false.
		if (getIntent() != null) {
			is_job_open = intent.getBooleanExtra(KEY_IS_JOB_OPEN, false);
		}
	}

	/**
	 * 定位城市变更切换提示
	 */
	private void rgion_job_differ_city_dialog(final String name, String currentCity) {

		// The positive button rechecks the new city once while lonnum is below 1. The negative
		// button and the back key restore the application city id and name from the user, but only
		// when the user's id is not null, not "0" and not empty.
		String Message = "当前【" + currentCity + "市】" + "有变更是否切换【" + name + "市】定位城市!";
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setMessage(Message);
		builder.setTitle(city_tip);
		// With cancel turned off, the key listener below handles back, so back restores the saved
		// city instead of only closing the dialog.
		builder.setCancelable(false);
		// 屏蔽back键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 means a held back key acts only once.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();

					// 取初始化原来值
					if (BaseApplication.user != null && BaseApplication.user.getCityId() != null
							&& BaseApplication.user.getCityName() != null
							&& !"0".equals(BaseApplication.user.getCityId())
							&& !"".equals(BaseApplication.user.getCityId())) {
						mApplication.cityId = BaseApplication.user.getCityId();
						mApplication.cityName = BaseApplication.user.getCityName();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.job_dialog_isopen),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// First press: lonnum goes from 0 to 1 and the city is rechecked; later
						// presses do nothing until onFailure resets the count.
						if (lonnum < 1) {
							lonnum++;
							// 重新检查新城市是否开通
							getregion_job(name);
						}
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.job_dialog_isdissmisss),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// 取初始化原来值
						if (BaseApplication.user != null && BaseApplication.user.getCityId() != null
								&& BaseApplication.user.getCityName() != null
								&& !"0".equals(BaseApplication.user.getCityId())
								&& !"".equals(BaseApplication.user.getCityId())) {
							mApplication.cityId = BaseApplication.user.getCityId();
							mApplication.cityName = BaseApplication.user.getCityName();
						}
					}
				});
		// Avoids showing a dialog whose host activity is already closing.
		if (!this.isFinishing()) {
			builder.create().show();
		}

	}

	/**
	 * 地区开通检查失败提示框
	 */
	private void rgion_job_failure_dialog(final String name) {

		// Unlike the change dialog, both the button and the back key here retry the check, sharing
		// the same single-retry counter.
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setMessage("【" + name + "市】是否开通检查失败！");
		builder.setTitle("失败提示");
		builder.setCancelable(false);
		// 屏蔽back键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					if (lonnum < 1) {
						lonnum++;
						getregion_job(name);
					}
					return true;
				} else {
					return false;
				}
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.job_dialog_isopen),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (lonnum < 1) {
							lonnum++;
							getregion_job(name);
						}
					}
				});

		if (!this.isFinishing()) {
			builder.create().show();
		}

	}

	@Override
	public Activity getActivity() {
		// JPushInterface.onResume and onPause receive this activity through this method.
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	/**
	 * 
	 * @param msg
	 *            用于日志的推送消息内容
	 * @param customContentString
	 *            极光推送传递过来的消息
	 * @param jobType
	 *            消息类型
	 * @param jobId
	 *            兼职ID
	 */
	final void setCostomMsg(String msg, String customContentString, String jobType, String jobId, String uid,
			int ouid, boolean is_open) {

		// Checks run in this order: a null, empty, "0", "6" or "7" type shows a plain toast; type
		// "1" shows the message only; a uid mismatch shows an old-account toast; if the job screen
		// is not in front and is_open is false, a toast; otherwise the job screen opens. Note that
		// uid is the push's id string and ouid is the logged-in id.
		try {

			// 不是兼职工作消息
			if (jobType == null || "0".equals(jobType) || "".equals(jobType) || "6".equals(jobType)
					|| "7".equals(jobType)) {
				ShowToast.showCustom(MainActivity.this, "普通消息：" + customContentString, Toast.LENGTH_SHORT);
				LogUtil.d(TAG, "不是兼职工作推送消息：" + msg);
				return;
			}
			// 类型1只提示消息
			if ("1".equals(jobType)) {
				ShowToast.showCustom(MainActivity.this, "" + customContentString, Toast.LENGTH_SHORT);
				return;
			}
			// Example: with type "2" and uid "15", a user id of 15 passes, while an id of 0 (no
			// login) shows the old-account toast.
			if ("0".equals(uid) || !uid.equals(ouid + "")) {
				ShowToast.showCustom(MainActivity.this, "该信息是之前账号信息【" + customContentString + "】",
						Toast.LENGTH_SHORT);
				return;
			}
			LogUtil.d(TAG, "job_type:" + jobType + ",job_id:" + jobId);
			// 兼职界面未打开时只提示
			if (!PartTimeJobsH5Activity.isOpenForeground && !is_open) {
				ShowToast.showCustom(MainActivity.this, customContentString, Toast.LENGTH_SHORT);
				LogUtil.d(TAG, "兼职界面未打开：" + msg);
				return;
			}

			Intent intent = new Intent(this, PartTimeJobsH5Activity.class);
			intent.putExtra("job_type", jobType);
			intent.putExtra(KEY_JOBID, jobId);
			// CLEAR_TOP brings an existing job screen forward and closes the activities above it;
			// NEW_TASK lets the start work from a task context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} catch (Exception e) {
			// Any exception in the routing is printed, and nothing is shown or opened.
			e.printStackTrace();
		}

	}

	/**
	 * 设置底部按钮的选择事件
	 */
	private void setFragmentIndicator() {
		bottomRg = (RadioGroup) findViewById(R.id.main_radio);
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		// One transaction is begun here and handed to TabAdapter together with the fragment list,
		// the container id and the radio group.
		fragmentTransaction = fragmentManager.beginTransaction();

		tabAdapter = new TabAdapter(this, fragmentTransaction, fragments, R.id.fragment_container, bottomRg);
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		boolean result;
		// Each branch below is a separate request and result code pair, and each needs non-null
		// data with a true "result" extra. Pairs (1,200), (4,1), (6,100), (6,3), (7,1), (8,1),
		// (9,1) and (11,100) check radio_button3 and reload myNewFragment; (2,200) and (3,200)
		// refresh the credit fragment; (7,2) selects the first tab; (14,200) only logs.
		LogUtil.d(TAG, "onActivityResult requestCode:" + reqCode + ",resultCode:" + resCode);

		// 我的信息登录
		if (reqCode == 1 && resCode == 200) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "我的信息登录成功 result:" + result);
				}
			}
		}

		// 首付支付之后返回
		if (reqCode == 2 && resCode == 200) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (creditAccountFragment != null) {
						// isRefresh is set before initData so the reload follows the refresh path.
						creditAccountFragment.isRefresh = true;
						creditAccountFragment.initData();
					}
					LogUtil.d(TAG, "首付 =>支付成功之后返回 result:" + result);
				}
			}
		}
		// 首付支付之后 我的账单返回
		if (reqCode == 3 && resCode == 200) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (creditAccountFragment != null) {
						creditAccountFragment.isRefresh = true;
						creditAccountFragment.initData();
						// Only this pair also reloads the full bill list after the account data.
						creditAccountFragment.myCredit_allfinancebil();
					}
					LogUtil.d(TAG, "首付 =>支付成功之后跳转 我的账单返回 result:" + result);
				}
			}
		}

		// 我的信息 个人信息 登录
		if (reqCode == 4 && resCode == 1) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "我的个人信息返回 result:" + result);
				}
			}
		}

		// 我的信息 更多 注销
		if (reqCode == 6 && resCode == 100) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "注销成功 result:" + result);
				}
			}

		}
		// 我的信息 更多=》 登录
		if (reqCode == 6 && resCode == 3) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "更多=》登录成功 result:" + result);
				}
			}

		}

		// 我的账单
		if (reqCode == 7 && resCode == 1) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "我的账单 result:" + result);
				}
			}

		}

		// 我的账单 付款 返回 设置具体位置
		if (reqCode == 7 && resCode == 2) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					// Selects the first tab once the bill payment returns successfully.
					radio_button0.setChecked(true);
					LogUtil.d(TAG, "我的账单付款成功返回切换去逛逛 result:" + result);
				}
			}
		}
		// 我的信息 红包
		if (reqCode == 8 && resCode == 1) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "我的红包 result:" + result);
				}
			}
		}
		// 我的信息 积分
		if (reqCode == 9 && resCode == 1) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "我的积分 result:" + result);
				}
			}
		}

		// 密码修改
		if (reqCode == 11 && resCode == 100) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					if (radio_button3 != null) {
						radio_button3.setChecked(true);
					}
					if (myNewFragment != null) {
						myNewFragment.initData();
					}
					LogUtil.d(TAG, "密码修改成功 result:" + result);
				}
			}
		}

		// Nothing changes in the UI here; the result is only logged.
		if (reqCode == 14 && resCode == 200) {
			if (data != null) {
				result = data.getBooleanExtra("result", false);
				if (result) {
					LogUtil.d(TAG, "兼职工作界面登录返回 result:" + result);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a toast and stores the time; a second press within waitTime
		// closes the activity. Example: presses at 10000 and 11500 ms differ by 1500 (under 2000),
		// so the activity finishes; a press at 12500 instead differs by 2500 and shows the toast
		// again.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - touchTime) >= waitTime) {
			Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		} else {
			finish();
		}
	}

	/**
	 * Because touchTime starts at 0 while the clock reads far above 2000 ms, the first back press
	 * always shows the toast.
	 */
	long waitTime = 2000;

	long touchTime = 0;

	@Override
	protected void onDestroy() {

		// Removes the listener from the shared application client and clears the client, so
		// nothing is delivered to this destroyed screen.
		if (mApplication.locationClient != null) {
			mApplication.locationClient.unRegisterLocationListener(mApplication.locationListener);
			mApplication.locationClient = null;
		}
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}

		lvHandler = null;

		super.onDestroy();
		// When the activity is really finishing, not being recreated, the whole process is ended
		// after normal teardown.
		if (isFinishing()) {
			System.exit(0);
		}
	}

	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 30 running services, matched by full class name, and stops at the first
		// match.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * H5资源下载服务未运行时启动该服务
	 */
	final void startH5Update() {
		Intent mIntent = null;
		// The string must stay equal to HDownloadService's full class name; if it differs, the
		// check never matches and the service is started on every call.
		if (!isServiceRunning(MainActivity.this, "com.meltavex.stage.service.HDownloadService")) {
			mIntent = new Intent(MainActivity.this, HDownloadService.class);
			startService(mIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_ll:
			Intent intent = new Intent(this, SearchActivity.class);
			// Request code 12 has no branch in onActivityResult, so the search result is ignored.
			startActivityForResult(intent, 12);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d(TAG, "onNewIntent()_");
		// Later getIntent calls return the new intent, but initgetIntent is not run again.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		try {
			if (version != null) {
				// Each resume reloads the update config and queues another update check 2 seconds
				// later.
				version.update_config_mode_init();
				if (lvHandler != null) {
					lvHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 检查更新
							version.prepare4UmengUpdate(false);
						}
					}, 2 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		try {
			// JPush resume and pause errors are only printed, so they cannot stop the lifecycle.
			JPushInterface.onResume(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		try {
			JPushInterface.onPause(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver(MainActivity.this);
		IntentFilter filter = new IntentFilter();
		// High priority ranks this receiver early for ordered broadcasts of these two actions; it
		// gets them only while registered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MessageReceiver.MESSAGE_CLICK_RECEIVED_ACTION);
		filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public void selectCity(View v) {
		startActivity(new Intent(this, SelectCityActivity.class));

	}

	/**
	 * 定位初始化
	 */
	public void requestLocationInit() {
		// The callback is stored statically on BaseApplication and keeps a reference to this
		// activity until it is replaced.
		mApplication.startLocation(this);
		mApplication.requestLocation();

		BaseApplication.locationCallback = new LocationCallback() {

			@Override
			public void getErrorCode(String errorCode) {
				// 状态恢复
				mApplication.cityName = "";
				mApplication.latitude = 0.0;
				mApplication.longitude = 0.0;
			}

			@Override
			public void getCityName(String cityName) {
				LogUtil.d(TAG, "当前定位城市:" + cityName);

				// Errors from starting the region check are caught, so stopLocation always runs
				// after a city is reported.
				try {
					getregion_job(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mApplication.stopLocation();
			}

		};
	}

	/**
	 * 推送消息接收
	 * 
	 */
	public static class MessageReceiver extends BroadcastReceiver {
		/**
		 * The activity passed at registration, used to show toasts and to route job messages.
		 */
		final MainActivity activity;

		public MessageReceiver(MainActivity m) {
			activity = m;
		}

		public static final String MESSAGE_RECEIVED_ACTION = "com.meltavex.stage.MESSAGE_RECEIVED_ACTION";
		public static final String MESSAGE_CLICK_RECEIVED_ACTION = "com.meltavex.stage.MESSAGE_CLICK_RECEIVED_ACTION";

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtil.d(TAG, "[MessageReceiver] onReceive - " + intent.getAction());

			// For a click it builds a summary from the non-empty extras, but always appends the
			// message line, which reads "message : null" when the extra is absent.
			if (MESSAGE_CLICK_RECEIVED_ACTION.equals(intent.getAction())) {

				if (intent != null) {

					StringBuilder showMsg = new StringBuilder();
					// 提示框标题
					String title = intent.getStringExtra(KEY_TITLE);
					if (!AliasUtil.isEmpty(title)) {
						showMsg.append("\ntitle : " + title + "\n");
					}

					// 兼职类型
					String jobType = intent.getStringExtra(KEY_TYPE);
					if (!AliasUtil.isEmpty(jobType)) {
						showMsg.append("type : " + jobType + "\n");
					}

					// 兼职ID
					String jobId = intent.getStringExtra(KEY_JOBID);
					if (!AliasUtil.isEmpty(jobId)) {
						showMsg.append("job_id : " + jobId + "\n");
					}

					// 用户ID
					String ouid = intent.getStringExtra(KEY_OUID);
					if (!AliasUtil.isEmpty(ouid)) {
						showMsg.append("uid : " + ouid + "\n");
					}

					// 是否打开标志
					boolean isOpen = intent.getBooleanExtra(KEY_IS_OPEN, false);

					// 是否兼职页面登录标志
					boolean isJobOpen = intent.getBooleanExtra(KEY_IS_JOB_OPEN, false);

					// url地址
					String url = intent.getStringExtra(KEY_URL);
					if (!AliasUtil.isEmpty(url)) {
						showMsg.append("url : " + url + "\n");
					}

					// 消息内容
					String message = intent.getStringExtra(KEY_MESSAGE);

					// 扩展字段
					String extras = intent.getStringExtra(KEY_EXTRAS);
					showMsg.append("message : " + message + "\n");
					if (!AliasUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}

					// Stays 0 with no logged-in user, so any push whose uid extra is not "0" then
					// fails the account match.
					int uid = 0;
					if (BaseApplication.user != null && BaseApplication.user.isLoggedIn()) {
						uid = BaseApplication.user.getUid();
					}

					// 判断是普通消息还是兼职工作消息
					if (isOpen) {

						if ("0".equals(ouid) || !(uid + "").equals(ouid)) {
							ShowToast.showCustom(activity, "该信息是之前账号【" + message + "】", Toast.LENGTH_SHORT);
							return;
						}
						// 点击打开
						ShowToast.showCustom(activity, "" + message, Toast.LENGTH_SHORT);

					} else {
						// Passes the push uid string and the logged-in id in that order, and
						// isJobOpen fills setCostomMsg's is_open.
						activity.setCostomMsg(showMsg.toString(), message, jobType, jobId, ouid, uid, isJobOpen);
					}
				} else {
					LogUtil.d(TAG, "未定义推送消息参数");
				}
			} else if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				if (intent != null) {
					StringBuilder showMsg = new StringBuilder();
					// 提示框标题
					String title = intent.getStringExtra(KEY_TITLE);
					if (!AliasUtil.isEmpty(title)) {
						showMsg.append("\ntitle : " + title + "\n");
					}

					// 兼职类型
					String jobType = intent.getStringExtra(KEY_TYPE);
					if (!AliasUtil.isEmpty(jobType)) {
						showMsg.append("type : " + jobType + "\n");
					}

					// 消息内容
					String message = intent.getStringExtra(KEY_MESSAGE);
					if (!AliasUtil.isEmpty(message)) {
						showMsg.append("message : " + message + "\n");
					}
					// Concatenation shows "null" when the message extra is absent.
					ShowToast.showCustom(activity, "" + message, Toast.LENGTH_SHORT);
				} else {
					LogUtil.d(TAG, "未定义消息参数2");
				}
			}
		}
	}
}
