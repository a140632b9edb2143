/*
 * Thread that makes a single pass: if the service is still running, it posts one PollTask to the
 * service's handler, so the request starts on the handler's thread.
 */
package com.meltavex.stage.service;

import com.meltavex.stage.RenRen;
import com.meltavex.stage.utils.LogUtil;

class PollingThread2 extends Thread {
	final PollingService service;
	final RenRen user;
	final String apiUrl = "http://test.job.service.example/job/v3/apply/push/android";

	public PollingThread2(final PollingService service, final RenRen user) {
		this.service = service;
		this.user = user;
	}

	@Override
	public void run() {
		try {

			LogUtil.d(PollingService.TAG, "Polling...");

			if (service.running) {
				service.handler.post(new PollTask(this));
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
