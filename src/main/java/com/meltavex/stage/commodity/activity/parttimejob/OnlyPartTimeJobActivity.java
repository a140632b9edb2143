/*
 * Shows a paged list of jobs for the app's current city and, for signed-in users, a prompt to
 * complete their resume. Requests go out through JobRequestSender, and every reply comes back on
 * the handler, which tells the two kinds apart by msg.arg1. Job-list replies are parsed into the
 * shared jobParser and shown through the adapter. Resume replies decide whether the prompt is
 * shown. The page counter moves on after each parsed reply, and the prompt button's text decides
 * where a tap leads.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.ParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.commodity.activity.BaseActivity;
import com.meltavex.stage.commodity.adapter.JobListAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.JobXmlParser;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.my.model.JobItem;
import com.meltavex.stage.my.model.JobResumeInfo;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MyJobResumeDetailActivity;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.TimeUtils;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.XListViewListener;

public class OnlyPartTimeJobActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {

	/** 绑定Adapter */
	private JobListAdapter joblistAdapter;
	/** XML解析 */
	JobXmlParser jobParser;
	/** Handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == RequestCodes.JOB_LIST_REQUEST) {
				onLoad();
				stopLoad();
				if (!msg.obj.toString().equals(Constants.NO_DATA)) {
					initContent(msg.obj.toString());
				} else {
					initDefaultContent();
				}
			} else if (msg.arg1 == RequestCodes.RESUME_INFO_REQUEST) {
				if (!msg.obj.toString().equals(Constants.NO_DATA)) {
					try {
						// When parsing fails, the exception is only printed and the prompt keeps
						// its current state.
						jobResumeInfo = JsonResolveUtils
								.getMyJobResumeInfo(msg.obj.toString());
						// A missing resume, or one at zero completeness, shows the prompt. The
						// button text set here is what onClick checks to open the resume editor
						// instead of the login screen.
						if (jobResumeInfo == null
								|| jobResumeInfo.completeness == 0) {
							prompt_line.setVisibility(View.VISIBLE);
							prompt.setText("要精准推荐，请先完善简历");
							perfect.setBackgroundResource(R.drawable.btn_solid_round_orange);
							perfect.setText("去完善");
						} else {
							prompt_line.setVisibility(View.GONE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	/** XListView */
	private XListView xListView;
	/** 用户简历 */
	JobResumeInfo jobResumeInfo;
	/**
	 * Page number sent by the next load-more request; initContent moves it on after each reply.
	 * Example: the first load asks for page 1 and leaves page at 2. Load-more then asks for 2 and
	 * leaves 3. A pull-refresh asks for 1 again and resets page to 2.
	 */
	private int page = 1;
	/** 下拉完善简历 */
	RelativeLayout prompt_line;
	/** 完善简历的说明 */
	TextView prompt;
	/** 完善简历 */
	Button perfect;
	/** 是否为下拉刷新 */
	private boolean isRefresh = false;
	private BaseApplication baseApplication;

	// 请求用户简历数据
	private void getJobInfo() {
		JobRequestSender.send("http://job.example/job/v2/getinfo/android",
				RequestCodes.getResumeParams(), RequestCodes.RESUME_INFO_REQUEST, handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_only_job_info);
		initView();
	}

	/**
	 * 设置初始数据
	 * 
	 * @param content
	 */
	final void initContent(String content) {
		// After a refresh the reply held page 1, so the next page is 2; otherwise the next page
		// follows the one just loaded.
		if (isRefresh) {
			page = 2;
		} else {
			page++;
		}

		if (jobParser == null) {
			jobParser = new JobXmlParser();
		}
		// An empty returned string means success. Any other string is shown as a toast, and the
		// list is left untouched.
		String errorString = jobParser.parseJobList(content, isRefresh);

		if (errorString.equals("")) {
			if (jobParser.getJobItems().size() > 0) {
				// Pull-to-load-more stays enabled only while the parser reports more pages.
				xListView.setPullLoadEnable(jobParser.hasMore);
				// The adapter is built once around the parser's item list, and later replies only
				// notify it, so the reused jobParser has to back the rows shown.
				if (joblistAdapter == null) {
					joblistAdapter = new JobListAdapter(this,
							jobParser.getJobItems());
					xListView.setAdapter(joblistAdapter);
				} else {
					joblistAdapter.notifyDataSetChanged();
				}
			} else {
				initDefaultContent();
			}
		} else {
			Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
		}

	}

	/** 获取并加载Model数据 */
	final void initData() {
		// Requests only while the loading view is showing. The user id is sent only for a
		// signed-in user, and the page is always 1.
		if (loadingLine.getVisibility() == View.VISIBLE) {
			if (BaseApplication.userSession.isLoggedIn()) {
				JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
						.buildJobListParams(
								BaseApplication.userSession.getUserId() + "",
								baseApplication.city, "", "1"),
						RequestCodes.JOB_LIST_REQUEST, handler);
			} else {
				JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
						.buildJobListParams(null, baseApplication.city, "", "1"),
						RequestCodes.JOB_LIST_REQUEST, handler);
			}
		}
	}

	/**
	 * 加载数据失败的默认加载
	 */
	final void initDefaultContent() {
		loadingFailed.setVisibility(View.VISIBLE);
		loadingFailed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startLoad is called before initData, whose request depends on loadingLine being
				// visible.
				startLoad();
				initData();
			}
		});
	}

	private void initView() {
		baseApplication = (BaseApplication) getApplication();
		
		//提示完善简历
		prompt = (TextView) findViewById(R.id.prompt);
		perfect = (Button) findViewById(R.id.perfect);
		perfect.setOnClickListener(this);
		prompt_line = (RelativeLayout) findViewById(R.id.prompt_line);
		// Signed-out users see the prompt at once. Signed-in users see it only after the resume
		// reply reports an empty resume.
		if (BaseApplication.userSession.isLoggedIn()) {
			prompt_line.setVisibility(View.GONE);
		} else {
			prompt_line.setVisibility(View.VISIBLE);
		}
		
		loadingLine = (LinearLayout) findViewById(R.id.loading_line);
		loadingFailed = (RelativeLayout) findViewById(R.id.loading_failed);
		xListView = (XListView) findViewById(R.id.xListView);
		initData();
		xListView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));
		// Load-more stays off until a parsed reply says more pages exist.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(OnlyPartTimeJobActivity.this,
						ParttimeJobDetailActivity.class);
				// The list position is one past the parser's item index, so the first job sits at
				// position 1.
				intent.putExtra("id", ((JobItem) jobParser.getJobItems().get(position - 1)).id);
				startActivity(intent);
			}

		});
		startLoad();
	}

	/**
	 * Load更多与数据加载时所调用
	 */
	final void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView
				.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	/**
	 * 用户点击简历
	 *
	 * @param myJobResumeInfo
	 *            用户的简历Item
	 */
	private void startJobResume(JobResumeInfo myJobResumeInfo) {
		Intent intent = new Intent(this, MyJobResumeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("myJobResumeInfo", myJobResumeInfo);
		intent.putExtra("jobType", 3);
		intent.putExtra("jobSkip", 2);
		intent.putExtras(bundle);
		// The resume editor is opened for a result with request code 2. Returning from it runs
		// onResume, which requests resume info again and so refreshes the prompt.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfect:
			// The text "去完善" is only set by the resume reply for a signed-in user; any other text
			// leads to the login screen.
			if (perfect.getText().toString().equals("去完善")) {
				startJobResume(jobResumeInfo);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Always reloads page 1. Because isRefresh is set, the reply then resets page to 2.
		isRefresh = true;
		if (BaseApplication.userSession.isLoggedIn()) {
			JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
					.buildJobListParams(BaseApplication.userSession.getUserId()
							+ "", baseApplication.city, "", "1"),
					RequestCodes.JOB_LIST_REQUEST, handler);
		} else {
			JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
					.buildJobListParams(null, baseApplication.city, "", "1"),
					RequestCodes.JOB_LIST_REQUEST, handler);
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page stored by the previous reply. With isRefresh false, initContent
		// advances page once the reply arrives.
		isRefresh = false;
		if (BaseApplication.userSession.isLoggedIn()) {
			JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
					.buildJobListParams(BaseApplication.userSession.getUserId()
							+ "", baseApplication.city, "", page + ""),
					RequestCodes.JOB_LIST_REQUEST, handler);
		} else {
			JobRequestSender.send(RequestCodes.JOB_LIST_URL, RequestCodes
					.buildJobListParams(null, baseApplication.city, "", page
							+ ""), RequestCodes.JOB_LIST_REQUEST, handler);
		}
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, so the prompt reflects edits made in the resume
		// editor.
		if (BaseApplication.userSession.isLoggedIn()) {
			getJobInfo();
		}
		super.onResume();
	}
}
