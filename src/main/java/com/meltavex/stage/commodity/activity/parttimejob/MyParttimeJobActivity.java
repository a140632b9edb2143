/*
 * Lists the jobs the user has applied for and, when the server says so, how many more days of
 * part-time work are still needed. onCreate binds the views and sends two requests through
 * JobRequestSender, one for the days figures and one for the applied-job list. The days reply
 * fills a prompt line and a progress bar, and the list reply is parsed into JobInfo items shown
 * through a JobListAdapter. Pulling the list down sends only the days request again. Tapping a row
 * opens MyJobsDetailActivity with that row's apply id.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.ParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.commodity.adapter.JobListAdapter;
import com.meltavex.stage.commodity.activity.BaseActivity;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;
import com.meltavex.stage.my.entity.JobInfo;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.DateUtil;
import com.meltavex.stage.views.MyProgressBar;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.XListViewListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyParttimeJobActivity extends BaseActivity implements View.OnClickListener,XListViewListener{
	private MyProgressBar progressbar;
	private Double days;
	private int is_day;
	private int total_day;
	private XListView goodslist;
	private TextView promptTextview;
	/**
	 * Holds the rows given to the adapter; the item click listener looks entries up here by list
	 * position.
	 */
	ArrayList jobInfos;
	/**加载失败界面*/
	RelativeLayout class_load_failed;
	LinearLayout class_loading_line;
	private RelativeLayout prompt_line;
	/**
	 * Both requests reply to this handler and are told apart by arg1. The refresh indicator stops
	 * on any days reply, and the failure view appears only when the apply request fails or its
	 * reply does not parse.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1 == RequestCodes.DAYS_REQUEST){
				onLoad();
				if(!msg.obj.toString().equals(Constants.ERROR_MESSAGE))
					initDaysView(msg.obj.toString());
			}else if(msg.arg1 == RequestCodes.APPLY_REQUEST){
				class_loading_line.setVisibility(View.GONE);
				if (!msg.obj.toString().equals(Constants.ERROR_MESSAGE)) {
					initContent(msg.obj.toString());
				}else {
					class_load_failed.setVisibility(View.VISIBLE);
				}
			}

		}
	};
	private void getParttimeJobdays(){
		JobRequestSender.send(RequestCodes.DAYS_METHOD, RequestCodes.buildIdParam(0), 
				RequestCodes.DAYS_REQUEST,handler);
	}
	private void getapply(){
		JobRequestSender.send(RequestCodes.APPLY_METHOD, RequestCodes.buildApplyParam(), 
				RequestCodes.APPLY_REQUEST,handler);
	}
	final void initContent(String result){
		try {
			jobInfos = JsonResolveUtils.getMyjobList(result);
			if (jobInfos != null) {
				goodslist.setAdapter(new JobListAdapter(jobInfos, MyParttimeJobActivity.this));
			}
		} catch (ParseException e) {
			e.printStackTrace();
			class_load_failed.setVisibility(View.VISIBLE);
		}
	}
	final void initDaysView(String result){
		String copyResult = result;
		String error = new ResponseParser().parseStatus(copyResult);
		// An empty status string means success, and only then are is_day, day and total_day read
		// from the "data" object. Keys missing there fall back to optInt's 0 and optDouble's NaN.
		if(error.equals("")){
			JSONObject json;
			try {
				json = new JSONObject(result);
				json = json.getJSONObject("data");
				is_day = json.optInt("is_day");
				days = json.optDouble("day");
				total_day = json.optInt("total_day");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The prompt and progress bar only change when is_day is 1. This check also runs after a
		// failed status or parse, and then it uses the values left by an earlier reply.
		if(is_day==1){
			prompt_line.setVisibility(View.VISIBLE);
			promptTextview.setText("您还需要再兼职："+days+"天");
			// Progress is the share of days already done, as a truncated percentage. For total_day
			// 30 and day 12: (30 - 12) / 30 * 100 = 60.
			progressbar.setProgress((int)((double)((double)(total_day-days)/(double)total_day)*100));
		}
	}
	private void initView(){
		progressbar = (MyProgressBar) findViewById(R.id.progressbar1);
		class_loading_line = (LinearLayout)this.findViewById(R.id.loadingLine);
		class_load_failed = (RelativeLayout)this.findViewById(R.id.loadFailed);
		goodslist = (XListView) findViewById(R.id.goodslist);
		goodslist.setRefreshTime(DateUtil.formatTime(System.currentTimeMillis()));
		// Load-more is off and pull-to-refresh is on, so onRefresh is the listener callback in
		// use, and it reloads only the days data.
		goodslist.setPullLoadEnable(false);
		goodslist.setPullRefreshEnable(true);
		goodslist.setXListViewListener(this);
		goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position,
					long arg3) {
				Intent intent = new Intent(MyParttimeJobActivity.this,MyJobsDetailActivity.class);
				// The index is position minus one, so position 1 opens the first JobInfo in the
				// list.
				intent.putExtra("id", ((JobInfo)jobInfos.get(position-1)).getApplyId());
				startActivity(intent);
			}
		});
		promptTextview = (TextView) findViewById(R.id.promptTextview);
		prompt_line = (RelativeLayout) findViewById(R.id.prompt_line);
	}
	final void onLoad(){
		// Stops both list indicators and stamps the current time as the last refresh. The handler
		// calls this on every days reply, failed ones included.
		goodslist.stopRefresh();
		goodslist.stopLoadMore();
		goodslist.setRefreshTime(DateUtil.formatTime(System.currentTimeMillis()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toJob:
			// This screen is finished after starting OnlyPartTimeJobActivity, so going back will
			// not return to it.
			startActivity(new Intent(MyParttimeJobActivity.this,OnlyPartTimeJobActivity.class));
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_parttime_job);
		initView();
		getParttimeJobdays();
		getapply();
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onRefresh() {
		getParttimeJobdays();
	}
}
