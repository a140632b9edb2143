/*
 * search reads the trimmed keyword, replaces the GoodsListManager, clears the adapter, shows a
 * loading dialog and sends a request tagged 1105. onLoadMore sends the same kind of request, built
 * from the current manager's page. Responses come back on the handler, which parses into the
 * manager, switches load-more and the empty view on or off, and then creates or refreshes the
 * adapter. Item clicks read the goods id from the same page list, so the list, the adapter and the
 * click lookup must stay in step.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.GoodsListAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.commodity.model.JobDetailInfo;
import com.meltavex.stage.commodity.model.PagedRequest;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

/**
 * 商品搜索：按关键字分页搜索商品，点击一项进入商品详情
 */
public class SearchActivity extends BaseActivity implements LoadMoreListener {

	private static final String TAG = "SearchActivity";

	private EditText searchEt;
	private XListView listView;
	private TextView emptyTv;
	private GoodsListAdapter adapter;
	/**
	 * This stays null until search runs, and getData and the click handler read its page, so
	 * search has to come first.
	 */
	GoodsListManager goodsParser;
	String keyword = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with arg1 1105 are handled; any other message is ignored.
			if (msg.arg1 == 1105) {
				// The dialog and the load-more footer are cleared before the error checks, so they
				// end on failed responses too.
				dismissLoadingDialog();
				listView.stopLoadMore();
				if (msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					Toast.makeText(SearchActivity.this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
					return;
				}
				// parseGoodsList returns "" on success; any other text is treated as an error and
				// shown as a toast.
				String error = goodsParser.parseGoodsList(msg.obj.toString());
				if (!error.equals("")) {
					Toast.makeText(SearchActivity.this, error, Toast.LENGTH_SHORT).show();
					return;
				}
				PagedRequest page = goodsParser.getGoodsPage();
				// 已加载到总数后不再加载更多
				listView.setPullLoadEnable(page.goodsList.size() < page.totalCount);
				emptyTv.setVisibility(page.goodsList.size() == 0 ? View.VISIBLE : View.GONE);
				// The first response creates the adapter over page.goodsList, and later responses
				// only call notifyDataSetChanged, so they rely on that same list.
				if (adapter == null) {
					adapter = new GoodsListAdapter(SearchActivity.this, page.goodsList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		((TextView) findViewById(R.id.tv_center)).setText(R.string.search_title);
		searchEt = (EditText) findViewById(R.id.search_et);
		emptyTv = (TextView) findViewById(R.id.search_empty);
		listView = (XListView) findViewById(R.id.search_list);
		// Pull-to-refresh stays off, matching the empty onRefresh. Load-more stays off until a
		// response reports more items.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 行是下拉头
				Intent intent = new Intent(SearchActivity.this, HProductDetailActivity.class);
				// Row positions are one higher than list indexes, so row 1 opens goods 0.
				intent.putExtra("id", ((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(position - 1)).goodsId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 搜索按钮：新的关键字从第一页开始
	 */
	public void search(View v) {
		keyword = searchEt.getText().toString().trim();
		goodsParser = new GoodsListManager();
		// Clearing the adapter makes the next response build a new one over the new manager's
		// list.
		adapter = null;
		showLoadingDialog(getResources().getString(R.string.loading));
		getData();
	}

	final void getData() {
		// The first page and later pages use the same call; the parameters come from the manager's
		// page state and the current keyword.
		GoodsApi.sendRequestWithList(GoodsApi.getSearchUrl(),
				goodsParser.getGoodsPage().buildSearchParams(keyword), 1105, handler);
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	public void onRefresh() {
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
