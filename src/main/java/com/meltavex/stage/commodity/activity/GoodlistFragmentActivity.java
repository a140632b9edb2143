/*
 * Lists the goods of a category or brand, named by the "cname" intent extra, on two swipeable
 * pages: a list fragment and a grid fragment that share one GoodsListManager. onCreate sizes the
 * tab underline, builds the pager, reads the extras, starts the loading animation and sends
 * request 1080. The handler parses the reply into goodsParser and passes it to the visible page.
 * isRefresh lets the other page pick up the same data when it is selected. Both fragments call
 * back getSourceData to request data again, and onItemSelect to open HProductDetailActivity for a
 * tapped item.
 */
package com.meltavex.stage.commodity.activity;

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
import android.content.Intent;

import com.meltavex.stage.R;
import com.meltavex.stage.constants.ApiConstants;
import com.meltavex.stage.commodity.adapter.FragmentListAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsListManager;
import com.meltavex.stage.commodity.model.JobDetailInfo;
import com.meltavex.stage.utils.Jumper;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品商品列表
 */
public class GoodlistFragmentActivity extends FragmentActivity {
	/**
	 * 当前界面对应分类名
	 */
	private String cname;
	/**
	 * 当前界面对应的类型
	 */
	private int type;
	/**
	 * viewPager
	 */
	private ViewPager viewPager;

	/**
	 * viewPager适配器
	 */
	private FragmentListAdapter fragmentAdapter;
	/**
	 * 列表和网格界面的共同数据类
	 */
	GoodsListManager goodsParser;
	ImageView tabline;
	TextView tv1, tv2;
	/**
	 * 列表和网格
	 */
	ImageView img1, img2;
	/**
	 * 装列表和网格对应的界面
	 */
	List list;
	/**
	 * 装标题的layout
	 */
	private LinearLayout top2;
	int currentPage = 0;
	/**
	 * 网络加载
	 */
	private LinearLayout loadingLine;

	/**
	 * Attached in startLoad to the loading image and its shadow.
	 */
	private Jumper jumper = new Jumper(300, 50);
	/**
	 * 网络loading界面背景
	 */
	private ImageView topImage;
	/**
	 * 网络loading界面阴影
	 */
	private ImageView imageViewShadow;
	/**
	 * 网络加载失败页面
	 */
	private RelativeLayout loadingFailed;
	/**
	 * 界面标题
	 */
	private TextView title;

	/**
	 * 返回事件
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}

	/**
	 * 切换viewPager
	 * 
	 * @param v
	 */
	public void viewChange(View v) {
		// Each tab view's tag must parse as a page index, either "0" or "1"; any other tag throws
		// NumberFormatException.
		viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
	}

	int tabLineLength;

