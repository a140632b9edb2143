/*
 * Handler bound to the service. handleMessage only defers to the base class, so posted Runnables
 * simply run.
 */
package com.meltavex.stage.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final PollingService service;

	ServiceHandler(final PollingService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
	}
}
