/*
 * Shows an "appointment succeeded" screen for a video identification and hands control back to the
 * host activity. onAttach stores the host in a static field so the static onKeyDown can finish it
 * on a back press. onViewCreated reads optional "message" and "video_time" arguments before
 * building the views. The time fills a formatted HTML description. Both buttons, and a back press
 * while an activity is attached, set result code 200 with a true "result" extra and finish the
 * host. The shared instance from newInstance lives until onDestroy, and onDestroyView drops the
 * view references in between.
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

public class MyIdentficationVideoSucceedFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private static final String TAG = "MyIdentficationVideoSucceedFragment";
	private static MyIdentficationVideoSucceedFragment myIdentficationVideoSucceedFragment;
	/**
	 * Static so the static onKeyDown can use it; onAttach sets it and onDetach clears it when it
	 * still matches this fragment's activity.
	 */
	private static Activity mActivity;
	private Button btn_back;
	private TextView mTitleTv;
	private TextView tv_message;
	private TextView tv_des_name;
	private Button my_result_ok_btn;
	private Bundle bundle = null;
	private String str_message = "";
	private String video_time = "";

	/**
	 * Returns the instance held in a static field, created when none is held. onDestroy drops it,
	 * so a later call gets a new fragment.
	 */
	public static MyIdentficationVideoSucceedFragment newInstance() {
		if (myIdentficationVideoSucceedFragment == null) {
			myIdentficationVideoSucceedFragment = new MyIdentficationVideoSucceedFragment();
		}
		return myIdentficationVideoSucceedFragment;
	}

	// 返回键监听
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			LogUtil.d(TAG, "按下了back键  _onKeyDown()");
			Intent intent = new Intent();
			intent.putExtra("result", true);
			if (mActivity != null) {
				mActivity.setResult(200, intent);
				mActivity.finish();
			}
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
	public void onClick(View v) {
		Intent intent;
		// Both buttons finish the host the same way the back key does, relying on mActivity set
		// earlier in onAttach.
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
		return inflater.inflate(R.layout.fragment_my_identfication_video_succeed,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the instance currently held clears the shared field, so a newer instance from
		// newInstance is not lost.
		if (myIdentficationVideoSucceedFragment == this) {
			myIdentficationVideoSucceedFragment = null;
		}

	}

	@Override
	public void onDestroyView() {
		// Releases the view references so the retained fragment does not keep the old view tree;
		// onViewCreated assigns them again through initViews.
		super.onDestroyView();
		btn_back = null;
		mTitleTv = null;
		tv_message = null;
		tv_des_name = null;
		my_result_ok_btn = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Another instance may have replaced the shared static in its own onAttach, so the field
		// is cleared only when it still holds this fragment's activity.
		if (mActivity == getActivity()) {
			mActivity = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before initViews, which needs both values. Without arguments both stay "".
		bundle = getArguments();
		if (null != bundle) {
			str_message = bundle.getString("message");
			video_time= bundle.getString("video_time");
		}
		initViews(view);
		initEvents();
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		my_result_ok_btn.setOnClickListener(this);
	}

	private void initViews(View view) {
		mTitleTv = (TextView) view.findViewById(R.id.title_text);
		mTitleTv.setText("预约成功");
		btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_des_name = (TextView) view.findViewById(R.id.tv_des_name);
		// The string resource gets two format arguments: an empty string, then video_time. For
		// example, a video_time of "10:30" goes into the second placeholder before the result is
		// parsed as HTML.
		String des_name = getString(R.string.identfication_video_supplement,
				"", "" + video_time);
		tv_des_name.setText(Html.fromHtml(des_name));// 设置html显示样式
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
