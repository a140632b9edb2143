/*
 * Shows one goods list in two ViewPager pages, a list fragment at index 0 and a grid fragment at
 * index 1, both fed from a single GoodsListManager. onCreate sizes the tab line, builds the pager,
 * creates the manager, shows the loading views and sends a request whose reply reaches the handler
 * with arg1 1103. The handler ends loading, parses the reply into the manager and pushes it to the
 * current page only; isRefresh lets the next page selection push it to the other page. Load-more
 * in either fragment calls getData again, and tapping an item opens HProductDetailActivity with
 * that item's goodsId.
 */
package com.meltavex.stage.commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.FragmentListAdapter;
import com.meltavex.stage.commodity.model.JobDetailInfo;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.Jumper;
import com.meltavex.stage.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 商品列表
 */
public class GoodlistNewFragmentActivity extends FragmentActivity {

	/**
	 * 分类名
	 */
	private String cname;
	/**
	 * 底部可滑动的条
	 */
	ImageView tabline;
	ImageView img1, img2;
	TextView tv1, tv2;
	/**
	 * Set by initTabLine; it is both the tab line's width and the distance the line moves for one
	 * page in onPageScrolled.
	 */
	int tabLineLength; // 1/2 screen
	/**
	 * 当前所在页面
	 */
	int currentPage = 0;
	private Jumper jumper = new Jumper(300, 50);
	private ImageView topImage;
	private ImageView imageViewShadow;
	private TextView title;

	/**
	 * Shared by both fragments: its goods page supplies the request params and holds the parsed
	 * goodsList and totalCount that setData and every item tap read.
	 */
	GoodsListManager goodsParser;

	private RelativeLayout loadingFailed;
	private LinearLayout loadingLine;
	private LinearLayout top2;