	private void initTabLine() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// There are two tabs, so the underline is half the screen wide; on a 1080 px screen it is
		// 540 px.
		tabLineLength = displayMetrics.widthPixels / 2;
		tabline = (ImageView) findViewById(R.id.tab_line);
		ViewGroup.LayoutParams layout = tabline.getLayoutParams();
		layout.width = tabLineLength;
		tabline.setLayoutParams(layout);
	}

	/**
	 * Set when a reply is parsed and cleared when a newly selected page is given the data, so each
	 * load reaches the other page at most once.
	 */
	Boolean isRefresh = false;

	/**
	 * 初始化界面
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		img1 = (ImageView) findViewById(R.id.img_1);
		img2 = (ImageView) findViewById(R.id.img_2);
		top2 = (LinearLayout) findViewById(R.id.horizontalScrollView1);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Index 0 must be the list and index 1 the grid, because setData and onPageSelected cast
		// by index.
		list = new ArrayList();
		ListGoodlistFragment listFragment = new ListGoodlistFragment();
		listFragment.setCallBack(new ListGoodlistFragment.CallBack() {

			@Override
			public void getSourceData() {
				getData();
			}

			@Override
			public void onItemSelect(int id) {
				Intent intent = new Intent(GoodlistFragmentActivity.this,
						HProductDetailActivity.class);
				// id is an index into goodsList. The detail screen receives that item's goodsId
				// value as "id".
				intent.putExtra("id",
						((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(id)).goodsId);
				startActivity(intent);
			}
		}, top2);
		/**
		 * 网格布局
		 */
		GridGoodlistFragment gridFragment = new GridGoodlistFragment();
		gridFragment.setCallBack(new GridGoodlistFragment.CallBack() {

			@Override
			public void getSourceData() {
				/**
				 * 获取后台数据，刷新數據
				 */
				getData();
			}

			@Override
			public void onItemSelect(int id) {
				Intent intent = new Intent(GoodlistFragmentActivity.this,
						HProductDetailActivity.class);
				intent.putExtra("id",
						((JobDetailInfo) goodsParser.getGoodsPage().goodsList.get(id)).goodsId);
				startActivity(intent);
			}
		}, top2);

		list.add(listFragment);
		list.add(gridFragment);
		fragmentAdapter = new FragmentListAdapter(
				getSupportFragmentManager(), list);

		viewPager.setAdapter(fragmentAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int index, float position, int offset) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabline
						.getLayoutParams();
				// On page 0 the margin follows the swipe: with a 540 px line and position 0.5, it
				// is 270. Swiping back from page 1 gives 540 - 540*(1-0.25) = 135 at position
				// 0.25.
				if (currentPage == 0 && index == 0) {
					lp.leftMargin = (int) (currentPage * tabLineLength + position
							* tabLineLength);
				} else if (currentPage == 1) {
					if (index == 0) {
						lp.leftMargin = (int) (currentPage * tabLineLength
								- tabLineLength * (1 - position));
					}
				}
				tabline.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int index) {
				// Both tabs are reset to their unselected text colour and icon first, then only
				// the selected tab is highlighted.
				tv1.setTextColor(getResources().getColor(2131099650));
				tv2.setTextColor(getResources().getColor(2131099650));
				img1.setBackgroundResource(2130837648);
				img2.setBackgroundResource(2130837657);
				switch (index) {
				case 0:
					tv1.setTextColor(getResources().getColor(
							2131099834));

					img1.setBackgroundResource(2130837647);
					// The page is given the shared data only if a reply arrived since the last
					// hand-off.
					if (goodsParser != null && isRefresh) {
						isRefresh = false;
						((ListGoodlistFragment) list.get(0))
								.setData(goodsParser);
					}
					break;
				case 1:
					tv2.setTextColor(getResources().getColor(
							2131099834));
					img2.setBackgroundResource(2130837656);

					if (goodsParser != null && isRefresh) {
						isRefresh = false;
						((GridGoodlistFragment) list.get(1))
								.setData(goodsParser);
					}
					break;
				}
				// currentPage is updated last, so onPageScrolled uses the newly selected page from
				// then on.
				currentPage = index;
			}
		});
	}

	/**
	 * 初始化加载失败界面
	 */
	final void initFailView() {
		// Tapping the failure panel hides it through startLoad and sends the request again.
		loadingFailed.setVisibility(View.VISIBLE);
		loadingFailed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏加载首页失败背景
				startLoad();
				getData();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903165);
		// initData must run before getData, because getData reads cname, type and goodsParser.
		initTabLine();
		initView();
		initData();
		startLoad();
		getData();
	}

	/**
	 * 设置数据
	 */
	public void setData() {

		/**
		 * 获取界面类型
		 */
		switch (currentPage) {
		// Only the visible page receives the data here; the other page gets it on selection
		// through isRefresh.
		case 0:
			((ListGoodlistFragment) list.get(currentPage))
					.setData(goodsParser);
			break;
		case 1:
			((GridGoodlistFragment) list.get(currentPage))
					.setData(goodsParser);
			break;
		default:
			break;
		}
		// Type 0 titles the screen with the category name; any other type uses the brand name.
		if (type == 0) {
			title.setText(goodsParser.getGoodsPage().categoryName);
		} else {
			title.setText(goodsParser.getGoodsPage().brandName);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1080 is the only reply code handled; any other message is ignored.
			if (msg.arg1 == 1080) {
				stopLoad();
				if (msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					initFailView();
				} else {
					// parseGoodsPage fills goodsParser, and an empty error string marks success.
					String errorMsg = goodsParser
							.parseGoodsPage(msg.obj.toString());
					if (errorMsg.equals("")) {
						isRefresh = true;
						setData();
					} else {
						Toast.makeText(GoodlistFragmentActivity.this, errorMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * 获取数据
	 */
	final void getData() {
		// Type 0 asks for the category goods list URL and every other type asks for the brand URL;
		// both send the goods page's own params.
		if (type == 0) {
			GoodsApi.sendRequestWithList(
					GoodsApi.buildGoodsListUrl(cname),
					goodsParser.getGoodsPage().getParams(),
					1080, handler);
		} else {
			GoodsApi.sendRequestWithList(
					GoodsApi.buildBrandUrl(cname),
					goodsParser.getGoodsPage().getParams(),
					1080, handler);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		cname = getIntent().getStringExtra("cname");
		// When the extra is missing, type defaults to 0, the category case.
		type = getIntent().getIntExtra("type", 0);
		// The manager is created only once, so a repeat call keeps the data already parsed.
		if (goodsParser == null) {
			goodsParser = new GoodsListManager();
		}
	}

	/**
	 * 显示loading动画
	 */
	protected void startLoad() {
		// The views are looked up on every call, and the null checks let startLoad work even when
		// the layout lacks them.
		loadingLine = (LinearLayout) findViewById(R.id.loadingScreen);
		loadingFailed = (RelativeLayout) findViewById(R.id.loadingFailed);
		if (null != loadingLine) {
			loadingLine.setVisibility(View.VISIBLE);
			topImage = (ImageView) loadingLine.findViewById(R.id.loadingImage);
			imageViewShadow = (ImageView) loadingLine
					.findViewById(R.id.loadingImageShadow);
			jumper.attachToView(topImage, imageViewShadow);
		}
		if (loadingFailed != null) {
			loadingFailed.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏loading动画
	 */
	protected void stopLoad() {
		// startLoad must already have found loadingLine, because this method hides it without a
		// null check.
		topImage = null;
		imageViewShadow = null;
		loadingLine.setVisibility(View.GONE);
	}
}
