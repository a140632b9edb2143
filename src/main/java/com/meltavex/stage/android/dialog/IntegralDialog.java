/*
 * Dialog that uses the integral_dialog layout with a theme chosen by the caller; tapping its root
 * layout closes it.
 */
package com.meltavex.stage.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meltavex.stage.R;

/**
 * 签到成功获得积分的提示框，点击关闭
 */
public class IntegralDialog extends Dialog {

	public IntegralDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_dialog);
		// The whole layout is the close target, so a tap anywhere on the content dismisses the
		// dialog.
		findViewById(R.id.integral_dialog_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
