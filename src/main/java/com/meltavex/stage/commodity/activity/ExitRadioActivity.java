/*
 * Base activity that finishes itself when an "exit" broadcast arrives, so a single broadcast can
 * close every open screen built on it.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ExitRadioActivity extends BaseAppActivity {
	private final static String TAG = "ExitRadioActivity";
	private boolean receiverRegistered = false;
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself and clears the flag before finishing, so onDestroy
			// does not unregister it a second time.
			unregisterReceiver(this);
			receiverRegistered = false;
			((Activity) context).finish();
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onResume() {

		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exit");
		registerReceiver(broadcastReceiver, intentFilter);
		receiverRegistered = true;
	}

	@Override
	public void onDestroy() {
		// The flag guard keeps onDestroy from unregistering a receiver that was never registered
		// or has already been removed.
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

}
