/*
 * Submits the user's identification for confirmation as a background task. onPreExecute shows a
 * loading dialog, and doInBackground posts the uid, token and client fields and keeps the parsed
 * ApiResult in mresult. onPostExecute then closes the dialog and either swaps in the success
 * fragment or shows a toast.
 */
package com.meltavex.stage.my.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.MyIdentficationSucceedFragment;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MyIdentificationPicActivity$7 extends AsyncTask<Void, Void, Boolean>
{
	/**
	 * This is written on the worker thread and is non-null whenever doInBackground returns true,
	 * which onPostExecute relies on before calling getCode.
	 */
	ApiResult mresult;
    Map paramMap = null;
	final MyIdentificationPicActivity activity;

    protected Boolean doInBackground(Void... params)
    {
        paramMap = new HashMap();
        paramMap.put("uid", BaseApplication.user.getUid()+"");
        paramMap.put("token", BaseApplication.user.getToken()+"");
        paramMap.put("client", "android");
        LogUtil.d("MyIdentificationPicActivity","参数："+paramMap.keySet());
        
        // 提交验证
        String data=JsonResolveUtils.PostJson("https://int.installment.example/audit/v2/ConfirmText", paramMap);
        
        try{
			// Holds the worker thread for 600 ms after the request, so the loading dialog stays up
			// at least that long; an interrupt is only logged and the task continues.
			Thread.sleep(600);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
        try
        {
           // A missing response, a JSON syntax error, a JsonParseException or a null parse result
           // each end in false, which onPostExecute reports with the generic failure toast.
           if(data==null) return Boolean.valueOf(false);
           JSONObject jsonObject=new JSONObject(data);
           if(jsonObject==null) return Boolean.valueOf(false);
           else {
        	  mresult=ApiResult.parse(data);
        	  if(mresult!=null) return Boolean.valueOf(true);
           }
        }catch (JSONException e) {
               e.printStackTrace();
         }catch (JsonParseException e) {
        		e.printStackTrace();
         }
        return Boolean.valueOf(false);
    }

    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        activity.dismissLoadingDialog();
        if(success.booleanValue())
        {
        	// Only code 200 counts as accepted; any other code shows the server's message instead.
        	if(mresult.getCode()==200){
	            FragmentTransaction fragmentTransaction=activity.getSupportFragmentManager().beginTransaction();
	            activity.myIdentficationSucceedFragment = MyIdentficationSucceedFragment.newInstance();
	            Bundle bundle = new Bundle();
	            bundle.putString("message", "");
	            activity.myIdentficationSucceedFragment.setArguments(bundle);
	            // Replaces whatever is in the body container and adds the change to the back
	            // stack, so pressing back returns to the upload screen.
	            fragmentTransaction.replace(R.id.activity_myidentification_body, activity.myIdentficationSucceedFragment, "MyIdentficationSucceedFragment");
	            fragmentTransaction.addToBackStack("MyIdentficationSucceedFragment");
	            fragmentTransaction.commit();
        	}else{// 失败
        		ShowToast.showCustom(activity, mresult.getMessage()+"", Toast.LENGTH_SHORT);
        	}
        }  
        else ShowToast.showCustom(activity, "提交认证信息失败", Toast.LENGTH_SHORT);
    
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.showLoadingDialog("请稍后,提交认证信息处理中...");
    }

    MyIdentificationPicActivity$7(MyIdentificationPicActivity activity)
    {
        super();
        this.activity = activity;
    }
}
