/*
 * Lists all evaluations for one product, paging through them with an XListView that allows
 * pull-to-load-more but not pull-to-refresh. onResume starts the first request only once, while
 * the CommentPageManager is still null. onLoadMore repeats the same request with the manager's
 * current request parameters. Replies arrive on mHandler tagged 1081 and are parsed by the manager
 * into the shared JobTypeCache list. setData then binds that list to the adapter or turns off
 * further loading.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.EvaluationAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.CommentPageManager;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.model.JobTypeCache;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.LoadMoreListener;

/**
 *
 * 描述: 全部评价列表页面.
 */
public class AllEvaluationActivity extends BaseAppActivity implements LoadMoreListener {

	CommentPageManager goodsEvaluationxmlParser;
	private EvaluationAdapter allEvaluationAdapter;
	private String goods_id;
	private XListView allEvaluationListView;
	private static final String TAG = "AllEvaluationActivity";

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Runs on the thread that created the activity. Only messages with arg1 1081 are handled, and
	 * msg.obj holds the response text. An empty string from parseCommentPage means success; any
	 * other string is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1081) {
				onLoad();
				String msgstr = goodsEvaluationxmlParser.parseCommentPage(msg.obj.toString());
				if (msgstr.equals("")) {
					setData();
					onLoad();
				} else {
					Toast.makeText(AllEvaluationActivity.this, msgstr, Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_evaluation_listview);
		initView();
	}

	private void initView() {
		allEvaluationListView = (XListView)findViewById(R.id.lv_all_evaluation);
		allEvaluationListView.setPullLoadEnable(true);
		allEvaluationListView.setPullRefreshEnable(false);
		allEvaluationListView.setXListViewListener(this);

	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		goods_id = getIntent().getStringExtra("goodsId");
		// The null check makes the first request happen once per activity instance, so a later
		// onResume neither clears the shared list nor reloads it.
		if (goodsEvaluationxmlParser == null) {
			goodsEvaluationxmlParser = new CommentPageManager();
			JobTypeCache.clearSharedTypes();
			GoodsApi.sendRequestWithList(GoodsApi.buildAppraiseUrl(goods_id), goodsEvaluationxmlParser.getCommentPage().getRequestParams(), 1081,
					mHandler);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		GoodsApi.sendRequestWithList(GoodsApi.buildAppraiseUrl(goods_id), goodsEvaluationxmlParser.getCommentPage().getRequestParams(), 1081,
				mHandler);
	}

	@Override
	protected void onDestroy() {
		if (goodsEvaluationxmlParser != null)
			JobTypeCache.clearSharedTypes();
		super.onDestroy();
	}

	final void onLoad() {
		allEvaluationListView.stopRefresh();
		allEvaluationListView.stopLoadMore();
		allEvaluationListView.setRefreshTime("");
	}

	final void setData() {
		goodsEvaluationxmlParser.getCommentPage();
		if (JobTypeCache.getSharedTypes() != null) {
			goodsEvaluationxmlParser.getCommentPage();
			goodsEvaluationxmlParser.getCommentPage();
			// Loading more is turned off when the cached count reaches the number parsed from
			// typeName, or when fewer than 10 items are cached. For example, 20 cached out of 25
			// keeps loading, while 7 cached turns it off at once.
			if (JobTypeCache.getSharedTypes().size() >= Integer.parseInt(goodsEvaluationxmlParser.getCommentPage().typeName) || JobTypeCache.getSharedTypes().size() < 10)
				allEvaluationListView.setPullLoadEnable(false);
			// The adapter is built once around the shared list; later pages only notify it of
			// changes.
			if (allEvaluationAdapter == null) {
				goodsEvaluationxmlParser.getCommentPage();
				allEvaluationAdapter = new EvaluationAdapter(this, JobTypeCache.getSharedTypes());
				allEvaluationListView.setAdapter(allEvaluationAdapter);

			} else {

				allEvaluationAdapter.notifyDataSetChanged();
			}
		}
	}

}
