/*
 * Shows the user's points screen: a header view inside a pull-to-refresh list holds the point
 * total and three task rows, whose icons change once the server marks each task done. onCreate
 * builds the views and wires the clicks, then either shows the network-error layout or calls
 * initData. initData fetches the points record on a background task and fills the shared stu_*
 * fields, which onPostExecute and onClick later read. Returning from the info or lottery screens
 * with a true "result" extra reloads the data, and leaving by the back button or back key sets
 * result code 1 with result=true.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.model.FilterState;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.RefreshListener;

import java.util.HashMap;
import java.util.Map;

public class MyIntegralActivity extends BaseFragmentActivity implements OnClickListener{

	private final static String TAG = "MyIntegralFragment";	
	
	private Button back_img;//返回按钮
	/**
	 * True when a load comes from pull-to-refresh or the error-image retry; it makes the load use
	 * the list's refresh indicator instead of the loading dialog, and onPostExecute resets it.
	 */
	boolean isRefresh=false;
	private TextView mTitleTv;
	private Button my_integral_draw;	//抽奖
	private View mHeadView;
	private RelativeLayout mMyIntegralInfoLayout, mMyIntegralStuAttestationLayout,mMyIntegralCommentLayout;
	private FrameLayout fragement_main_control;
	private MyIdentificationActivity mMyIdentificationFragment;

	CustomListView mCustomListView;
	TextView tv_jf_info;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute and onClick; they keep their previous values when a response does not carry
	 * code 200.
	 */
	int stu_jf=0;
	boolean stu_zl=false;
	boolean stu_rz=false;
	boolean stu_pl=false;

	ImageView integral_stru_pl, integral_stru_rz, integral_stru_zl;
	
	RelativeLayout networklayout;
	ImageView networkerror;
	TextView tv_error;

	/**
	 * Filled from the record's label only when the response code is 200.
	 */
	String integralMessage="";//积分说明

	/**
	 * Each call queues a new AsyncTask through putAsyncTask, so a refresh, a retry and a return
	 * from another screen each start a separate request for the same uid.
	 */
	final void initData() {

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			Map paramMap=null;
			@Override
			protected Boolean doInBackground(final Void... params) {
				//参数
				paramMap = new HashMap();
				paramMap.put("uid", BaseApplication.userInfo.getUid()+"");
				LogUtil.d(TAG, "参数："+paramMap);
				//向服务器请求数据
				String responseStr = JsonResolveUtils.GetJson("http://api.shop.example/intergral",paramMap);
				// A null response counts as a failed request, so onPostExecute shows the error
				// layout instead of the point values.
				if (responseStr == null) {
					return Boolean.valueOf(false);
				}
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					FilterState mCouponsInfo = JsonResolveUtils.getIntegralInfo(responseStr);
					if (mCouponsInfo != null) {
						// getCount() acts as a status code, and only 200 copies the values. Any
						// other code still returns true, so the screen shows the previous values:
						// a first load that answers 404 shows "0" with no task icons changed.
						if(mCouponsInfo.getCount()==200){
							integralMessage=mCouponsInfo.getLabel();
							stu_jf=mCouponsInfo.getIndex();
							stu_zl=mCouponsInfo.isSelected();
							stu_rz=mCouponsInfo.isExpanded();
							stu_pl=mCouponsInfo.isEnabled();
						}
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					return Boolean.valueOf(false);
				}

				return Boolean.valueOf(true);
			}

			@Override
			protected void onPostExecute(final Boolean isSuccess) {
				super.onPostExecute(isSuccess);
				//取消加载框
				if(!isRefresh){
					dismissLoadingDialog();
				}
				
				if(isRefresh){
					isRefresh=false;
					mCustomListView.onRefreshComplete();
				}
				if (isSuccess) {
					networklayout.setVisibility(View.GONE);
					tv_jf_info.setText(stu_jf+"");
					// Icons are only switched to the done image and never switched back, so a task
					// that the server later reports as not done keeps the icon from an earlier
					// load.
					if(stu_zl){
						integral_stru_zl.setImageResource(R.drawable.korean_tips_ic);
					}
					if(stu_rz){
						integral_stru_rz.setImageResource(R.drawable.korean_tips_ic);
					}
					if(stu_pl){
						integral_stru_pl.setImageResource(R.drawable.korean_tips_ic);
					}
				} else {
					// On failure the values already on screen stay, and the error layout is shown
					// over them.
					networkerror.setBackgroundResource(R.drawable.net_bad);
					tv_error.setText(getResources().getString(R.string.service_is_down));
					networklayout.setVisibility(View.VISIBLE);
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isRefresh) {
					showLoadingDialog(getResources().getString(R.string.integrallist_loading), true);
				}

			}
		});
	}

	private void initEvents() {
		back_img.setOnClickListener(this);
		my_integral_draw.setOnClickListener(this);
		mMyIntegralInfoLayout.setOnClickListener(this);
		mMyIntegralStuAttestationLayout.setOnClickListener(this);
		mMyIntegralCommentLayout.setOnClickListener(this);
		networkerror.setOnClickListener(this);
	}
	 
	private void initViews() {

		mCustomListView=(CustomListView) findViewById(R.id.list);
		 // 实例化一个用来显示的view
 		mHeadView = getLayoutInflater().inflate(R.layout.my_integral_list_head_layout2, null);

		mTitleTv = (TextView)findViewById(R.id.head_name_text);
		mTitleTv.setText(R.string.my_integra_name);
		
		back_img = (Button)findViewById(R.id.head_button_left);
		back_img.setVisibility(View.VISIBLE);

		
		my_integral_draw = (Button)mHeadView.findViewById(R.id.my_integral_draw);
		
		mMyIntegralInfoLayout = (RelativeLayout)mHeadView.findViewById(R.id.integral_stru_1);//购物地址
		mMyIntegralStuAttestationLayout = (RelativeLayout)mHeadView.findViewById(R.id.integral_stru_2);//学生证
		mMyIntegralCommentLayout = (RelativeLayout)mHeadView.findViewById(R.id.integral_stru_3);//商品评论
		
		tv_jf_info=(TextView) mHeadView.findViewById(R.id.tv_jf_info);
		
		integral_stru_rz=(ImageView)mHeadView.findViewById(R.id.integral_stru_rz);
		integral_stru_zl=(ImageView) mHeadView.findViewById(R.id.integral_stru_zl);
		integral_stru_pl=(ImageView) mHeadView.findViewById(R.id.integral_stru_pl);
		// 把headview添加到listview上 
		
		mCustomListView.addHeaderView(mHeadView);
		// 设置上拉刷新为false
		mCustomListView.setCanLoadMore(false);
		// No adapter rows are supplied; the header is the list's content.
		mCustomListView.setAdapter(null);
		// 设置监听器
		mCustomListView.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				// Marks the load as a refresh before initData so onPreExecute skips the loading
				// dialog.
				isRefresh=true;
				initData();  
			}
		});
		
		networklayout = (RelativeLayout) findViewById(R.id.init_load_layout);
		networkerror = (ImageView) findViewById(R.id.net_bad);
		tv_error = (TextView) findViewById(R.id.tv_error);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG,"onActivityResult2 requestCode:"+requestCode+",resultCode:"+resultCode);
		/**
		 * 跳转完善个人信息 界面返回 true 刷新数据
		 */
		if((requestCode == 1 || requestCode == 2) && resultCode == 1 && data != null){
			boolean result = data.getBooleanExtra("result", false);
			if(result){
				initData();
				LogUtil.d(TAG,"完善个人信息 result:"+result);
			}
		}
		/**
		 * 跳转积分抽奖对话框 界面返回 true 刷新数据
		 */
		if(requestCode == 4 && resultCode == 1 && data != null){
			boolean result = data.getBooleanExtra("result", false);
			if(result){
				initData();
				LogUtil.d(TAG,"积分抽奖对话框 result:"+result);
			}
		}
	}  
	@Override
	public void onClick(View v) {
		getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.head_button_left:
			//返回（是否刷新之前数据）
			Intent intent = new Intent();  
			intent.putExtra("result", true);  
			setResult(1, intent); 
			defaultFinish();
			break;
		case R.id.my_integral_draw:
			// The total is read back from the displayed text rather than from stu_jf. For example,
			// "85" parses to 85, below 100, so the toast shows; "120" opens the lottery with
			// request code 4.
			if(tv_jf_info.getText().equals("0")){
				ShowToast.showCustom(this,mMyIntegralCommentLayout,"当前积分不足100,努力赚积分哦！",0);
			}else if((tv_jf_info.getText().toString()!=null)&&(Integer.parseInt(tv_jf_info.getText().toString())<100)){
				ShowToast.showCustom(this,mMyIntegralCommentLayout,"当前积分不足100,努力赚积分哦！",0);
			}else{
				//前往抽奖对话框
				startActivityForResult(new Intent(this, MyIntegralLotteryActivity.class), 4);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			}
			
			break;
		
			//完善个人信息
		case R.id.integral_stru_1:
			// stu_zl true means the server already reports this task as done, so the screen only
			// shows a toast instead of opening the form.
			if(!stu_zl){
				//前往完善个人信息 界面 等待返回
				startActivityForResult(new Intent(this, MyInformationActivity.class), 1);
			}else{
				ShowToast.showCustom(this,mMyIntegralCommentLayout,"收货地址已认证！",0);
			}
			 
			break;
		case R.id.integral_stru_2:
			if(!stu_rz){
				startActivityForResult(new Intent(this, MyInformationActivity.class), 2);
			}else{
				ShowToast.showCustom(this,mMyIntegralCommentLayout,"学生认证已认证！",0);
			}
			
			break;
		case R.id.integral_stru_3:
			if(!stu_pl){
				// Started without a request code, so finishing a review there does not reload this
				// screen through onActivityResult.
				startActivity(new Intent(this,MyOrderNew.class));
			}else{
				ShowToast.showCustom(this,mMyIntegralCommentLayout,"商品评论已获取积分！",0);
			}
			
			break;
		case R.id.net_bad:
			// Retry from the error image: with no network it stays on the error layout; otherwise
			// it loads as a refresh, so no loading dialog appears.
			if(!NetUtil.isConnnected(this)){
				networkerror.setBackgroundResource(R.drawable.refresh_btn_press);
				networklayout.setVisibility(View.VISIBLE);
			}else{
				isRefresh=true;
				networklayout.setVisibility(View.GONE);
				initData();
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_list_fragment);
		
		initViews();
		initEvents();
		networkerror.setOnClickListener(this);
		// Without a connection no request is made, and the error layout waits for a tap on the
		// error image.
		if(!NetUtil.isConnnected(this)){
			networkerror.setBackgroundResource(R.drawable.refresh_btn_press);
			networklayout.setVisibility(View.VISIBLE);
		}else{
			initData();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The back key repeats the head back button's result so the caller can reload; other keys
        // and actions go to the default handling.
        boolean rb = false; 
		//处理事件 
        if(event.getAction() == KeyEvent.ACTION_DOWN){  
            switch(keyCode){  
            case KeyEvent.KEYCODE_BACK:  
                //该处写按下返回键的处理  
            	Intent intent = new Intent();  
    			intent.putExtra("result", true);  
    			setResult(1, intent); 
    			defaultFinish(); 
                rb = true;  
                break;  
        }  
      }  
        if(!rb){  
            //如果自己没处理就交给系统处理  
            rb = super.onKeyDown(keyCode, event);  
        }  
        return rb;  
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	

}
