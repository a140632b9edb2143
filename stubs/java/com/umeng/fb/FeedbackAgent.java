// Stand-in for the Umeng feedback SDK (no served jar): no-op.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void openAudioFeedback() {
	}

	public void startFeedbackActivity() {
	}
}
