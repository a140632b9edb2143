/*
 * Loading dialog using R.style.LoadingDialog that cannot be closed by touching outside. The
 * message is kept in a field, so it can be set before or after the view is created.
 */
package com.meltavex.stage.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 加载提示框，可改变文字
 */
public class LoadingDialog2 extends Dialog {

	private String message;
	private TextView textView;

	public LoadingDialog2(Context context, String message) {
		super(context, R.style.LoadingDialog);
		this.message = message;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_flipping_loading_diloag);
		textView = (TextView) findViewById(R.id.loadingdialog_htv_text);
		// Applies a message stored by the constructor or by an earlier setMessage.
		textView.setText(message);
	}

	public void setMessage(String message) {
		this.message = message;
		// textView is null until onCreate runs; before that, only the field is updated, and
		// onCreate applies it later.
		if (textView != null) {
			textView.setText(message);
		}
	}
}
