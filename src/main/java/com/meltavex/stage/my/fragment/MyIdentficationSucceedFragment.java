/*
 * Shows a "submission succeeded" screen and returns control to the host activity. onAttach stores
 * the host activity in a static field, and the static onKeyDown uses it, so the host can forward
 * key presses without holding this fragment. onViewCreated reads an optional "message" argument,
 * fills the views and wires both buttons. Each button, and a back press while an activity is
 * attached, sets result code 200 with a true "result" extra and finishes the activity. newInstance
 * keeps one shared instance until onDestroy releases it.
 */
package com.meltavex.stage.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.LogUtil;

public class MyIdentficationSucceedFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	/**
	 * Serves as both the log tag and the value returned by getFragmentName.
	 */
	private static final String TAG = "MyIdentficationSucceedFragment";
	private static MyIdentficationSucceedFragment myIdentficationSucceedFragment;
	/**
	 * Static so the static onKeyDown can reach the host; it is set in onAttach and cleared in
	 * onDetach, and while it is null a back press does nothing.
	 */
	private static Activity mActivity;
	private Button btn_back;
	private TextView mTitleTv;
	private TextView tv_message;
	private TextView tv_des_name;
	private Button my_result_ok_btn;
	private Bundle bundle = null;
	private String str_message = "";

	/**
	 * Returns the instance held in a static field, created when none is held. onDestroy drops it,
	 * so a later call gets a new fragment.
	 */
	public static MyIdentficationSucceedFragment newInstance() {
		if (myIdentficationSucceedFragment == null) {
			myIdentficationSucceedFragment = new MyIdentficationSucceedFragment();
		}
		return myIdentficationSucceedFragment;
	}

	// 返回键监听
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK && mActivity != null) {
			LogUtil.d(TAG, "按下了back键  _onKeyDown()");
			Intent intent = new Intent();
			intent.putExtra("result", true);
			mActivity.setResult(200, intent);
			mActivity.finish();
		}
		return true;

	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both buttons take the same path as the back key. This depends on mActivity being set by
		// onAttach, which runs before the view exists and so before any click.
		switch (v.getId()) {
		case R.id.btn_back:
			intent = new Intent();
			intent.putExtra("result", true);
			mActivity.setResult(200, intent);
			mActivity.finish();
			break;
		case R.id.my_result_ok_btn:
			intent = new Intent();
			intent.putExtra("result", true);
			mActivity.setResult(200, intent);
			mActivity.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_identfication_succeed,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared reference only when it points at this fragment, so destroying an older
		// instance cannot drop a newer one that newInstance handed out.
		if (myIdentficationSucceedFragment == this) {
			myIdentficationSucceedFragment = null;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments must be read before initViews, because initViews decides from str_message
		// whether to replace the message text.
		bundle = getArguments();
		if (null != bundle) {
			str_message = bundle.getString("message");
		}
		initViews(view);
		// Must follow initViews, which assigns the button fields this method attaches listeners
		// to.
		initEvents();
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		my_result_ok_btn.setOnClickListener(this);
	}

	private void initViews(View view) {
		mTitleTv = (TextView) view.findViewById(R.id.title_text);
		mTitleTv.setText("提交成功");
		btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_des_name = (TextView) view.findViewById(R.id.tv_des_name);
		String des_name = getString(R.string.identfication_supplement);
		tv_des_name.setText(Html.fromHtml(des_name));// 设置html显示样式
		// With no arguments str_message stays "", and tv_message keeps the text from the layout.
		if (!"".equals(str_message)) {
			tv_message.setText("" + str_message);
		}
		my_result_ok_btn = (Button) view.findViewById(R.id.my_result_ok_btn);
	}

	@Override
	protected void onVisible() {

	}

	@Override
	protected void onInvisible() {

	}

}
