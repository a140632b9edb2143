/*
 * Drives a ProgressWebView's progress bar from the page load progress. At 100 the bar is hidden;
 * below 100 it is shown again if hidden and set to the new value. Page titles that arrive are only
 * logged.
 */
package com.meltavex.stage.views;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.stage.utils.LogUtil;

/**
 * ProgressWebView中WebChromeClient实现的回调
 * <p>
 */
public class ProgressChromeClient extends WebChromeClient {

	final ProgressWebView progressWebView;

	public ProgressChromeClient(ProgressWebView progressWebView) {
		this.progressWebView = progressWebView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			progressWebView.progressBar.setVisibility(View.GONE);
		} else {
			// A finished load leaves the bar GONE, so the next load, starting at say 10, must show
			// it again.
			if (progressWebView.progressBar.getVisibility() == View.GONE) {
				progressWebView.progressBar.setVisibility(View.VISIBLE);
			}
			progressWebView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		LogUtil.d("ANDROID_LAB", "TITLE=" + title);
	}
}
