/*
 * Lists the signed-in user's wishes in a pull-to-refresh list that is filled from a web endpoint.
 * onCreate wires up the views, then registers clicks, then calls initData. initData loads data
 * only when the network is up and a user is stored. getData runs a background task that posts the
 * uid, keeps the parsed list when the status is 200, and hands the list to the adapter on the UI
 * thread. The isRefresh flag is shared by the refresh listener and that task, and it decides
 * whether a loading dialog is shown or the refresh header is completed. One panel serves both as
 * the offline notice and as the empty-list notice.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.adapter.WishHistoryListAdapt;
import com.meltavex.stage.my.model.CouponInfo;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWishHistoryListActivity extends BaseActivity  implements OnClickListener {
	private static final String TAG = "MyWishHistoryListActivity";
	
	//左上角返回按钮
	private Button btn_back;
	TextView mTitleTv;
	/**
	 * Pull-to-refresh list; load-more is switched off, so a refresh always fetches the whole list
	 * again.
	 */
	CustomListView mCustomListView;
	/**
	 * Adapter created once in initViews; getData later gives it each new list through
	 * setDataResour.
	 */
	WishHistoryListAdapt mAdapter;
	private TextView textView;
	//无网络控件
	RelativeLayout networklayout;//无网络显示的提示框
	ImageView networkerror;//无网络显示的提示框 背景
	TextView tv_error;//无网络显示的提示框 文字
	/**
	 * Replaced by getData's background thread when a fetch succeeds, and read by onPostExecute on
	 * the UI thread.
	 */
	List wishInfoList = new ArrayList();;
	/**
	 * True only while a fetch started by pull-to-refresh is running; onPostExecute sets it back to
	 * false.
	 */
	boolean isRefresh=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wish_history_list);
		initViews();
		initEvents();
		// Starting with false makes the first load show the loading dialog instead of waiting for
		// a refresh header.
		isRefresh = false;
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Registers clicks on networklayout, which initViews assigns only at its very end, so this
	 * must run after initViews.
	 */
	private void initEvents() {
		btn_back.setOnClickListener(MyWishHistoryListActivity.this);
		networklayout.setOnClickListener(MyWishHistoryListActivity.this);
	}

	private void initViews() {
		mTitleTv = (TextView)findViewById(R.id.tv_topTitle);
		mTitleTv.setText("我的心愿单");
		textView =(TextView)findViewById(R.id.selcetUpHandTv);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		mCustomListView=(CustomListView) findViewById(R.id.entrust_listview);
		wishInfoList = new ArrayList();
		mAdapter = new WishHistoryListAdapt(MyWishHistoryListActivity.this, wishInfoList);
		mCustomListView.setDivider(null);
		mCustomListView.setDividerHeight(0);
		mCustomListView.setAdapter(mAdapter);
		// Only pull-to-refresh can trigger another fetch from the list.
		mCustomListView.setCanLoadMore(false);
		//更新事件
		mCustomListView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, the panel's top padding is pulled up by 50 density units (density
				// 2 gives -100 px) and the refresh is completed at once, so the header does not
				// keep spinning.
				if(!NetUtil.isConnnected(MyWishHistoryListActivity.this)) {//网络未连接
					networklayout.setPadding(0, -((int) (50 * AppConfig.density)), 0,
							0);
					networkerror.setBackgroundResource(R.drawable.network_off);
					tv_error.setText(getResources().getString(
							R.string.netword_no_found));
					tv_error.setPadding(0, ((int)(20 * AppConfig.density)), 0, 0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					mCustomListView.onRefreshComplete();
				}else {
					networklayout.setVisibility(View.GONE);
					// Set before getData so that onPreExecute skips the dialog and onPostExecute
					// completes the refresh header.
					isRefresh = true;
					getData();
				}
			}
		});
		//点击事件
		mCustomListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//首先得到item控件，然后取tag
				CouponInfo detailInfo = null;
				// A row can be a bare TextView carrying the tag itself, or a layout whose
				// tv_handplane child carries it; a row with no tag ends the handler.
				if(view instanceof TextView)
					detailInfo = (CouponInfo) view.getTag();
				else{
					TextView tv_handplane = (TextView)view.findViewById(R.id.tv_handplane); 
					detailInfo = (CouponInfo) tv_handplane.getTag();
				}
				if(detailInfo==null)
					return;
			}
		});
		
		//网络异常处理提示框
		networklayout = (RelativeLayout) findViewById(R.id.net_error_rl);
		networkerror = (ImageView) findViewById(R.id.net_error_im);
		tv_error = (TextView) findViewById(R.id.net_error_tv);
	}
	
	private void initData() {
		if(!NetUtil.isConnnected(MyWishHistoryListActivity.this)) {//网络未连接
			networklayout.setPadding(0, -((int) (50 * AppConfig.density)), 0,
					0);
			networkerror.setBackgroundResource(R.drawable.network_off);
			tv_error.setText(getResources().getString(
					R.string.netword_no_found));
			tv_error.setPadding(0, ((int)(20 * AppConfig.density)), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}else {
			// With no stored user, nothing is fetched and the list stays empty; this is only
			// logged.
			if(BaseApplication.userInfo != null){
				getData() ;
			}else{
			  LogUtil.d(TAG, "未登录无法显示简历信息");
			}
		}
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
	
	/*
	 * 获取心愿单数据
	 */
	final void getData(){
		// The task is handed to putAsyncTask rather than executed directly here.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>(){
			Map paramMap=null;
			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result=false;
				paramMap = new HashMap();
				// The uid is sent as a string, made by appending an empty string.
				paramMap.put("uid",  BaseApplication.userInfo.getUid()+"");
				LogUtil.d(TAG, "参数："+paramMap);
				final String url = "http://api.app.example/wish/my_wish";
				final String jsonStr = JsonResolveUtils.GetJson(url,paramMap);
				// A null response from GetJson makes the result false, which leads to the failure
				// toast.
				if(jsonStr == null){
					return result;
				}
				try {
					// Waits half a second on the background thread before parsing the response.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					JSONObject tjson = new JSONObject(jsonStr);
					if(tjson==null){
						return result;
					}
					int status = tjson.optInt("status");				
					// Only status 200 with a non-null parsed list counts as success; any other
					// status or a parse exception leaves the result false.
					if(status==200){
						List dataResList = JsonResolveUtils.getWishPraiseInfoInfoList(jsonStr);
						if(dataResList!=null){
							wishInfoList = dataResList;
							result = true;
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}				
				return result;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The dialog is dismissed only for non-refresh loads, matching onPreExecute, which
				// shows it only in that case.
				if(!isRefresh)
					dismissLoadingDialog();
				if(isRefresh){
					isRefresh=false;
					mCustomListView.onRefreshComplete();
					
				}
				if(result) {
					mAdapter.setDataResour(wishInfoList);
					// The adapter is set again before notifyDataSetChanged, so the list rebinds
					// from the new data.
					mCustomListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// An empty result reuses the error panel with an empty-list image; the offsets
					// scale with AppConfig.scaleX, so 1.5 gives 30 px.
					if(mAdapter.getCount()==0){
						networklayout.setPadding(0, -((int) (20 * AppConfig.scaleX)), 0, 0);
						networkerror.setBackgroundResource(R.drawable.my_wish_no_content);
						tv_error.setPadding(0, ((int) (20 * AppConfig.scaleX)), 0,
								0);
						tv_error.setText(getResources().getString(
								R.string.my_wish_list_not_wish));
						networklayout.setVisibility(View.VISIBLE);
					}
				}else{
					// Toast anchored to the title view, shown when the fetch, the status or the
					// parsing failed.
					ShowToast.showCustom(MyWishHistoryListActivity.this, mTitleTv, "我的心愿单列表查询失败", 0);
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!isRefresh)
					showLoadingDialog(getResources().getString(R.string.data_loading),true);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the panel retries without setting isRefresh, so the retry shows the loading
		// dialog.
		case R.id.net_error_rl:
			if(!NetUtil.isConnnected(MyWishHistoryListActivity.this)) {//网络未连接
				networklayout.setPadding(0, -((int) (50 * AppConfig.density)), 0,
						0);
				networkerror.setBackgroundResource(R.drawable.network_off);
				tv_error.setText(getResources().getString(
						R.string.netword_no_found));
				tv_error.setPadding(0, ((int)(20 * AppConfig.density)), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}else {
				networklayout.setVisibility(View.GONE);
				getData();
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		}
	}
}
