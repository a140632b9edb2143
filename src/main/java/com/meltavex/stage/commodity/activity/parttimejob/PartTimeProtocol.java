/*
 * Shows the part-time platform agreement. onCreate sets the layout, then initView sets the header
 * title and loads the agreement page into the screen's WebView. No WebViewClient is installed, so
 * link handling is left to the WebView's defaults.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.BaseAppActivity;

public class PartTimeProtocol extends BaseAppActivity {
    
    private final static String TAG = "PartTimeProtocol";

    private void initView(){
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("示例兼职平台协议");
        WebView mWebView=(WebView)findViewById(R.id.web_part_time_protocol);  
   
    	 mWebView.loadUrl("http://m.installments.example/spage/job-agreement.html");
    	
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    
    @Override
    public String getActivityName() {
        return TAG;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttimeprotocol);
        initView();
    }
    
}
