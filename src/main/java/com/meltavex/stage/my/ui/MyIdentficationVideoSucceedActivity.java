/*
 * Shows the details of an already-booked video verification and, for certain statuses, refreshes
 * them from the server. onCreate reads the status from the intent and builds the views; then
 * initVideoData checks connectivity. getVideoData first shows the cached author name and content,
 * then starts a background request. The request's outcome becomes a Message posted to the handler,
 * which stores and shows the reply, shows an error toast, or forces a logout and opens the login
 * screen. The back button, the OK button and the back key each return result code 200 with
 * result=true.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.model.ReplyInfo;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.MyDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频认证已预约详情页面
 */
public class MyIdentficationVideoSucceedActivity  extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MyIdentficationVideoSucceedActivity";

	private TextView mTitleTv;//标题
	private Button btn_back;
	
	private Button my_result_ok_btn;

	private Bundle bundle = null;
	private String str_message = "";//信息
	private String video_time = "";//预约成功时间
	private TextView tv_message;//提示信息
	private TextView tv_des_name;//时间描述
	Handler lvHandler = null;
	/**
	 * Controls the loading dialog: initVideoData sets it to false so onPreExecute shows the
	 * dialog, and onPostExecute dismisses the dialog once and sets the flag to true.
	 */
	boolean isRefresh = false;
	/**传过来的视频认证状态，为2、3、4时从后台获取预约信息*/
	private int auth_video_status = 0;
	
	private Intent intent = null;
	
	/**
	 * Filled on the background thread, then passed to the handler through message.obj in
	 * onPostExecute.
	 */
	ReplyInfo identificationVideoInfo = null;
	/**视频认证请求成功*/
	public static final int INFORMATION_VIDEO_SERVER_OK_CODE = 1;
	/** 视频认证请求数据失败 */
	public static final int INFORMATION_VIDEO_SERVER_FAILURE_CODE = 2;
	/** 视频认证接口返回错误 */
	public static final int INFORMATION_VIDEO_FAILURE_CODE = 3;
	/** 服务器返回，需要登录 */
	public static final int INFORMATION_VIDEO_SERVER_LOGIN_CODE = 4;
	
	/** 跳转登录界面的RequestCode */
	private final static int MyIdentficationVideoSucceedActivity_To_LoginActivity = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_result);
		intent = getIntent();
		// The handler field is built by a field initializer, which runs before onCreate, so it is
		// already non-null here.
		lvHandler = getlvHandler;
		if(intent != null){
			auth_video_status = intent.getIntExtra("auth_video_status", 0);
		}
		
		 initViews();
	    initEvents();
	    
	    initVideoData();
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public String getActivityName() {
		return TAG;
	}
	
	private void initEvents(){
		btn_back.setOnClickListener(this);
		my_result_ok_btn.setOnClickListener(this);
	}
	
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.title_name);
		mTitleTv.setText("查看已预约");
		btn_back = (Button)findViewById(R.id.title_back);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_message = (TextView)findViewById(R.id.tv_message);
		tv_des_name = (TextView)findViewById(R.id.tv_des_name);
		// Fills the description with empty placeholders until getVideoData replaces them with
		// cached or server values.
		tv_des_name.setText(Html.fromHtml(this.getString(R.string.information_video_sever_des_name,"",""+video_time)));//刷新已预约界面,给控件传值
		if(!("".equals(str_message))){//提示信息不为空时显示
			tv_message.setText(""+str_message);
		}
		my_result_ok_btn = (Button)findViewById(R.id.my_result_ok_btn);
		
	}

	/**从后台获取预约信息数据*/
	public void initVideoData(){
		// Without a network connection only a toast is shown, and neither the cached values nor
		// the server request are applied.
		if (!NetUtil.isConnnected(MyIdentficationVideoSucceedActivity.this)) {
    		ShowToast.showCustom(MyIdentficationVideoSucceedActivity.this, this.getResources().getString(R.string.send_failure)+"", Toast.LENGTH_SHORT);
	    } else {
	    	isRefresh = false;
	    	getVideoData();
	    }
	}
	
	private void getVideoData(){
		// Values cached by an earlier successful load are shown at once. A null field becomes an
		// empty string, and the author name gets a ':' prefix.
		String strAuthAdmin = "",strAuthContent = "";
		if(BaseApplication.userInfo.getVideoAuthorName() != null){
			strAuthAdmin = BaseApplication.userInfo.getVideoAuthorName();
		}
		if(BaseApplication.userInfo.getVideoAuthContent() != null){
			strAuthContent = BaseApplication.userInfo.getVideoAuthContent();
		}
		tv_des_name.setText(Html.fromHtml(this.getString(R.string.information_video_sever_des_name,":"+strAuthAdmin,""+strAuthContent)));//刷新已预约界面,给控件传值
		// Only statuses 2, 3 and 4 trigger a server request. Any other status, including the
		// default 0 when the extra is missing, leaves just the cached text.
		if(auth_video_status == 2 ||auth_video_status == 3 
				||auth_video_status == 4){
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			    	  Map paramMap = null;
			    	  ApiResult mresult = null;
			    	  @Override
				      protected Boolean doInBackground(Void... arg0) {
				    	  
			    		  paramMap = new HashMap();
			  			  paramMap.put("uid", BaseApplication.userInfo.getUid() + "");
			  			  paramMap.put("token", BaseApplication.userInfo.getToken() + "");
			  			  paramMap.put("client", "android");
			  			  LogUtil.d(TAG, "参数：" +paramMap.keySet());
			  			  
			  			  String result = JsonResolveUtils.GetJson("https://int.installment.example/audit/v2/read", paramMap);
			  			  
			  			  LogUtil.d(TAG, "result:" + result);
			  			 
			  			  // The task yields true only when the raw reply is non-null, ApiResult
			  			  // parses it and a ReplyInfo can be extracted. A JsonParseException falls
			  			  // through to false.
			  			  if(result==null)
			  				  return false;
			  			  else
			  			  {
			  				try {
								mresult = ApiResult.parse(result);
								if(mresult==null)
				  					return false;
				  				else 
				  				{
				  					identificationVideoInfo = JsonResolveUtils.getIdentificationVideoInfo(result);	
				  					if(identificationVideoInfo != null){
				  						return true;
				  					}else{
				  						return false;
				  					}
				  				}
							} catch (JsonParseException e) {
								e.printStackTrace();
							}
			  				return false;
			  			  }
				      }
					  @Override 
			         protected void onPostExecute(Boolean result)
					  {
						  super.onPostExecute(result);
						  
						  if(isRefresh == false)
				 			{
				 				dismissLoadingDialog();
				 				isRefresh = true;
				 			}
						  
						  // A true result is routed by the API code: 200 posts the ReplyInfo as
						  // OK, -1 posts the server message as a login request, and any other code
						  // posts it as a failure. A false result posts a fixed failure text.
						  if(result)
						  {
							  if(mresult.getCode() == 200)
							  {
								  Message message=new Message();
								  message.what=INFORMATION_VIDEO_SERVER_OK_CODE;
								  message.obj=identificationVideoInfo;
								  lvHandler.sendMessage(message);
							  }
							  else {
								  int errCode = mresult.getCode();
								  String errMessage = mresult.getMessage();
								  if(errCode==-1) {
									  Message message=new Message();
									  message.what=INFORMATION_VIDEO_SERVER_LOGIN_CODE;
									  message.obj=errMessage;
									  lvHandler.sendMessage(message);
								 } else{
									  Message message=new Message();
									  message.what=INFORMATION_VIDEO_FAILURE_CODE;
									  message.obj=errMessage;
									  lvHandler.sendMessage(message);
								  }
							  }
						  }
						  else
						  {
							  Message message=new Message();
							  message.what=INFORMATION_VIDEO_SERVER_FAILURE_CODE;
							  message.obj = "请求失败";
							  lvHandler.sendMessage(message);
						  }
					  }
					  @Override   
			          protected void onPreExecute()
					  {
						  super.onPreExecute();
						  if(isRefresh == false)
				 			{
				 				showLoadingDialog(MyIdentficationVideoSucceedActivity.this.getResources().getString(R.string.loading_str_new), true);
							}
					  }
						
					});
			
		}
	}
	
	/**
	 * 绑定lvHandler，更新消息后，重新设置已预约中数据
	 */
	private Handler getlvHandler = new Handler() {
		 public void handleMessage(Message msg) {
			 // Every branch requires a non-null msg.obj, so a message without a payload is
			 // ignored.
			 if (msg.what == INFORMATION_VIDEO_SERVER_FAILURE_CODE && msg.obj!=null) {//请求失败
				 String result = (String)msg.obj;
				 ShowToast.showCustom(MyIdentficationVideoSucceedActivity.this, result+"", Toast.LENGTH_SHORT);
			 }else if (msg.what == INFORMATION_VIDEO_FAILURE_CODE && msg.obj!=null) {//服务器返回错误
				 // The server's error text in msg.obj is not displayed here; a fixed message is
				 // shown instead.
				 ShowToast.showCustom(MyIdentficationVideoSucceedActivity.this, "请求服务器信息失败", Toast.LENGTH_SHORT);
			 }else if (msg.what == INFORMATION_VIDEO_SERVER_OK_CODE && msg.obj!=null) {//请求成功
				 ReplyInfo resultInfo = (ReplyInfo)msg.obj;
				 // setInformationVideoInfo also caches the reply in userInfo, which is what
				 // getVideoData shows at once on the next visit.
				 setInformationVideoInfo(resultInfo);
			 }else if(msg.what == INFORMATION_VIDEO_SERVER_LOGIN_CODE && msg.obj !=null){//需要登录接口
				 String errMsg = (String)msg.obj;
				 MyDialog.Builder builder = new MyDialog.Builder(MyIdentficationVideoSucceedActivity.this);
		         builder.setMessage(errMsg.toString());
		         builder
						.setTitle(
								MyIdentficationVideoSucceedActivity.this
										.getResources().getString(
												R.string.tip_str));
				builder.setCancelable(false);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Only the first back press (repeat count 0) dismisses the dialog and
						// finishes the activity. Other keys return false and pass through.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							dialog.dismiss();
							finish(); // 返回
							return true;
						} else {
							return false;
						}
					}
				});
				
				builder.setPositiveButton(
						MyIdentficationVideoSucceedActivity.this
								.getResources().getString(R.string.ok_str),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming logs the user out and opens LoginActivity for a
								// result with request code 1, with jumpName naming this screen. It
								// then calls finish_in_bottom.
								try {
									BaseApplication.userInfo.logout();
									Intent intent = new Intent(MyIdentficationVideoSucceedActivity.this, LoginActivity.class);
									intent.putExtra("jumpName", "MyIdentficationVideoSucceedActivity");
									startActivityForResult(intent,
											MyIdentficationVideoSucceedActivity_To_LoginActivity);
									finish_in_bottom();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				 // Skips showing the dialog if the activity is already finishing, because showing
				 // a dialog on a closing window can fail.
				 if (!MyIdentficationVideoSucceedActivity.this.isFinishing()) {
	                    builder.create().show();
	                }
			 }
		 }
	};
	
	/**
	 * 保存并显示预约信息
	 */
	final void setInformationVideoInfo(ReplyInfo info){
		// A null reply changes nothing. A failure while caching is logged, and the text is still
		// updated.
		if(info != null){
			try {
				 BaseApplication.userInfo.setVideoAuthorName(info.getAuthorName());
				 BaseApplication.userInfo.setVideoAuthContent(info.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_des_name.setText(Html.fromHtml(this.getString(R.string.information_video_sever_des_name,":"+info.getAuthorName(),""+info.getContent())));//刷新已预约界面,给控件传值
			if(!("".equals(str_message))){//提示信息不为空时显示
				tv_message.setText(""+str_message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
		// Back and OK share one branch and return result code 200 with result=true, the same
		// outcome as the back key in onKeyDown.
		case R.id.my_result_ok_btn: {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(200, intent);
			finish();
			break;
		}
		}
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key presses are consumed here. Only the back key sets
		// the result and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.d(TAG, "按下了back键  _onKeyDown()");
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(200, intent);
			finish();
		}
		return true;
	}

}