	private ViewPager viewPager;
	private FragmentListAdapter fragmentAdapter;
	/**
	 * Holds the two fragments in pager order, list at 0 and grid at 1; the casts in onLoad,
	 * setData and onPageSelected depend on that order matching currentPage.
	 */
	List list;
	/**
	 * Set true after each successful parse because setData only reaches the current page; the next
	 * onPageSelected pushes the data to the page now shown and clears it.
	 */
	Boolean isRefresh = false;// 切换标签页时判断是不是要重新加载数据
	LinearLayout linear_nodata;
	String TAG = "GoodlistNewFragmentActivity";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1103: {
				// Both calls come before the result check, so the fragment's load-more state and
				// the loading views end on success and on failure alike.
				onLoad();
				stopLoad();
				LogUtil.d(TAG, "结果：" + msg.obj.toString());
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					// parseGoodsList returns an empty string on success and otherwise a message,
					// which is shown as a toast.
					String exception = goodsParser
							.parseGoodsList(msg.obj.toString());

					if (exception.equals("")) {
						isRefresh = true;
						setData();
					} else {
						Toast.makeText(GoodlistNewFragmentActivity.this,
								exception, Toast.LENGTH_SHORT).show();
					}
					// 此处判断是否有数据
					try {
						// A totalCount of 0 reveals the no-data view; any exception from reading
						// the page is caught and printed so the handler carries on.
						if (goodsParser.getGoodsPage().totalCount == 0
								&& linear_nodata != null) {
							linear_nodata.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 此处判断是否有数据 结束
				} else {
					initFailView();
				}
			}
				break;
			}
		}
	};

	/**
	 * Sends the goods page's current params to the goods list URL; the reply returns on the
	 * handler as arg1 1103. The log line needs a params list whose first entry is a
	 * BasicNameValuePair, or it throws before the request goes out.
	 */
	final void getData() {
		LogUtil.d(TAG,
				"请求数据："
						+ ((BasicNameValuePair) goodsParser.getGoodsPage()
								.getParams().get(0)).getValue());
		GoodsApi.sendRequestWithList(GoodsApi.getGoodsListUrl(), goodsParser
				.getGoodsPage().getParams(), 1103, handler);
	}

	/**
	 * Runs after initView in onCreate, so no fragment callback may reach goodsParser before
	 * onCreate ends.
	 */
	private void initData() {
		cname = this.getIntent().getStringExtra("cname");

		if (goodsParser == null) {
			goodsParser = new GoodsListManager();
		}
	}

	/**
	 * Uses loadingFailed, which only startLoad assigns; a click hides the view again through
	 * startLoad and resends the same params.
	 */
	final void initFailView() {
		loadingFailed.setVisibility(View.VISIBLE);
		loadingFailed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startLoad();
				getData();
			}
		});
	}

	/**
	 * The line is one tab wide, half the screen: on a 1080-pixel-wide display tabLineLength is
	 * 540.
	 */
	private void initTabLine() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		tabLineLength = metrics.widthPixels / 2;
		tabline = (ImageView) findViewById(R.id.ui_tabline);
		ViewGroup.LayoutParams lp = tabline.getLayoutParams();
		lp.width = tabLineLength;
		tabline.setLayoutParams(lp);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv1 = (TextView) this.findViewById(R.id.ui_tv1);
		tv2 = (TextView) this.findViewById(R.id.ui_tv2);
		linear_nodata = (LinearLayout) findViewById(R.id.linear_nodata);
		img1 = (ImageView) findViewById(R.id.ui_img1);
		img2 = (ImageView) findViewById(R.id.ui_img2);
		top2 = (LinearLayout) findViewById(R.id.top2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		list = new ArrayList();

		ListGoodlistFragment fragment1 = new ListGoodlistFragment();
		// p indexes goodsList of the parser's current page; that item's goodsId is passed to the
		// detail screen as "id".
		fragment1.setCallBack(new ListGoodlistFragment.CallBack() {

			@Override
			public void onItemSelect(int p) {
				Intent intent = new Intent(GoodlistNewFragmentActivity.this,
						HProductDetailActivity.class);
				intent.putExtra("id",
						((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(p)).goodsId);
				startActivity(intent);

			}

			@Override
			public void getSourceData() {
				LogUtil.d(TAG, "listGoodlist getSourceData()...");
				getData();

			}
		}, top2);

		GridGoodlistFragment fragment2 = new GridGoodlistFragment();
		fragment2.setCallBack(new GridGoodlistFragment.CallBack() {
			@Override
			public void onItemSelect(int p) {
				Intent intent = new Intent(GoodlistNewFragmentActivity.this,
						HProductDetailActivity.class);
				intent.putExtra("id",
						((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(p)).goodsId);
				startActivity(intent);
			}

			@Override
			public void getSourceData() {
				LogUtil.d(TAG, "gridGoodlist getSourceData()...");
				getData();
			}
		}, top2);

		list.add(fragment1);
		list.add(fragment2);

		fragmentAdapter = new FragmentListAdapter(
				this.getSupportFragmentManager(), list);
		viewPager.setAdapter(fragmentAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 最关键地方，调整游标滑动
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// While position is 0 both branches reduce to tabLineLength × positionOffset. With
				// 540: from page 0 at offset 0.5 the margin is 270; from page 1 at offset 0.25 it
				// is 540 - 0.75 × 540 = 135. Position 1 leaves the margin unchanged.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabline
						.getLayoutParams();
				if (currentPage == 0 && position == 0) // 0->1
				{
					lp.leftMargin = (int) (currentPage * tabLineLength + tabLineLength
							* positionOffset);
				} else if (currentPage == 1 && position == 0) // 1->0
				{
					lp.leftMargin = (int) (currentPage * tabLineLength - (1 - positionOffset)
							* tabLineLength);

				}
				tabline.setLayoutParams(lp);
			}

			public void onPageScrollStateChanged(int state) {

			}

			public void onPageSelected(int p) {
				tv1.setTextColor(getResources().getColor(
						R.color.single_goods_spec));
				tv2.setTextColor(getResources().getColor(
						R.color.single_goods_spec));
				img1.setBackgroundResource(R.drawable.goods_ui_a3);
				img2.setBackgroundResource(R.drawable.goods_ui_b2);
				switch (p) {
				case 0:
					tv1.setTextColor(getResources().getColor(R.color.goods_r));
					img1.setBackgroundResource(R.drawable.goods_ui_a2);
					// Delivers the last parsed data to the page now shown when it arrived while
					// the other page was current.
					if (goodsParser != null && isRefresh) {
						isRefresh = false;
						((ListGoodlistFragment) list.get(0))
								.setData(goodsParser);
					}
					break;
				case 1:
					tv2.setTextColor(getResources().getColor(R.color.goods_r));
					img2.setBackgroundResource(R.drawable.goods_ui_b3);
					if (goodsParser != null && isRefresh) {
						isRefresh = false;
						((GridGoodlistFragment) list.get(1))
								.setData(goodsParser);
					}
					break;

				}

				currentPage = p;
			}

		});

	}

	final void onLoad() {
		switch (currentPage) {
		case 0:
			((ListGoodlistFragment) list.get(currentPage)).onLoad();
			break;
		case 1:
			((GridGoodlistFragment) list.get(currentPage)).onLoad();
			break;

		}
	}

	public void goBack(View v) {
		finish();
	}

	public void goBackOk_btn(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goodlist_new);
		// initTabLine comes before initView because the page listener reads tabline, and initData
		// before getData because getData uses goodsParser.
		initTabLine();
		initView();
		initData();
		startLoad();
		getData();
	}

	/**
	 * Pushes the shared manager into the current page's fragment only and sets a fixed title; the
	 * other page catches up through isRefresh.
	 */
	public void setData() {
		switch (currentPage) {
		case 0:
			((ListGoodlistFragment) list.get(currentPage))
					.setData(goodsParser);
			break;
		case 1:
			((GridGoodlistFragment) list.get(currentPage))
					.setData(goodsParser);
			break;

		}
		title.setText("商品列表");
	}

	/**
	 * Looks the loading views up on each call and is the only place loadingFailed is assigned, so
	 * it must run before initFailView; missing views are skipped.
	 */
	protected void startLoad() {
		loadingLine = (LinearLayout) findViewById(R.id.loading_line);
		loadingFailed = (RelativeLayout) findViewById(R.id.loading_failed);
		if (loadingLine != null) {
			loadingLine.setVisibility(View.VISIBLE);
			topImage = (ImageView) loadingLine
					.findViewById(R.id.loading_top_image);
			imageViewShadow = (ImageView) loadingLine
					.findViewById(R.id.loading_top_shadow);
			jumper.attachToView(topImage, imageViewShadow);
		}
		if (loadingFailed != null) {
			loadingFailed.setVisibility(View.GONE);
		}
	}

	protected void stopLoad() {
		topImage = null;
		imageViewShadow = null;
		loadingLine.setVisibility(View.GONE);
	}

	/**
	 * The clicked view's tag must be the page index as text, "0" or "1"; text that is not a number
	 * makes parseInt throw.
	 */
	public void viewChange(View v) {
		viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
	}
}
