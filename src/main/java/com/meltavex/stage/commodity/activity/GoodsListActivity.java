/*
 * Lists goods for the category or brand named by the intent extra cname in a load-more XListView.
 * The first onResume creates the manager and sends a request whose reply reaches the handler with
 * arg1 1080; the handler parses it with parseGoodsPage, and setData binds goodsList, stops
 * load-more once every item is in and sets the title. Load-more resends the page's params, and
 * tapping a row opens HProductDetailActivity with that item's goodsId.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.GoodsListAdapter;
import com.meltavex.stage.commodity.model.JobDetailInfo;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.XListView;

/*
 * 商品列表
 */
public class GoodsListActivity extends BaseAppActivity implements
		LoadMoreListener {
	private final static String TAG = "GoodsListActivity";
	/**
	 * 分类名
	 */
	private String cname;
	/**
	 * Read from the intent extra type, defaulting to 0: 0 selects the category URL and title, any
	 * other value the brand URL and title.
	 */
	private int type;
	private XListView listView;
	private GoodsListAdapter adapter;

	private TextView title;

	/**
	 * Stays null until the first onResume; that null is the sign that no request has been sent
	 * yet.
	 */
	GoodsListManager goodsParser;

	public static Activity context;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1080: {
				onLoad();
				stopLoad();
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					String exception = goodsParser.parseGoodsPage(msg.obj
							.toString());
					// An empty string means the parse succeeded; anything else is shown as a
					// toast.
					if (exception.equals("")) {
						setData();
					} else {
						Toast.makeText(GoodsListActivity.this, exception,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					initFailView();
				}
			}
				break;

			}
		}
	};

	final void getData() {
		if (type == 0) {
			GoodsApi.sendRequestWithList(GoodsApi.buildGoodsListUrl(cname),
					goodsParser.getGoodsPage().getParams(),
					1080, handler);
		} else {
			GoodsApi.sendRequestWithList(GoodsApi.buildBrandUrl(cname),
					goodsParser.getGoodsPage().getParams(),
					1080, handler);
			
		}
	}

	private void initData() {
		cname = this.getIntent().getStringExtra("cname");
		type = this.getIntent().getIntExtra("type", 0);

		if (goodsParser == null) {
			goodsParser = new GoodsListManager();
		}
	}

	final void initFailView() {
		loadingFailed.setVisibility(View.VISIBLE);
		loadingFailed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startLoad();
				getData();
			}
		});
	}

	private void initView() {
		// Static reference to the current list screen, cleared when it is destroyed.
		context = this;

		loadingLine = (LinearLayout) findViewById(R.id.loading_line);
		loadingFailed = (RelativeLayout) findViewById(R.id.loading_failed);
		title = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GoodsListActivity.this,
						HProductDetailActivity.class);
				// List positions run one ahead of goodsList indices, so the first goods row,
				// position 1, reads index 0.
				intent.putExtra("id",
						((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(position - 1)).goodsId);
				GoodsListActivity.this.startActivity(intent);

			}
		});
		startLoad();
	}

	final void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * No request is sent here; the first onResume loads, because goodsParser is still null
	 * then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodslist);
		initView();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance never clears a
		// newer one.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected void onResume() {
		// Runs once: later resumes, such as returning from the detail screen, keep the loaded list
		// without a new request.
		if (goodsParser == null) {
			initData();
			getData();
		}
		super.onResume();
	}

	public void setData() {
		if (goodsParser.getGoodsPage().goodsList != null) {

			// With 20 items loaded and a totalCount of 20, load-more is switched off.
			if (goodsParser.getGoodsPage().goodsList.size() >= goodsParser.getGoodsPage().totalCount) {
				listView.setPullLoadEnable(false);
			}
			// The adapter receives the goodsList object once; later calls only notify, so new
			// items appear only if parsing fills that same list.
			if (adapter == null) {
				adapter = new GoodsListAdapter(this,
						goodsParser.getGoodsPage().goodsList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

		if (type == 0) {
			title.setText(goodsParser.getGoodsPage().categoryName);
		} else {
			title.setText(goodsParser.getGoodsPage().brandName);
		}

	}

}
