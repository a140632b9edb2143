/*
 * Handles the HTTP response of one image upload for the identification screen. Each instance is
 * bound to one photo slot through its bar, overlay, status icon and type tag. onStart resets and
 * shows the overlay, onProgress forwards byte counts to the activity's handler through
 * MyIdentificationPicActivity$8$1, and onSuccess or onFailure set the status icon, report by toast
 * and clear the bar. An upload answered with status 200 marks the slot in activity.isupload and
 * stores the returned url and path on activity.identificationInfo.
 */
package com.meltavex.stage.my.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavex.stage.R;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.DonutProgress;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MyIdentificationPicActivity$8
        extends AsyncHttpResponseHandler
{

    final MyIdentificationPicActivity activity;
    /**
     * Status icon for this slot; success and failure each swap its background drawable.
     */
    private final View v_check;
    private final String filename;
    private final DonutProgress progressBar;
    private final RelativeLayout relat_roundProgressBar;
    /**
     * Slot tag compared in onSuccess, where SFZ_Z, XSZ_Z and TYPE_Z select isupload index 0, 1 and
     * 2; any other tag updates no slot but still shows the success toast.
     */
    private final String type;

    
    /**
     * On a network or HTTP error, shows the failure icon and resets and hides the overlay; the
     * response body is only logged when present.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
    	Toast.makeText(activity, "网络连接超时,上传失败", Toast.LENGTH_LONG).show();
    	if(v_check!=null){
	    	((ImageView) v_check).setBackgroundResource(R.drawable.identification_new_upload_failure);
	    	((ImageView) v_check).setVisibility(View.VISIBLE);
    	}
        if(responseBody!=null)
        {
        	LogUtil.d("MyIdentificationPicActivity","网络连接超时,上传失败***"+new String(responseBody));
        }
        if(progressBar!=null){
        	progressBar.setProgress(0);
        	relat_roundProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
	public void onFinish(){
		super.onFinish();
	}
    @Override
	public void onProgress(int bytesWritten, final int totalSize)
    {
        super.onProgress(bytesWritten, totalSize);
        try{
			// Blocks the thread delivering progress for 100 ms on each callback before posting,
			// which spaces out frequent updates.
			Thread.sleep(100);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
        // Each callback posts a new Runnable with its own copy of the counts, so later callbacks
        // cannot change values that are already queued.
        activity.lvHandler.post(new MyIdentificationPicActivity$8$1(this, bytesWritten, totalSize, progressBar, relat_roundProgressBar));

    }

    @Override
	public void onRetry(int retryNo) { super.onRetry(retryNo); }

    @Override
	public void onStart() {
    	if(progressBar!=null){
	        progressBar.setMax(100);//设置进度条的最大值
	        progressBar.setProgress(0);
	        relat_roundProgressBar.setVisibility(View.VISIBLE);
    	}
    	((ImageView) v_check).setVisibility(View.INVISIBLE);
    	super.onStart();
	}
    
    @Override
	public void onSuccess(int i, Header[] header, byte[] responseBody)
    {
    	String result2 = new String(responseBody);
        LogUtil.d("MyIdentificationPicActivity", "result2:"+result2.toString());
        // Only HTTP 200 is parsed; any other success code just shows a toast and falls through to
        // the reset below.
        if(i==200){
        	 LogUtil.d("MyIdentificationPicActivity","上传成功***");
        	 try {
				JSONObject jsonObject =new JSONObject(result2);
				if(null!=jsonObject)
				{
					// The JSON status field is the upload verdict: 200 means accepted, 1001 means
					// rejected for size or format, and anything else is a failure shown with the
					// server message; a missing status reads as 0 and takes that last branch.
					if(jsonObject.optInt("status",0)==200){
				    	if(v_check!=null){
					    	((ImageView) v_check).setBackgroundResource(R.drawable.identification_new_upload_success);
					    	((ImageView) v_check).setVisibility(View.VISIBLE);
				    	}
				    	
				    	JSONObject jsonData = jsonObject.optJSONObject("data");
				    	
				    	
						String str_filePath="";
						String str_filePath1="";
				    	
						if(jsonData!=null){
							 str_filePath=jsonData.optString("img_url");
							 str_filePath1=jsonData.optString("img_path");
							// An empty img_path also discards img_url, so neither value is stored;
							// for example, data {img_url:"u", img_path:""} stores nothing, while
							// two non-empty values store both.
							if("".equals(str_filePath1)){
								str_filePath="";
								str_filePath1="";
							}
						}
						
						 
				        LogUtil.d("MyIdentificationPicActivity", "路径："+str_filePath+","+str_filePath1);
				        
				        if(type.equals("SFZ_Z"))//身份证 
				        {
				        	// In each slot branch, this marks the slot as uploaded, relabels its
				        	// button and hides the slot's bottom panel before recording the url
				        	// and card path.
				        	activity.isupload[0]=true;
				        	if(activity.shenfenzheng_btn!=null){
				        		activity.shenfenzheng_btn.setText("重拍");
				        	}
				        	 activity.relat_shenfenzheng_bottom.setVisibility(View.GONE);
				        	if(activity.identificationInfo!=null){
				        		if(!"".equals(str_filePath)){
				        	    		activity.identificationInfo.setImageUrl(str_filePath);           }
				        		if(!"".equals(str_filePath1)){
				        			activity.identificationInfo.setIdCardImagePath(str_filePath1);
				        		}
				        	}
				        }
				        else
				        if(type.equals("XSZ_Z"))//学生
				        {
				        	activity.isupload[1]=true;
				        	if(activity.xueshengzheng_btn!=null){
				        		activity.xueshengzheng_btn.setText("重拍");
				        	}
				        	activity.relat_xueshengzheng_bottom.setVisibility(View.GONE);
				        	if(activity.identificationInfo!=null){
				        		if(!"".equals(str_filePath)){
				        	    		activity.identificationInfo.setImageUrl(str_filePath);           }
				        		if(!"".equals(str_filePath1)){
				        	    		activity.identificationInfo.setStudentCardImagePath(str_filePath1);           }
				        	}
				        }
				        else
				        if(type.equals("TYPE_Z")){// 手持
				        	activity.isupload[2]=true;
				        	if(activity.selfiePhotos_btn!=null){
				        		activity.selfiePhotos_btn.setText("重拍");
				        	}
				        	activity.relat_selfiePhotos_bottom.setVisibility(View.GONE);
				        	if(activity.identificationInfo!=null){
				        		if(!"".equals(str_filePath)){
				        	    		activity.identificationInfo.setImageUrl(str_filePath);           }
				        		if(!"".equals(str_filePath1)){
				        	    		activity.identificationInfo.setSelfieImagePath(str_filePath1);           }
				        	}
				        }
				        	ShowToast.showCustom(activity.getApplicationContext(), "上传服务器成功！", Toast.LENGTH_SHORT);
				        	progressBar.setProgress(0);
				    }
					else if(jsonObject.optInt("status",0)==1001)// 文件太大或者图片格式不正确
					{
						// This branch leaves the status icon unchanged and names activity.fileName
						// rather than this handler's own filename.
						LogUtil.d("MyIdentificationPicActivity","message:"+activity.fileName);
	        			ShowToast.showCustom(activity.getApplicationContext(), "上传文件过大或者图片格式不正确!"+activity.fileName, Toast.LENGTH_SHORT);
	        		}
					else{
						if(v_check!=null){
					    	((ImageView) v_check).setBackgroundResource(R.drawable.identification_new_upload_failure);
					    	((ImageView) v_check).setVisibility(View.VISIBLE);
				    	}
	        			ShowToast.showCustom(activity.getApplicationContext(), jsonObject.optString("message")+"", Toast.LENGTH_SHORT);
	        		}
				}				
				
        	 } catch (JSONException e) {
 				e.printStackTrace();
 				// A body that is not valid JSON lands here, and the toast names this handler's
 				// filename.
 				ShowToast.showCustom(activity.getApplicationContext(), "上传服务器失败！"+filename, Toast.LENGTH_SHORT);
        	 }
        }else{
        	ShowToast.showCustom(activity.getApplicationContext(), "请求响应失败！", Toast.LENGTH_SHORT);
        }
        // Reached after every branch above, including a caught JSONException, so the bar returns
        // to 0 and the overlay is hidden whatever the outcome.
        progressBar.setProgress(0);
        relat_roundProgressBar.setVisibility(View.GONE);
    }

    MyIdentificationPicActivity$8(MyIdentificationPicActivity activity,DonutProgress progressBar, RelativeLayout relat_roundProgressBar, View v_check,String type,String filename)
    {
        super();
        this.activity = activity;
        this.progressBar=progressBar;
        this.relat_roundProgressBar=relat_roundProgressBar;
        this.v_check=v_check;
        this.type=type;
        this.filename=filename;
    }
}
