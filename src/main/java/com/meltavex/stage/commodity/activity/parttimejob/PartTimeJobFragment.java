/*
 * Shows a list of part-time jobs, with the current city in a header bar. The list is loaded by one
 * fixed request, and each reply is parsed into a fresh parser and adapter. onViewCreated looks up
 * the views and sends the first request, and the handler then shows either the list or the failure
 * view. Pull-to-refresh repeats the same request and load-more does nothing. onResume reloads when
 * the app's city differs from the one shown.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.commodity.adapter.PartJobListAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.JobXmlParser;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.commodity.model.PartJobItem;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.utils.TimeUtils;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.XListViewListener;

/**
 * 兼职Fragment
 */
public class PartTimeJobFragment extends BaseFragment implements XListViewListener {

	/** Fragment名字 */
	@Override
	public String getFragmentName() {
		return null;
	}

	/** 绑定Adapter */
	private PartJobListAdapter joblistAdapter;
	/** XML解析 */
	JobXmlParser jobParser;
	/** Handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its activity is dropped, as there is
			// no context to show it in.
			if (msg.arg1 == RequestCodes.JOB_LIST_REQUEST && isAdded()) {
				onLoad();
				loading_line.setVisibility(View.GONE);
				if (!msg.obj.toString().equals(Constants.NO_DATA)) {
					initContent(msg.obj.toString());
				} else {
					initDefaultContent();
				}
			}
		}
	};
	/** XListView */
	private XListView xListView;
	/** 当前城市 */
	private static TextView left_bar;
	/** 只看兼职 */
	private Button onlyjob;
	private BaseApplication baseApplication;

	/**
	 * FragmentView，父类已提供视图时返回null
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (null == view) {
			return inflater.inflate(R.layout.fragment_part_time_positions,
					container, false);
		}
		return null;
	}

	/**
	 * 设置初始数据
	 * 
	 * @param content
	 */
	final void initContent(String content) {
		// A new parser and adapter are made for each reply, so a refresh replaces the rows rather
		// than adding to them. A parse with no jobs keeps the old adapter and shows the failure
		// view.
		jobParser = new JobXmlParser();
		String errorString = jobParser.parsePartJobList(content);

		// An empty string means success; otherwise the error text is shown as a toast.
		if (errorString.equals("")) {
			if (jobParser.getPartJobItems().size() > 0) {
				joblistAdapter = new PartJobListAdapter(getActivity(),
						jobParser.getPartJobItems());
				xListView.setAdapter(joblistAdapter);
			} else {
				initDefaultContent();
			}
		} else {
			Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/** 获取并加载Model数据 */
	final void initData() {
		// Sends only while the loading view is showing, so callers must make it visible first. The
		// parameters are the same on every call.
		if (loading_line.getVisibility() == View.VISIBLE) {
			JobRequestSender.send(RequestCodes.PART_JOB_LIST_URL,
					RequestCodes.buildPartJobListParams("", "", "", "", "0"),
					RequestCodes.JOB_LIST_REQUEST, handler);
		}
	}

	/**
	 * 加载数据失败的默认加载
	 */
	final void initDefaultContent() {
		loadFailed.setVisibility(View.VISIBLE);
		loadFailed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading view must be visible before initData runs, since initData sends
				// nothing otherwise.
				loading_line.setVisibility(View.VISIBLE);
				loadFailed.setVisibility(View.GONE);
				initData();
			}
		});
		// The loading view is hidden so that only the failure view remains.
		loading_line.setVisibility(View.GONE);
	}

	private void initView(View view) {
		baseApplication = (BaseApplication) getActivity().getApplication();
		loading_line = (LinearLayout) view.findViewById(R.id.loading_line);
		loadFailed = (RelativeLayout) view.findViewById(R.id.loading_failed);
		xListView = (XListView) view.findViewById(R.id.xListView);
		// left_bar is static, so the view stored here is shared by all instances of this fragment.
		// setCity does nothing until it is set.
		left_bar = (TextView) view.findViewById(R.id.left_bar);
		initData();
		left_bar.setText(baseApplication.city);
		xListView.setRefreshTime(TimeUtils.formatTime(System
				.currentTimeMillis()));
		// Load-more stays disabled because onLoadMore is empty and the list is not paged.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						PartJobDetailActivity.class);
				// The job of the row shown, read through the list so its header row is skipped. A
				// refresh that brings no jobs or fails to parse replaces the parser but keeps the
				// rows shown.
				intent.putExtra("id", ((PartJobItem) parent.getItemAtPosition(position)).id);
				startActivity(intent);
			}
		});

	}

	/**
	 * Load更多与数据加载时所调用
	 */
	final void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView
				.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onRefresh() {
		// Sends the same request as initData but without checking the loading view, so a pull
		// always reloads.
		JobRequestSender.send(RequestCodes.PART_JOB_LIST_URL,
				RequestCodes.buildPartJobListParams("", "", "", "", "0"),
				RequestCodes.JOB_LIST_REQUEST, handler);
	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	protected void onVisible() {
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	public void onResume() {
		// Reloads when the app's city no longer matches the bar. Setting cityLoadState to 1 makes
		// setCity take the initData branch, which gets through because the loading view was made
		// visible just before. Example: the bar shows A and the city is B, so the bar becomes B
		// and a request is sent.
		if (baseApplication.city != null
				&& !left_bar.getText().toString().equals(baseApplication.city)) {
			loading_line.setVisibility(View.VISIBLE);
			loadFailed.setVisibility(View.GONE);
			baseApplication.cityLoadState = 1;
			setCity(baseApplication.city);
		}
		super.onResume();
	}

	public void setCity(String city) {
		if (left_bar != null) {
			left_bar.setText(city);
			baseApplication = (BaseApplication) getActivity().getApplication();
			// With cityLoadState 0, no request is sent and the failure view is shown instead.
			if (baseApplication.cityLoadState == 0) {
				loadFailed.setVisibility(View.VISIBLE);
				loading_line.setVisibility(View.GONE);
			} else {
				initData();
			}
		}
	}
}
