// Stand-in for the Umeng feedback SDK's screen (no served jar): what this device has sent, a text field and a
// send button, its views built in code; FeedbackAgent talks to the replacement server.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;

/** 意见反馈: the list (android.R.id.list), the text (android.R.id.edit) and 发送 (android.R.id.button1). */
public class FeedbackActivity extends Activity {

	FeedbackAgent agent;
	ArrayAdapter<String> sent;
	EditText text;

	/** After a sync: the list shows what was sent. */
	final FeedbackAgent.Listener showSent = new FeedbackAgent.Listener() {
		@Override
		public void onReply(String message, boolean ok) {
			sent.clear();
			JSONArray all = agent.sent();
			for (int i = 0; i < all.length(); i++) {
				sent.add(all.optJSONObject(i).optString("content"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		agent = new FeedbackAgent(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		layout.addView(title);
		ListView list = new ListView(this);
		list.setId(android.R.id.list);
		sent = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(sent);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		text = new EditText(this);
		text.setId(android.R.id.edit);
		text.setHint("请输入您的意见和建议");
		layout.addView(text);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agent.send(text.getText().toString(), new FeedbackAgent.Listener() {
					@Override
					public void onReply(String message, boolean ok) {
						Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
						if (ok) {
							text.setText("");
							agent.sync(showSent);
						}
					}
				});
			}
		});
		layout.addView(send);
		setContentView(layout);
		showSent.onReply(null, true);
		agent.sync(showSent);
	}
}
