/*
 * Shows an update prompt built from the UpdateResponse passed in the launching intent, then
 * installs an already downloaded package, starts a download, or just closes. onCreate reads the
 * intent first and stops before any view is touched when no response arrived, because every later
 * step dereferences it. An updateType of 1 marks a forced update: the cancel button is hidden and
 * the back key no longer closes the screen. Each close plays the same slide-out animation, and
 * onDestroy calls the update agent's setDefault.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.FileUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateDialogActivity extends Activity implements OnClickListener{

	private static final String TAG = "UpdateDialogActivity";
	private Button updateOk,updatecancel;
	private TextView umeng_update_content;
	/**
	 * Stays null until initgetIntent finds the extra; the null check in onCreate protects
	 * initViews and onClick, which use it unguarded.
	 */
	private UpdateResponse updateInfo;
	/**
	 * 0 lets the user dismiss the prompt; 1 hides cancel and its divider and makes the back key do
	 * nothing.
	 */
	private int updateType=0;
	private View umeng_update_btn_divider;
	Intent intent=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.umeng_update_dialog);
		
		// Must run before initViews, since the views are filled from updateInfo.
		initgetIntent();
		// 缺少更新参数时页面已关闭
		if(updateInfo==null){
			return;
		}
		initViews();
		initEvents();
		initData();
	}

	private void initgetIntent() {
		intent = this.getIntent();
	      if(intent!=null){
	    	  UpdateResponse data=(UpdateResponse)intent.getSerializableExtra("UpdateResponse");
	    	  if(data!=null){
	    		  updateInfo=data;
	    		  // Only a nonzero extra overwrites the field, so a missing extra leaves the
	    		  // default 0.
	    		  int updateTypeInt = intent.getIntExtra("updateType", 0);
	    		  if(updateTypeInt!=0){
	    			  updateType=updateTypeInt;
	    		  }
	    	  }else{
	    		  ShowToast.showCustom(UpdateDialogActivity.this, "跳转参数未定义["+updateInfo+"]该参数", 0);
	    		  // finish() does not end onCreate; the early return there is what stops the view
	    		  // setup.
	    		  finish();
	    	  }
	    	  
	      }else{
	    	  ShowToast.showCustom(UpdateDialogActivity.this, "请传递更新参数值["+updateInfo+"]", 0);
	    	  finish();
	      }
	}

	private void initViews(){
		updateOk = (Button)findViewById(R.id.updateOk);
		updatecancel = (Button)findViewById(R.id.updatecancel);
		umeng_update_content = (TextView)findViewById(R.id.umeng_update_content);
		umeng_update_btn_divider = (View) findViewById(R.id.umeng_update_btn_divider);
		
		String target_size = updateInfo.target_size;
		// The size arrives as a string of bytes and is formatted only when non-empty; a
		// non-numeric value makes Long.parseLong throw.
		if (target_size != null && !"".equals(target_size)) {
			target_size = FileUtils.formatFileSize(Long.parseLong(updateInfo.target_size));
		}
		String str_new_size = getResources().getString(R.string.umeng_update_content_size) + "\t" + target_size+"\n";
		
		String str_wifi = "";
		// A non-null file that exists means the package was already fetched for this response.
		File file = UmengUpdateAgent.downloadedFile(this, updateInfo);
		if (file != null && file.exists()) {
			str_wifi = getResources().getString(R.string.umeng_update_wifi_ok) + "\n";
		}
		
		String updateTitle = this.getString(R.string.umeng_update_content);
		String updateStrginBuilder = updateTitle + "\n" + updateInfo.updateLog+"\n";
		umeng_update_content.setText(updateStrginBuilder);
		// Hiding the divider together with the button keeps the single remaining button from
		// showing a stray separator.
		if(updateType==1){
			umeng_update_btn_divider.setVisibility(View.GONE);
			updatecancel.setVisibility(View.GONE);
		}else{
			updatecancel.setVisibility(View.VISIBLE);
		}
	}
	
	private void initEvents() {
		updateOk.setOnClickListener(this);
		updatecancel.setOnClickListener(this);
	}
	

	private void initData() {
		
	}
 
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.updateOk:
			// An existing download is installed first; otherwise a download starts only when the
			// response reports an update, and in every case the dialog closes.
			File file = UmengUpdateAgent.downloadedFile(this, updateInfo);
			if (file != null && file.exists()) {
				UmengUpdateAgent.startInstall(this, file);
				LogUtil.d(TAG,"TTTTTTTTTfileT:"+file.getAbsolutePath().toString());
			} else if (updateInfo.hasUpdate) {
				UmengUpdateAgent.startDownload(UpdateDialogActivity.this, updateInfo);
			}
			
			finish();
			overridePendingTransition(0,R.anim.umeng_download_slide_out_top);
		break;
		case R.id.updatecancel:
			finish();
			overridePendingTransition(0,R.anim.umeng_download_slide_out_top);
		break;
		}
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
	public void onDestroy() {
	    super.onDestroy();
	    // Runs on every destroy, including the early finish when the intent carried no response.
	    UmengUpdateAgent.setDefault();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so a back press during a forced update is swallowed
		// without closing; other keys fall through to the default handling.
		boolean result = true;

		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode){
			if(updateType!=1){
				finish();
				overridePendingTransition(0,R.anim.umeng_download_slide_out_top);
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
}
