/*
 * Shows the product category tree in a navigation grid. onViewCreated finds the loading, failure
 * and content views, starts the loading animation, and has initData send a category request whose
 * reply reaches the handler tagged 1079. A good reply is parsed by GoodsListManager, saved as a
 * fallback copy and drawn as a CategoryNavigationView. An error reply falls back to the saved
 * copy; when none is saved, a tap-to-retry failure view is shown instead.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.CommonUtil;
import com.meltavex.stage.views.CategoryNavigationView;

public class ClassificationFragment extends BaseFragment {
	private static final String TAG = "ClassificationFragment";
	private LinearLayout content_line;


	private GoodsListManager goodsParser;
	private View rootView;
	Boolean bool=true;
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1079) {
				bool=true;
				stopLoad();
				// ApiConstants.ERROR in msg.obj marks a failed request; any other text is treated
				// as the category response.
				if (!msg.obj.toString().equals(ApiConstants.ERROR)) {
					initContent(msg.obj.toString());
				} else {
					initDefaultContent();
				}
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
	}


	final void initContent(String result) {
		String msgstr = goodsParser.parseCategoryTree(result);
		// The reply is saved only after an empty parse message, so a reply that fails to parse
		// never replaces the stored copy.
		if (msgstr.equals("")) {
			// 持久化返回结果
			GoodsApi.saveHotRecommend(result, getActivity());
			initGridView();
		} else {
			Toast.makeText(getActivity(), msgstr, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A request goes out only while the loading line is visible and bool is true. bool stays
		// false until the handler receives the reply, which blocks a second request in the
		// meantime.
		if( loading_line.getVisibility()==View.VISIBLE && bool == true){
			bool=false;
		goodsParser = new GoodsListManager();
		GoodsApi.sendRequestWithList(GoodsApi.getAppCatUrl(), null,
				1079, handler);
		}
	}

	final void initDefaultContent() {
		// 没有获取信息时使用持久化信息
		String defaultHots = GoodsApi.getHotRecommend(getActivity());
		// An empty stored string means nothing was saved, so the failure view is shown. Tapping it
		// restarts the animation and resends the request to the same handler.
		if (defaultHots.equals("")) {
			loadFailed.setVisibility(View.VISIBLE);
			loadFailed.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startLoad();
					GoodsApi.sendRequestWithList(GoodsApi.getAppCatUrl(), null,
							1079, handler);
				}
			});
		} else {
			initContent (defaultHots);
		}
	}


	private void initGridView() {
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The grid gets the full screen width and the screen height minus 58dp in pixels. For
		// example, if dip2px returns 174, a 1920 px screen leaves 1746 px.
		int height =getActivity().getWindowManager().getDefaultDisplay().getHeight()-CommonUtil.dip2px(getActivity(), 58);
		CategoryNavigationView gridView = new CategoryNavigationView(getActivity(), goodsParser.getCategoryTree(),width,height);
		content_line.addView(gridView);
	}

	/**
	 * 加载布局
	 */
	private void initView(View inflater) {
		loading_line = (LinearLayout) inflater.findViewById(R.id.line_loading);
		loadFailed = (RelativeLayout)inflater.findViewById(R.id.line_loadfail);
		content_line = (LinearLayout)inflater.findViewById(R.id.line_second_layout);
		startLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView=super.onCreateView(inflater, container, savedInstanceState);
		if(rootView==null){
			rootView = inflater.inflate(
					R.layout.activity_classification, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		parent.removeView(rootView);
		super.onDestroyView();
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void onVisible() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		initView(view);
		initData();
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated( @android.support.annotation.Nullable Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
