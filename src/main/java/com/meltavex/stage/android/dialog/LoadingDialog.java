/*
 * Same loading dialog as LoadingDialog2, with the message passed straight through.
 */
package com.meltavex.stage.android.dialog;

import android.content.Context;

/**
 * 加载提示框
 */
public class LoadingDialog extends LoadingDialog2 {

	public LoadingDialog(Context context, String message) {
		super(context, message);
	}
}
