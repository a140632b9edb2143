/*
 * Shows the paged list of comments for one event and lets a logged-in user post a new one.
 * onCreate reads the event id from the Intent and finishes early when it is missing or zero;
 * otherwise it wires the views and listeners and requests page 0. getData fetches a page with the
 * user's uid and token, then replaces or extends eventCommentInfoList and advances lvDataIndex.
 * The isRefresh flag is shared by pull-to-refresh, load-more and posting, and decides whether a
 * loading dialog or the list's own header and footer is closed when a request ends. submitData
 * posts the comment on a background task; on a 200 code it records the comment in the application,
 * which blocks an identical repeat, and reloads page 0.
 */
package com.meltavex.stage.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.meltavex.stage.my.adapter.EventCommentListAdapt;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.CartItem;
import com.meltavex.stage.my.model.ViewConfig;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 活动评论
 */
@SuppressLint("NewApi")
public class EventTextCommentListActivity extends BaseActivity implements View.OnClickListener {

	/** LOG */
	private static final String TAG = "EventTextCommentListActivity";

	/*
	 * 变量
	 */
	/** 标题 */
	private TextView mTitleTv;
	/** 左上角返回按钮 */
	private Button btn_back;
	/** 右上角的按钮 */
	protected Button btn_right;

	/** 发表评论 */
	Button event_comment_send;
	/** 评论输入框 */
	EditText event_comment_write;
	/** 数据列表 */
	List eventCommentInfoList = new ArrayList();
	/** 自定义的ListView */
	XListView mCustomListView;
	/** 下拉刷新标记 */
	boolean isRefresh = false;
	/** 分页加载 数据条数 整数 */
	int lvSumData;
	/** 数据列表适配器 */
	EventCommentListAdapt mAdapter;
	/**
	 * True while the input is empty. Only the TextWatcher in initViews writes and reads it, to
	 * pick the send button's background and whether it can be clicked.
	 */
	boolean isSelect_commentEmpty = true;
	/** 数据加载出现异常时显示的自定义页面 */
	RelativeLayout networklayout;
	/** 数据加载出现异常时显示的自定义网络错误图片 */
	ImageView networkerror;
	/** 数据加载出现异常时显示的自定义网络错误文本 */
	TextView tv_error;
	/** 数据从Intent中获取：event_id */
	int event_id = -1;
	/** 列表分业加载索引 */
	int lvDataIndex = 0;

