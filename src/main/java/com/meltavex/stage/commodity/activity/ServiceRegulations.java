/*
 * Shows the red-packet usage rules page in a WebView, under a visible header whose back button
 * just finishes the screen. initViews finds the views, sets the title and starts loading the page.
 * It then installs a WebViewClient that shows a loading view while a page loads and keeps every
 * clicked link inside the same WebView.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;

public class ServiceRegulations extends BaseAppActivity {
    private Button btn_back;
    private LinearLayout baseweb_linear_header_container;
    private static final String TAG = "ServiceRegulations";
    public Activity mActivity;
    View mLoadingView;
    protected WebView mWebView;
    private TextView mTitleTv;

    private void initViews() {
        mLoadingView = findViewById(R.id.baseweb_loading_view);
        mWebView = (WebView) findViewById(R.id.baseweb_webview);
       
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv = (TextView) findViewById(R.id.tv_baseweb_title);
        baseweb_linear_header_container = (LinearLayout) findViewById(R.id.baseweb_linear_header_container);
        baseweb_linear_header_container.setVisibility(View.VISIBLE); 
        mTitleTv.setText("红包使用规则");
        mWebView.loadUrl("http://mo.installments.example/spage/red-packet.html");

        // SINGLE_COLUMN asks the WebView to lay content out in one column the width of the view,
        // rather than showing a zoomed-out page.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new WebViewClient() {
            // The client's only state is the shared mLoadingView: onPageStarted makes it visible
            // and onPageFinished hides it again, once for each page load.
            private void dismissProgress() {
                mLoadingView.setVisibility(View.GONE);
            }

            private void showProgress() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; the handler is never told to proceed, so
                // such a page does not display.
                handler.cancel();
            }

            /**
             * 链接可用该方法将超链接统一重定向到mWebView中
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                // Returning true marks the navigation as handled, so the explicit loadUrl above is
                // the only load and no default navigation runs as well.
                return true;
            }
        });

    }



    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "ServiceRegulations";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseweb_);
        initViews();
    }

}
