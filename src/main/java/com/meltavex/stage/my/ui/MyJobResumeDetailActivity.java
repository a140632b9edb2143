/*
 * Edits a part-time resume. onCreate fills the form from a Topic extra. onClick checks that name,
 * phone and school are non-empty after trimming, then posts them with the sex code through
 * JobRequestSender.send. The reply arrives on handler with arg1 equal to SAVE_REQUEST; an empty
 * error from ResponseParser.errorOf finishes with code 200 and result=true, and any other error is
 * shown while the form stays editable. The loading dialog opened in onClick is closed only by that
 * handler.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.commodity.mainfragmentmangager.ResponseParser;
import com.meltavex.stage.my.model.Topic;
import com.meltavex.stage.views.FlowRadioGroup;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * 完善兼职简历：姓名、电话、性别、学校。简历（"myJobResumeInfo"，JsonResolveUtils.getMyJobResumeInfo 的
 * Topic，没有时为 null）填入表单，保存成功后返回 (200, result=true)
 */
public class MyJobResumeDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyJobResumeDetailActivity";
	static final String SAVE_URL = "http://job.example/job/v2/postinfo/android";
	/**
	 * Returned in msg.arg1; the handler ignores messages carrying any other value.
	 */
	private static final int SAVE_REQUEST = 1;

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText schoolEdit;
	private FlowRadioGroup sexGroup;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == SAVE_REQUEST) {
				dismissLoadingDialog();
				String result = msg.obj.toString();
				// An empty error string means the save succeeded.
				String error = ResponseParser.errorOf(result);
				if ("".equals(error)) {
					Intent intent = new Intent();
					intent.putExtra("result", true);
					setResult(200, intent);
					finish();
				} else {
					Toast.makeText(MyJobResumeDetailActivity.this, error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_job_resume);
		((TextView) findViewById(R.id.tv_center)).setText("我的简历");
		nameEdit = (EditText) findViewById(R.id.resume_name);
		phoneEdit = (EditText) findViewById(R.id.resume_phone);
		schoolEdit = (EditText) findViewById(R.id.resume_school);
		sexGroup = (FlowRadioGroup) findViewById(R.id.resume_sex);
		findViewById(R.id.resume_save).setOnClickListener(this);
		// 姓名为 title，电话为 subtitle，学校为 name，性别（1 男，2 女）为 imageUrl
		Topic resume = (Topic) getIntent().getSerializableExtra("myJobResumeInfo");
		if (resume != null) {
			nameEdit.setText(resume.getTitle());
			phoneEdit.setText(resume.getSubtitle());
			schoolEdit.setText(resume.getName());
			// Only "2" selects female; any other value, including null, selects male.
			sexGroup.check("2".equals(resume.getImageUrl()) ? R.id.resume_sex_female : R.id.resume_sex_male);
		}
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String school = schoolEdit.getText().toString().trim();
		// Sex is not checked here because it is always derived below: when no button is checked,
		// the male code "1" is sent.
		if ("".equals(name) || "".equals(phone) || "".equals(school)) {
			Toast.makeText(this, "请填写姓名、电话和学校", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在保存...");
		// userParams supplies the base list that the form fields are added to, so it has to be
		// modifiable for the add calls.
		List<NameValuePair> params = RequestCodes.userParams();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		// Female sends "2" and anything else sends "1", the same codes onCreate reads back.
		params.add(new BasicNameValuePair("sex", sexGroup.getCheckedRadioButtonId() == R.id.resume_sex_female ? "2" : "1"));
		params.add(new BasicNameValuePair("school_name", school));
		JobRequestSender.send(SAVE_URL, params, SAVE_REQUEST, handler);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