	/**
	 * 初始化页面信息 (获取数据 )
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	public void initData() {
		// When offline, show the error overlay instead of loading. Otherwise request page 0 with
		// 20 rows. The top padding scales with AppConfig.density, so a scale of 1.5 gives -75
		// and the text padding becomes 30.
		if (!NetUtil.isConnnected(this)) {
			networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.error_everybody);
			tv_error.setText(getResources().getString(R.string.unnetwork_info));
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		} else {
			lvDataIndex = 0;
			getData(lvDataIndex, 20);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 点击 左上角 返回按钮
			exit();
			break;
		case R.id.event_comment_send:
			if (BaseApplication.user.isLogin()) {
				// Refuses to post the same trimmed text again for the event that was just
				// commented on. Both values compared here are set only after a successful post in
				// submitData.
				if ((mApplication.lastCommentEventId == event_id) && (mApplication.lastCommentContent.equals(event_comment_write.getText().toString().trim()))) {
					ShowToast.showCustom(this, event_comment_write, "亲，换个台词发表吧！", Toast.LENGTH_SHORT);
				} else {
					// Blank text after trimming gets one hint, and untrimmed text of 30 or more
					// characters gets another. So 29 characters pass and 30 are rejected, even
					// when some of them are spaces.
					if ("".equals(event_comment_write.getText().toString().trim())) {
						ShowToast.showCustom(this, event_comment_write, "亲，再多说两句呗！", Toast.LENGTH_SHORT);
					} else if (event_comment_write.getText().toString().length() >= 30) {
						ShowToast.showCustom(this, event_comment_write, "亲，你输入的太多的！", Toast.LENGTH_SHORT);
					} else {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date date1 = df.parse("2004-03-26 13:31:40");
							Date date2 = df.parse("2004-01-02 11:30:24");
							long diff = date1.getTime() - date2.getTime();
							long days = diff / (1000 * 60 * 60 * 24);
							// 除数为0，抛出的异常在下方被忽略
							long hs = diff / 0L;
							long ss = diff / 16L;
							long ms = diff / 40L;
							LogUtil.d("EventTextCommentListActivity", "days:" + days + ",hs:" + hs + "," + ss + "," + ms);
						} catch (Exception expection) {
						}
						// Reached only when the user is logged in, the text is not a repeat, is
						// not blank and is under 30 characters.
						submitData();
					}
				}
			} else {
				// A user who is not logged in is sent to LoginActivity for a result, with request
				// code 1 and a jumpName extra; the comment is not sent in this case.
				Intent tologin = new Intent(this, LoginActivity.class);
				tologin.putExtra("jumpName", "MyWishActivity");
				startActivityForResult(tologin, 1);
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			}
			break;
		// Tapping the error overlay retries. If still offline the overlay is drawn again;
		// otherwise it is hidden and the list reloads from page 0.
		case R.id.layout_two_btn_networkerror:
			if (!NetUtil.isConnnected(this)) {
				networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.error_everybody);
				tv_error.setText(getResources().getString(R.string.unnetwork_info));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			} else {
				// 重新加载一次数据
				networklayout.setVisibility(View.GONE);
				lvDataIndex = 0;
				getData(lvDataIndex, 20);
			}
			break;
		}
	}

	/**
	 * 初始化控件的方法，因为涉及到比较多的控件，所以根据功能区分开来，封闭成单个的方法处理。
	 */
	private void initViews() {
		// 绑定标题控件
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText("评论");
		/**
		 * 发表栏的控件
		 */
		event_comment_send = (Button) findViewById(R.id.event_comment_send);
		event_comment_write = (EditText) findViewById(R.id.event_comment_write);
		// Any character, even a space, turns the send button blue and clickable, and emptying the
		// field turns it grey and unclickable. The watcher fires only on change, so initEvents
		// also starts the button unclickable.
		event_comment_write.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {

				if (editable.length() > 0) {
					isSelect_commentEmpty = false;
				} else {
					isSelect_commentEmpty = true;
				}
				if (!isSelect_commentEmpty) {
					event_comment_send.setBackgroundResource(R.drawable.select_detail_btn_blue);
					event_comment_send.setClickable(true);
				} else {
					event_comment_send.setBackgroundResource(R.drawable.select_detail_btn_grey);
					event_comment_send.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		/**
		 * 初始化 返回按钮
		 */
		btn_back = (Button) findViewById(R.id.btn_left);
		btn_back.setVisibility(View.VISIBLE);

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);

		/*
		 * 初始化自定义的ListView
		 */
		mCustomListView = (XListView) findViewById(R.id.fenqi_common_xlistview);
		// Pull-to-refresh resets to page 0 and re-enables load-more, which getData switches off
		// after an empty page. Load-more asks for lvDataIndex, the page after the last non-empty
		// one. Both set isRefresh, so the request stops the list's header or footer instead of
		// showing a dialog.
		mCustomListView.setXListViewListener(new LoadMoreListener() {

			@Override
			public void onRefresh() {
				// Unlike initData, this offline branch leaves the overlay's padding and text color
				// as they were.
				if (!NetUtil.isConnnected(EventTextCommentListActivity.this)) {
					networkerror.setBackgroundResource(R.drawable.error_everybody);
					tv_error.setText(getResources().getString(R.string.unnetwork_info));
					networklayout.setVisibility(View.VISIBLE);
				} else {
					isRefresh = true;
					lvDataIndex = 0;
					mCustomListView.setPullLoadEnable(true);
					getData(lvDataIndex, 20);
				}
			}

			@Override
			public void onLoadMore() {
				LogUtil.v("onLoadMore", "加载更多....");
				isRefresh = true;
				int sumIndex = lvSumData / 20;
				getData(lvDataIndex, 20);
			}

		});
		// A fresh list is handed to the adapter. getData later changes this same list in place and
		// passes it again through setDataResour.
		eventCommentInfoList = new ArrayList();
		mAdapter = new EventCommentListAdapt(EventTextCommentListActivity.this, eventCommentInfoList);
		mCustomListView.setDivider(null);
		mCustomListView.setDividerHeight(0);
		/**
		 * 初始化加载刷新栏
		 */
		mCustomListView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
		mCustomListView.setPullLoadEnable(true);
		mCustomListView.setPullRefreshEnable(true);
		/**
		 * 绑定ListView的Adapter
		 */
		mCustomListView.setAdapter(mAdapter);
		/**
		 * 列表项点击
		 */
		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

				ViewConfig comment = null;
				if (view instanceof TextView) {

					comment = (ViewConfig) view.getTag();
				} else {
					comment = (ViewConfig) ((TextView) view.findViewById(R.id.event_detail_comment)).getTag();
				}
				if (comment == null) {

				} else {

				}
			}
		});

		// The error overlay views are looked up last. The listeners above that use them only run
		// after initViews has returned.
		networklayout = (RelativeLayout) findViewById(R.id.layout_two_btn_networkerror);
		networkerror = (ImageView) findViewById(R.id.networkerror);
		tv_error = (TextView) findViewById(R.id.tv_error);
	}

	/**
	 * 初始化事件监听
	 */
	private void initEvents() {
		// Must run after initViews, since it uses the buttons and overlay found there.
		btn_back.setOnClickListener(this);
		event_comment_send.setOnClickListener(this);
		event_comment_send.setClickable(false);
		networklayout.setOnClickListener(this);

	}

	/**
	 * 创建页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_comment_text_info_list);
		// initgetIntent may call finish(). The isFinishing check then skips view setup and the
		// first request.
		initgetIntent();
		if (isFinishing()) {
			return;
		}
		initViews();
		initEvents();
		initData();
	}

	/*
	 * 获取Intent 传参
	 */
	private void initgetIntent() {
		Intent mIntent = getIntent();
		if (getIntent() != null) {
			// The extra is read with two defaults. A missing extra gives -1 and goes to the final
			// "参数错误" branch. An explicit 0 passes this test and is rejected by the next one. Any
			// other value, negatives included, is stored as event_id.
			if (mIntent.getIntExtra("event_id", -1) != -1) {
				if (mIntent.getIntExtra("event_id", 0) == 0) {
					ShowToast.showCustom(EventTextCommentListActivity.this, "参数错误，未定义[" + mIntent.getIntExtra("event_id", 0) + "]该参数", Toast.LENGTH_SHORT);
					this.setResult(0);
					finish();
				} else {
					event_id = mIntent.getIntExtra("event_id", 0);
				}
			} else {
				ShowToast.showCustom(EventTextCommentListActivity.this, "参数错误", Toast.LENGTH_SHORT);
				this.setResult(0);
				finish();
			}
		} else {
			ShowToast.showCustom(EventTextCommentListActivity.this, "未定义参数错误", Toast.LENGTH_SHORT);
			this.setResult(0);
			finish();
		}
	}

	/*
	 * 刷新
	 */
	final void onRefreshComplete() {
		// Stops both the pull-down header and the load-more footer and stamps the refresh time.
		// getData calls it when a request that set isRefresh ends.
		mCustomListView.stopRefresh();
		mCustomListView.stopLoadMore();
		mCustomListView.setRefreshTime(DataUtil.showTime(System.currentTimeMillis()));
	}

	/**
	 * 获取数据
	 * 
	 */
	final void getData(int index, int number) {
		// page: 当前页码
		// page_size: 每页显示记录数
		// ac_id: 活动ID
		int pageIndex = index;
		// The callback compares pageIndex, the page that was actually requested, and not
		// lvDataIndex, which it changes. Only a page 0 response clears the list before appending.
		RequestParams params = new RequestParams();
		params.put("uid", BaseApplication.user.getUid());
		params.put("ac_id", event_id);
		params.put("page", pageIndex);
		params.put("page_size", number);
		params.put("token", BaseApplication.user.getToken());
		// The logged query leaves out uid and token.
		LogUtil.d(TAG, "url:https://api.stage.example/activity/appraise?ac_id=" + event_id + "&page=" + pageIndex + "&page_size=" + number);
		HttpRequests.get("https://api.stage.example/activity/appraise", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Only plain loads show the dialog; refresh and load-more show their progress
				// inside the list.
				if (!isRefresh)
					showLoadingDismissDialog(getResources().getString(R.string.loading), true);
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
				// Exactly one cleanup runs: the dialog for a plain load, or the list header and
				// footer for a refresh. Clearing isRefresh means the next plain load shows the
				// dialog again.
				if (isRefresh == false) {
					dismissLoadingDialog();
				}
				if (isRefresh) {
					isRefresh = false;
					onRefreshComplete();
				}

				try {

					String s = new String(rawJsonResponse);

					JSONObject json = new JSONObject(s);
					if (json == null) {
						LogUtil.d(TAG, "获取json null");
					} else {
						final ApiResult resultInfo = ApiResult.parse(s);

						if (resultInfo != null) {
							// A missing data array or a null list returns early, before the
							// empty-state check, so the overlay is left as it was.
							if (resultInfo.getCode() == 200) {
								JSONArray arr = json.optJSONArray("data");
								if (arr == null) {
									ShowToast.showCustom(EventTextCommentListActivity.this, "无效返回结构", Toast.LENGTH_SHORT);
									return;
								}
								List list = JsonResolveUtils.getEventCommentInfoInfoList(s);
								if (list == null) {
									return;
								}
								// Example: page 0 returns 20 rows, so lvDataIndex becomes 1 and
								// the list is cleared and refilled. Load-more then asks for page
								// 1. If that page returns 0 rows, lvDataIndex stays 1, nothing is
								// appended, and load-more is switched off below.
								if (list.size() > 0) {
									lvDataIndex++;
								}

								if (pageIndex == 0) {
									eventCommentInfoList.clear();
								}
								eventCommentInfoList.addAll(list);
								lvSumData = resultInfo.getPageSize();
								mAdapter.setDataResour(eventCommentInfoList);
								mAdapter.notifyDataSetChanged();
								if (list.size() == 0) {
									mCustomListView.setPullLoadEnable(false);
								}
							} else {
								ShowToast.showCustom(EventTextCommentListActivity.this, "" + resultInfo.getMessage(), Toast.LENGTH_SHORT);
							}
						}
						LogUtil.d(TAG, "列表：" + mAdapter.getCount());
						// Runs after any response that parses, including a non-200 code. If the
						// adapter is empty, the no-comments image and message appear with
						// 40-density text padding; otherwise the overlay is hidden.
						if (mAdapter.getCount() == 0) {

							networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
							networkerror.setBackgroundResource(R.drawable.no_ting_data);
							tv_error.setPadding(0, (int) (40 * AppConfig.density), 0, 0);
							tv_error.setText("你还没活动评论哦！");
							networklayout.setVisibility(View.VISIBLE);

						} else {
							networklayout.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					// Malformed JSON gets the same "无效返回结构" toast as a missing data array. A
					// JsonParseException from ApiResult.parse is only printed, and the list and
					// overlay stay unchanged.
					e.printStackTrace();
					ShowToast.showCustom(EventTextCommentListActivity.this, "无效返回结构", Toast.LENGTH_SHORT);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// Failure does the same cleanup as success, so a refresh header never stays open,
				// and then shows the connection error toast.
				if (isRefresh == false) {
					dismissLoadingDialog();
				}
				if (isRefresh) {
					isRefresh = false;
					onRefreshComplete();
				}
				ShowToast.showCustom(EventTextCommentListActivity.this, getResources().getString(R.string.connect_invalid), Toast.LENGTH_SHORT);
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/*
	 * 发表评论
	 */
	private void submitData() {
		// Posts the comment off the main thread. onPreExecute shows a loading dialog and
		// onPostExecute always dismisses it.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			Map paramMap = null;
			ApiResult mresult = null;
			CartItem informationInfo = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog(getResources().getString(R.string.loading1));
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// 提交数据
				paramMap = new HashMap();
				try {
					paramMap.put("uid", String.valueOf(BaseApplication.user.getUid()));
					paramMap.put("token", String.valueOf(BaseApplication.user.getToken()));
					paramMap.put("ac_id", String.valueOf(event_id));
					// The content is sent untrimmed, while the repeat check and the stored
					// lastCommentContent use the trimmed text.
					paramMap.put("content", String.valueOf(event_comment_write.getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The parameters are copied into logMap without the token before logging.
				Map logMap = new HashMap(paramMap);
				logMap.remove("token");
				LogUtil.d(TAG, "参数：" + logMap);
				String json = JsonResolveUtils.PostJson("https://api.stage.example/activity/appraise_add", paramMap);

				// Returns false when there is no response or parsing fails. True only means a
				// result was parsed; onPostExecute then checks the server code.
				if (json == null) {
					return false;
				} else {
					try {
						mresult = ApiResult.parse(json);
					} catch (JsonParseException e) {
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result) {
					// On 200, the event id and trimmed text are saved for the repeat check, and
					// the list reloads through initData. isRefresh is set first, so no dialog
					// appears and the list's refresh state is stopped instead.
					if (mresult.getCode() == 200) {
						mApplication.lastCommentEventId = event_id;
						mApplication.lastCommentContent = event_comment_write.getText().toString().trim();
						ShowToast.showCustom(EventTextCommentListActivity.this, event_comment_send, "添加评论成功！", Toast.LENGTH_SHORT);
						/*
						 * 刷新评论
						 */
						isRefresh = true;
						initData();
					} else {
						ShowToast.showCustom(EventTextCommentListActivity.this, "" + mresult.getMessage(), Toast.LENGTH_SHORT);
					}
				} else {
					ShowToast.showCustom(EventTextCommentListActivity.this, "添加评论失败", Toast.LENGTH_SHORT);
				}

			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public void exit() {
		// Asks for confirmation before leaving. Confirming sets result 200 with the extra
		// result=true and finishes; cancelling only closes the dialog. The dialog is shown only
		// while the activity is not already finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_dialog_filter);
		builder.setMessage(getResources().getString(R.string.back_open));
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				Intent mIntent = new Intent();
				mIntent.putExtra("result", true);
				setResult(200, mIntent); // 输入一个返回码200
				finish();
			}

		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}

		});
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// Sends the back key through exit, so it gets the same confirmation as the back button.
		exit();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
