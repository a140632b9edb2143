/*
 * Shows the push messages stored in a local database for the current user, split across two
 * swipeable pages: one for tab type "0" rows and one for tab type "1" rows. Tab taps, swipes, the
 * retry image and the first connectivity check all post a message to mHandler. The handler runs
 * initData with use type 1 or 2, which queries today's rows, wraps each in a PageInfo and
 * refreshes that page's adapter and the count in the title. onCreate opens the PushMsgDao before
 * initViews queues the first load, and onDestroy closes it. Tapping a row marks it read in the
 * database and either shows its content in a dialog or, on the notice page, may open
 * EventActivity.
 */
package com.meltavex.stage.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.my.adapter.JPushHistoryListAdapt;
import com.meltavex.stage.my.model.PageInfo;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义接收JPush消息
 */
@SuppressLint("NewApi")
public class CustomOpenJpushActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = "CustomOpenJpushActivity";
	//ListView
	private ListView mCustomListView,mNoticeCustomListView;
	private boolean isRefresh = false;
	//历史推送list
	private ArrayList jpushHistoryList,jpushNoticeHistoryList;
	//消息类型Adapter
    JPushHistoryListAdapt jPushHistoryListAdapt,jPushNoticeHistoryListAdapt;
	private TextView mTitleTv;
	private Button back_btn,right_btn;
	private int tempday;
	private int tempmonth;
	private int tempyear;
	/**
	 * Calendar.getInstance captures the time once, when the activity object is built, so every
	 * load in initData queries that same day even if the screen stays open past midnight.
	 */
	Calendar c = Calendar.getInstance();
	private String tempym = "";
	PushMsgDao pdao = null;
	/**
	 * Result of the last query in initData: a list of HashMaps keyed by column name, replaced on
	 * each load.
	 */
	private ArrayList pushMsgList;
	String httpUrl = null;
	/**
	 * Stays 0 until the first load is requested, then is 1 for the message page and 2 for the
	 * notice page; clear_empty uses it to pick which title to rebuild.
	 */
	int MsgUseType = 0;
	private RelativeLayout msg_networklayout,activity_networklayout;
	private ImageView msg_networkerror,activity_networkerror;
	private TextView msg_tv_error,activity_tv_error;
	private ViewPagerAdapter mAdapter;
	/**
	 * Overwritten with the clicked row's url column just before it is passed to EventActivity.
	 */
	String img_url = "http://m.installment.example/spage/css/images/iphone/share.jpg";
	ViewPager mPager;//页卡内容
	/**
	 * Holds the two inflated pages in order, with the message page at index 0 and the notice page
	 * at index 1. ViewPagerAdapter reads pages from here, so this order must match the tab indices
	 * used by the pager and tab listeners.
	 */
	List mList = new ArrayList();
    private RadioGroup mTab;
    RadioButton mMessageButton;
    RadioButton mActivityButton;
    private View msgView = null,activityView = null;
    private static final int MSG_UPDATE_ALIAS = 1001;
	private static final int MSG_UPDATE_TAGS = 1002;
	private String str_title = "我的消息";
	/**
	 * Created on the main thread, so posted loads run on the UI thread after the current callback
	 * returns. Both message codes lead to initData with msg.obj unboxed as the use type, and every
	 * sender in this class uses MSG_UPDATE_ALIAS.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_ALIAS:
				Log.d(TAG, "init msg in handler."+msg.obj);
				initData((Integer) msg.obj);
				break;
			case MSG_UPDATE_TAGS:
				LogUtil.d(TAG, "init notice in handler.");
				LogUtil.d(TAG, "设置 tags:"+msg.obj);
				initData((Integer) msg.obj);
				break;
			default:
				LogUtil.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	/**
	 * Reloads one page from the database. Use type 1 clears the message list and queries tab type
	 * "0"; use type 2 clears the notice list and queries tab type "1". Any other value clears
	 * nothing, adds no rows and falls into the notice branch of the UI update below.
	 */
	final void initData(int useType){
		tempyear = c.get(Calendar.YEAR);
		tempmonth = c.get(Calendar.MONTH) + 1;
		tempday = c.get(Calendar.DATE);
		tempym = tempyear + "" + tempmonth;
		// A user who is not logged in queries as user "0".
		int userId = 0;
		if(BaseApplication.userInfo.isLogin()){
			userId = BaseApplication.userInfo.getUserId();
		}else{
			userId = 0;
		}
		String tabtype = "0";

		//历史推送list清空
		if(useType == 1){
			jpushHistoryList.clear();
			tabtype = "0";
		}
		if(useType == 2){
			jpushNoticeHistoryList.clear();
			tabtype = "1";
		}
		// The date key is built without zero padding, so a month of 3 and a day of 7 give a key
		// ending in "-3-7", not "-03-07".
		pushMsgList = pdao.queryMessages(userId+"",tempyear+"-"+tempmonth+"-"+tempday,tabtype);   
		if(pushMsgList != null){
			LogUtil.d(TAG,"消息总数："+pushMsgList.size());
			if(pushMsgList.size() > 0){
				for(int i=0;i < pushMsgList.size();i++){
					// Columns go into PageInfo setters whose names do not match: userid to total,
					// msgid to title, title to date, tabtype to summary, msgtype to imageUrl,
					// is_red to size, job_id to offset, content to source, nowdate to note and url
					// to tag. The click handlers read them back through the same mapping.
					HashMap map = (HashMap)pushMsgList.get(i);
					PageInfo pi = new PageInfo();
					
					// The casts and toString calls throw on a missing value, so every column
					// except title must be present; a null title becomes an empty string.
					pi.setTotal(((Integer) map.get("userid")).intValue());
					pi.setTitle(map.get("msgid").toString());
					if(map.get("title") != null){
						pi.setDate(map.get("title").toString());
					}else{
						pi.setDate("");
					}
					pi.setSummary(map.get("tabtype").toString());
					pi.setImageUrl(map.get("msgtype").toString());
					pi.setSize(((Integer) map.get("is_red")).intValue());
					pi.setOffset(((Integer) map.get("job_id")).intValue());
					pi.setSource(map.get("content").toString());
					pi.setNote(map.get("nowdate").toString());
					pi.setTag(map.get("url").toString());
					if(useType == 1){
						jpushHistoryList.add(pi);
					}
					if(useType == 2){
						jpushNoticeHistoryList.add(pi);
					}
				}
			}
		}
		if(useType == 1){
			//数据设置
			if(isRefresh){
				isRefresh = false;
			}
			// The title shows the label plus the row count; for example, three rows give the label
			// followed by "(3)".
			str_title = getResources().getString(R.string.mj_history_tab)+"("+jpushHistoryList.size()+")";
			jPushHistoryListAdapt.setDataResour(jpushHistoryList);
			jPushHistoryListAdapt.notifyDataSetChanged();
			if(jPushHistoryListAdapt.getCount() == 0){//list数据为空出错
				// An empty result reuses the error layout, but with the empty-list text instead of
				// the network text.
				msg_tv_error.setText(getResources().getString(R.string.listViewIsNull));
				msg_networklayout.setVisibility(View.VISIBLE);
			}else{
				msg_networklayout.setVisibility(View.GONE);
			}
		}else{
			if(isRefresh){
				isRefresh = false;
			}
			str_title = getResources().getString(R.string.mj_notice_tab)+"("+jpushNoticeHistoryList.size()+")";
			jPushNoticeHistoryListAdapt.setDataResour(jpushNoticeHistoryList);
			jPushNoticeHistoryListAdapt.notifyDataSetChanged();
			
			if(jPushNoticeHistoryListAdapt.getCount() == 0){
				activity_tv_error.setText(getResources().getString(R.string.listViewIsNull));
				activity_networklayout.setVisibility(View.VISIBLE);
			}else{
				activity_networklayout.setVisibility(View.GONE);
			}
		}
		mTitleTv.setText(str_title);
	}
	/**
	 * Binds the title bar, builds the two pager pages from the same layout and wires the tab,
	 * swipe, retry and row-click listeners, then queues the first load or shows the offline state.
	 * Both pages inflate hotshare_item, so each page widget must be looked up through msgView or
	 * activityView rather than through the activity.
	 */
	private void initViews(){
		//title 
		mTitleTv = (TextView)findViewById(R.id.top_title);
		str_title = getResources().getString(R.string.mj_history_tab);
		mTitleTv.setText(getResources().getString(R.string.mj_history_tab));
		//返回键
        back_btn = (Button)findViewById(R.id.top_left_btn);
        //显示
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(this);
        //刷新键
        right_btn = (Button)findViewById(R.id.top_right_btn);
        //设置正常模式右上角图标
        right_btn.setText("清空");
        //显示
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(this);
        
        msgView = LayoutInflater.from(CustomOpenJpushActivity.this).inflate(R.layout.hotshare_item, null);
        activityView = LayoutInflater.from(CustomOpenJpushActivity.this).inflate(R.layout.hotshare_item, null);
		mPager = (ViewPager) findViewById(R.id.vPager);
        mTab = (RadioGroup) findViewById(R.id.tabgroup);
        mMessageButton = (RadioButton) findViewById(R.id.tab_new);
        mActivityButton = (RadioButton) findViewById(R.id.tab_hot);
        mList.add(msgView);
        mList.add(activityView);
        mAdapter = new ViewPagerAdapter(CustomOpenJpushActivity.this);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		int[] pageCounts = new int[mList.size()];
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页卡切换监听

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is the idle scroll state, so the matching tab is checked only once a
				// swipe settles. Checking a tab that was not already checked fires the RadioGroup
				// listener below, which queues the reload.
				if(arg0 == 0){
					switch (mPager.getCurrentItem()) {
					case 0:
						mMessageButton.setChecked(true);
						MsgUseType = 1;
						break;
					case 1:
						mActivityButton.setChecked(true);
						MsgUseType = 2;
						break;
					}
				}
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
		// A tap on an unchecked tab fires both this click listener and the group's check listener,
		// so two loads are queued. initData clears its list first, so the rows do not end up
		// doubled.
		mMessageButton.setOnClickListener(new MyOnClickListener(0));
        mActivityButton.setOnClickListener(new MyOnClickListener(1));
		// Reached by taps and by the setChecked calls from the swipe listener; it moves the pager,
		// sets the use type and queues a load through mHandler.
		mTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.tab_new:
					mPager.setCurrentItem(0);
					MsgUseType = 1;
					mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
					break;
				case R.id.tab_hot:
					mPager.setCurrentItem(1);
					MsgUseType = 2;
					mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
					break;
				}
			}
		});
		
		//历史推送list清空
		jpushHistoryList = new ArrayList();
		jpushNoticeHistoryList = new ArrayList();
		
		// Both pages use the same IDs, so each widget is looked up in its own inflated view.
		mCustomListView = (ListView)msgView.findViewById(R.id.lv_list_refresh);
		mNoticeCustomListView = (ListView)activityView.findViewById(R.id.lv_list_refresh);
		//网络错误layout
		msg_networklayout = (RelativeLayout)msgView.findViewById(R.id.errorrefresh);
		msg_networkerror = (ImageView)msgView.findViewById(R.id.networkerror);
		msg_tv_error = (TextView)msgView.findViewById(R.id.tv_error);
		// Both error images share R.id.networkerror, and onClick tells them apart by reference.
		msg_networkerror.setOnClickListener(this);
		//网络错误layout
		activity_networklayout = (RelativeLayout)activityView.findViewById(R.id.errorrefresh);
		activity_networkerror = (ImageView)activityView.findViewById(R.id.networkerror);
		activity_tv_error = (TextView)activityView.findViewById(R.id.tv_error);
		activity_networkerror.setOnClickListener(this);
		
		//消息类型Adapter
		jPushHistoryListAdapt = new JPushHistoryListAdapt(CustomOpenJpushActivity.this,jpushHistoryList);
		mCustomListView.setAdapter(jPushHistoryListAdapt);
		//historyListview点击事件
	    mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	 public void onItemClick(AdapterView parent, View view,int position, long id)
		     {
	    		PageInfo pageinfo = null;
	    		// A bare TextView row carries its PageInfo in its own tag; any other row carries
	    		// it in the tag of its name child (the adapter tags it there).
	    		if(view instanceof TextView){
					pageinfo = (PageInfo)view.getTag();
		        }else{
		        	TextView textview = (TextView)view.findViewById(R.id.name);
				    pageinfo = (PageInfo)textview.getTag();
		        }
	    		
	    		if(pageinfo != null){
	    			String con = pageinfo.getSource(); 
		    		String time = pageinfo.getTag(); 
		    		String type = pageinfo.getTitle(); 
		    		//数据库更新
		    	      try{
		    	         // Through the column mapping, the arguments are tabtype, msgid, content
		    	         // and url. A failure is only printed, and the row is still marked below.
		    	         pdao.updateMessage(pageinfo.getSummary(),type,con,time);
		    	       }
		    	      catch(Exception e){
		    	        e.printStackTrace();
		    	      }	
		    	      // Sets the in-memory is_red value to 1 whether or not the database update
		    	      // succeeded, so the list holds that value when notifyDataSetChanged redraws
		    	      // it.
		    	      pageinfo.setSize(1);
		    	      //通知adapter刷新(根据item选择更新操作)
		    	      jPushHistoryListAdapt.notifyDataSetChanged();
			    	AlertDialog.Builder dialog = new AlertDialog.Builder(CustomOpenJpushActivity.this);
			    	dialog.setMessage(pageinfo.getSource());
			    	//监听退出键
			    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			            @Override
			            public boolean onKey(DialogInterface dialog, int keyCode,
			                    KeyEvent event) {
			                boolean result = false;
			                
			                // Only the first back key event closes the dialog; auto-repeat events
			                // are not consumed.
			                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event
			                        .getRepeatCount() == 0)) {
			                    dialog.dismiss();
			                    result = true;
			                }
			                
			                return result;
			            }
			        });
			    	dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					});
			    	// Showing a dialog for an activity that is finishing fails for lack of a valid
			    	// window, so the dialog is skipped in that case.
			    	if(!CustomOpenJpushActivity.this.isFinishing()){
			    		dialog.create().show();
			    	}
	    		}
		    	
		     }
		 });
	    
	  //消息类型Adapter
		jPushNoticeHistoryListAdapt = new JPushHistoryListAdapt(CustomOpenJpushActivity.this,jpushNoticeHistoryList);
		mNoticeCustomListView.setAdapter(jPushNoticeHistoryListAdapt);
		//historyListview点击事件
	    mNoticeCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	 public void onItemClick(AdapterView parent, View view,int position, long id)
		     {
	    		 
	    		PageInfo pageinfo = null;
	    		// Same row lookup as the message list: the PageInfo sits in the TextView's own tag
	    		// or in its name child's tag.
	    		if(view instanceof TextView){
					pageinfo = (PageInfo)view.getTag();
		        }else{
		        	TextView textview = (TextView)view.findViewById(R.id.name);
				    pageinfo = (PageInfo)textview.getTag();
		        }
	    		if(pageinfo != null){
	    			String con = pageinfo.getSource(); 
		    		String time = pageinfo.getTag(); 
		    		String type = pageinfo.getTitle(); 
		    		//数据库更新
		    	      try{
		    	         pdao.updateMessage(pageinfo.getSummary(),type,con,time);
		    	       }
		    	      catch(Exception e){
		    	        e.printStackTrace();
		    	      }	
		    	      pageinfo.setSize(1);
		    	      //通知adapter刷新(根据item选择更新操作)
		    	      jPushNoticeHistoryListAdapt.notifyDataSetChanged();
			    	// A row of tab type "1" with non-empty content opens EventActivity, with the
			    	// content as the page URL and the url column as the image URL. The notice page
			    	// queries tab type "1", so its rows normally take this branch. Other rows fall
			    	// back to the dialog.
			    	if("1".equals(pageinfo.getSummary())&& !"".equals(pageinfo.getSource())){
			    		String url = pageinfo.getSource();
			    		img_url = pageinfo.getTag();
			    		Intent intent = new Intent(CustomOpenJpushActivity.this,EventActivity.class);
			    		intent.putExtra("event_id", 1);
			    		intent.putExtra("url", url);
			    		intent.putExtra("img_url", img_url);
			    		// With CLEAR_TOP, if an EventActivity already exists in the task, the
			    		// activities above it are cleared instead of a second one being stacked.
			    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		startActivity(intent);
					}else{
						AlertDialog.Builder dialog = new AlertDialog.Builder(CustomOpenJpushActivity.this);
				    	dialog.setMessage(pageinfo.getSource());
				    	//监听退出键
				    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				            @Override
				            public boolean onKey(DialogInterface dialog, int keyCode,
				                    KeyEvent event) {
				                boolean result = false;
				                
				                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event
				                        .getRepeatCount() == 0)) {
				                    dialog.dismiss();
				                    result = true;
				                }
				                
				                return result;
				            }
				        });
				    	dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								return;
							}
						});
						if(!CustomOpenJpushActivity.this.isFinishing()){
				    		dialog.create().show();
				    	}
					}
	    		}
		    	
		     }
		 });
	    
	    // The first message-page load is queued only when online. Offline, both pages show the
	    // network error, and nothing loads until a tab or a retry image is used.
	    if(NetUtil.isConnnected(this)){
	    	MsgUseType = 1;
	    	mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
	    }else{//没有网络显示为空
			msg_networkerror.setBackgroundResource(R.drawable.networkerror);
			msg_tv_error.setText(getResources().getString(R.string.networkerror));
			//网络没有显示layout
			msg_networklayout.setVisibility(View.VISIBLE);
			activity_networkerror.setBackgroundResource(R.drawable.networkerror);
			activity_tv_error.setText(getResources().getString(R.string.networkerror));
			//网络没有显示layout
			activity_networklayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 点击清空事件
	 */
	public void clear_empty(){
		// Deletes every stored message of the user (user "0" when logged out). Only if the DAO
		// reports success does it empty both lists and show the empty-list layout on both pages.
		// The title count is rebuilt only for the current use type, so while MsgUseType is still 0
		// the title keeps its earlier text.
		int userId = 0;
		if(BaseApplication.userInfo.isLogin()){
			userId = BaseApplication.userInfo.getUserId();
		}else{
			userId = 0;
		}
		boolean flag = pdao.deleteMessages(userId+"");
		if(flag){
			jpushHistoryList.clear();
	        jpushNoticeHistoryList.clear();
	        if(MsgUseType == 1){
	        	str_title = getResources().getString(R.string.mj_history_tab)+"("+jpushHistoryList.size()+")";
	        }
	        if(MsgUseType == 2){
	        	str_title = getResources().getString(R.string.mj_notice_tab)+"("+jpushNoticeHistoryList.size()+")";
	        }
			mTitleTv.setText(str_title);
			//数据设置
	        jPushHistoryListAdapt.setDataResour(jpushHistoryList);
	        jPushHistoryListAdapt.notifyDataSetChanged();
			if(jPushHistoryListAdapt.getCount() == 0){//list数据为空出错
				msg_tv_error.setText(getResources().getString(R.string.listViewIsNull));
				msg_networklayout.setVisibility(View.VISIBLE);
			}
			jPushNoticeHistoryListAdapt.setDataResour(jpushNoticeHistoryList);
			jPushNoticeHistoryListAdapt.notifyDataSetChanged();
			
			if(jPushNoticeHistoryListAdapt.getCount() == 0){
				activity_tv_error.setText(getResources().getString(R.string.listViewIsNull));
				activity_networklayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Required by BaseActivity; getActivityName reports the log tag.
	 */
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
		switch(v.getId()){
		//返回
         case R.id.top_left_btn:
         	finish();
         	break;
         //历史推送list清空
         case R.id.top_right_btn:{
        	 clear_empty();
         }
         	break;
         case R.id.networkerror:{
        	 if(NetUtil.isConnnected(this)){//判断是否有网络
        		 // The clicked view is compared with msg_networkerror to choose the page. Only
        		 // that page's error layout is hidden before its reload is queued.
        		 MsgUseType = (v == msg_networkerror) ? 1 : 2;
        		 if(MsgUseType == 1){
        			//网络显示layout
     			    msg_networklayout.setVisibility(View.GONE);
        		 }else{
        		   //网络显示layout
    			   activity_networklayout.setVisibility(View.GONE);
        		 }
        		 
      		   mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
			}else{//没有网络显示为空
				// Still offline, so both pages show the network error again.
				msg_networkerror.setBackgroundResource(R.drawable.networkerror);
				 msg_tv_error.setText(getResources().getString(R.string.networkerror));
				//网络没有显示layout
				msg_networklayout.setVisibility(View.VISIBLE);
				
				activity_networkerror.setBackgroundResource(R.drawable.networkerror);
				activity_tv_error.setText(getResources().getString(R.string.networkerror));
				//网络没有显示layout
				activity_networklayout.setVisibility(View.VISIBLE);
			}
         }
         break;
		};
		
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.history);
		
		// The DAO is opened before initViews, because initViews can queue a load that queries it;
		// that load runs after onCreate returns.
		pdao = new PushMsgDao(this);
		pdao.openDatabase();
		
		initViews();
		
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				if (bundle.getString(JPushInterface.EXTRA_MSG_ID) != null)
                {
                    bundle.getString(JPushInterface.EXTRA_MSG_ID);
                }
                if (bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) != null)
                {
                    bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                }
                if (bundle.getString(JPushInterface.EXTRA_ALERT) != null)
				{
					bundle.getString(JPushInterface.EXTRA_ALERT);
				}
				// Only intents with the notification-received action log the notification ID.
				if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
				{
					Log.d(TAG, "[CustomOpenJpushActivity] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				}
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		// The DAO is closed before the superclass teardown runs.
		if(pdao != null){
			pdao.close();
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity on its down event and consumes it, so the superclass
		// never sees it.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ViewPager的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter{
	
		/**
		 * Keeps the activity so that it can read mList; the two pages are built once in initViews
		 * and reused.
		 */
		ViewPagerAdapter(CustomOpenJpushActivity activity){
			
			this.activity = activity;
		}
		
		final CustomOpenJpushActivity activity ;

		@Override
		public int getCount() {
			return activity.mList.size();
		}

		/**
		 * Returns the page view itself as the key, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView((View)activity.mList.get(arg1));
			return activity.mList.get(arg1);
		}

		/**
		 * Removes the same view that instantiateItem added, so the page can be added again when
		 * the pager needs it.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView((View)activity.mList.get(arg1));
			
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {			
		}

		/**
		 * No pager state is saved, and restoreState ignores its input, so the pager always
		 * rebuilds from mList.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {			
		}

		@Override
		public void finishUpdate(View arg0) {			
		}		
	}
	
	/**
	 * 头标点击监听 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Pager index of this tab: 0 maps to use type 1, and any other index maps to use type 2.
		 */
		private int index=0;
		public MyOnClickListener(int i) {
			index=i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
			
			if(index == 0){
				MsgUseType = 1;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
				
			}else{
				MsgUseType = 2;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ALIAS,MsgUseType));
			}
		}
	};


}
