/*
 * Second step of student verification. It shows the name and school from the serialized Product
 * identificationInfo, and starts MyIdentificationPicActivity for request 1 with stu_id and that
 * Product. A reply with result=true and code 200 is forwarded and closes this screen. Code 100
 * with a Product replaces the held copy so it is sent back later. Back, from the key or from
 * goBack, always ends with code 100, result=true and the latest Product when one exists.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Product;

/**
 * 学生认证第二步：基本信息已提交，下一步上传证件照片（MyIdentificationPicActivity）。
 * 照片提交成功时返回 (200, result=true)；返回键返回 (100, result=true, identificationInfo)。
 */
public class MyIdentificationBasicActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyIdentificationBasicActivity";

	private int stu_id = 0;
	Product identificationInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_basic_identification);
		((TextView) findViewById(R.id.tv_center)).setText("学生认证");
		// Becomes 0 when the extra is missing and is passed to the photo step unchanged.
		stu_id = getIntent().getIntExtra("stu_id", 0);
		identificationInfo = (Product) getIntent().getSerializableExtra("identificationInfo");
		if (identificationInfo != null) {
			((TextView) findViewById(R.id.tv_basic_name)).setText(identificationInfo.getName());
			((TextView) findViewById(R.id.tv_basic_school)).setText(identificationInfo.getSchoolName());
		}
		findViewById(R.id.btn_basic_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MyIdentificationPicActivity.class);
		intent.putExtra("stu_id", stu_id);
		if (identificationInfo != null) {
			intent.putExtra("identificationInfo", identificationInfo);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies without data or without result=true are ignored, which includes a cancelled
		// photo step.
		if (requestCode == 1 && data != null && data.getBooleanExtra("result", false)) {
			if (resultCode == 200) {// 照片认证已提交
				setResult(200, data);
				finish();
			} else if (resultCode == 100 && data.getSerializableExtra("identificationInfo") != null) {
				// Keeping this Product means the back path returns the one the photo step sent
				// back, not the original extra.
				identificationInfo = (Product) data.getSerializableExtra("identificationInfo");
			}
		}
	}

	@Override
	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("result", true);
		if (identificationInfo != null) {
			intent.putExtra("identificationInfo", identificationInfo);
		}
		// Code 100 with result=true is returned even when the user leaves without submitting
		// photos.
		setResult(100, intent);
		finish();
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
