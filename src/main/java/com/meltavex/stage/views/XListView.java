package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 下拉刷新、上拉加载更多的 ListView
 * <p>
 * 头部（xlistview_header）始终作为第 0 行存在，未下拉时高度为 0；尾部（xlistview_footer）在第一次
 * setAdapter 时加入。松手时下拉足够高则回调 onRefresh()，上拉足够高或点击尾部则回调 onLoadMore()。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 头部、尾部状态 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	/** 回弹对象 */
	static final int SCROLLBACK_HEADER = 0;
	static final int SCROLLBACK_FOOTER = 1;

	static final int SCROLL_DURATION = 400;
	/** 拖动阻尼 */
	static final float OFFSET_RADIO = 1.8f;
	/** 上拉至少这么多像素才加载更多（尾部高度未知时） */
	static final int PULL_LOAD_MORE_DELTA = 50;

	/** 回弹用 */
	Scroller scroller;
	int scrollBack;
	float lastY = -1;

	/** 使用者设置的滚动监听 */
	OnScrollListener scrollListener;
	/** 刷新、加载更多回调 */
	LoadMoreListener listViewListener;

	/** 头部 */
	LinearLayout headerView;
	View headerContainer;
	View headerContent;
	ImageView headerArrow;
	View headerProgressBar;
	TextView headerHint;
	TextView headerTime;
	int headerState = STATE_NORMAL;
	Animation rotateUpAnim;
	Animation rotateDownAnim;

	/** 尾部 */
	View footerView;
	View footerContent;
	View footerProgressBar;
	TextView footerHint;
	int footerState = STATE_NORMAL;
	/** 尾部高度，布局完成后由 ListLayoutListener 写入 */
	int footerHeight;

	boolean enablePullRefresh = true;
	boolean pullRefreshing = false;
	boolean enablePullLoad;
	boolean pullLoading;
	boolean isFooterReady = false;

	int totalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		// 头部：外层 LinearLayout 包住 xlistview_header，通过外层子项高度控制可见高度
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(180);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(180);
		rotateDownAnim.setFillAfter(true);
		addHeaderView(headerView);

		// 尾部
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		hideFooter();

		getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，且在最后
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否允许加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			hideFooter();
			footerView.setOnClickListener(null);
		} else {
			pullLoading = false;
			showFooter();
			setFooterState(STATE_NORMAL);
			footerView.setOnClickListener(new ListFooterClickListener(this));
		}
	}

	/**
	 * 结束刷新，头部回弹
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 上次刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void setXListViewListener(LoadMoreListener l) {
		listViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 开始加载更多（尾部点击、上拉松手）
	 */
	void startLoadMore() {
		pullLoading = true;
		setFooterState(STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	void invokeOnScrolling() {
		if (scrollListener instanceof ScrollViewListener) {
			((ScrollViewListener) scrollListener).onAttachedView(this);
		}
	}

	// ---------------- 头部 ----------------

	int getHeaderVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		if (state == STATE_LOADING) {
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgressBar.setVisibility(View.VISIBLE);
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			if (headerState == STATE_READY) {
				headerArrow.startAnimation(rotateDownAnim);
			}
			if (headerState == STATE_LOADING) {
				headerArrow.clearAnimation();
			}
			headerHint.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (headerState != STATE_READY) {
				headerArrow.clearAnimation();
				headerArrow.startAnimation(rotateUpAnim);
				headerHint.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			headerHint.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		headerState = state;
	}

	void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			if (getHeaderVisibleHeight() > headerContent.getHeight()) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// 刷新中且未完全显示时不回弹
		if (pullRefreshing && height <= headerContent.getHeight()) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerContent.getHeight()) {
			finalHeight = headerContent.getHeight();
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		if (!pullRefreshing) {
			setHeaderState(STATE_NORMAL);
		}
		invalidate();
	}

	// ---------------- 尾部 ----------------

	void hideFooter() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.height = 0;
		footerContent.setLayoutParams(lp);
	}

	void showFooter() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		footerContent.setLayoutParams(lp);
	}

	void setFooterState(int state) {
		footerState = state;
		footerHint.setVisibility(View.INVISIBLE);
		footerProgressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			footerProgressBar.setVisibility(View.VISIBLE);
		} else {
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = margin;
		footerContent.setLayoutParams(lp);
	}

	void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			// 上拉超过尾部高度即可松手加载
			if (height > Math.max(footerHeight, PULL_LOAD_MORE_DELTA)) {
				setFooterState(STATE_READY);
			} else {
				setFooterState(STATE_NORMAL);
			}
		}
		setFooterBottomMargin(height);
	}

	void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	// ---------------- 触摸 ----------------

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 第一行可见，头部显示或正在下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 最后一行，正在上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContent.getHeight()) {
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enablePullLoad && !pullLoading && getFooterBottomMargin() > Math.max(footerHeight, PULL_LOAD_MORE_DELTA)) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(scroller.getCurrY());
			} else {
				setFooterBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
