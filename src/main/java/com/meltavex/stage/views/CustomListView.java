/*
 * Adds pull-to-refresh through a header row and load-more through a footer row. The header is
 * hidden by a negative top padding equal to its height. onTouchEvent moves it between DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and changeHeaderViewByState redraws it for
 * each state. onScroll records the visible range, and onScrollStateChanged starts loadMore when
 * the list stops with the last row in view. The owner must call onRefreshComplete and
 * onLoadMoreComplete after loading, or the header stays open and no further automatic load starts.
 */
package com.meltavex.stage.views;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 下拉刷新、上拉（点击）加载更多的 ListView
 * <p>
 * 刷新头部（refresh_head）是第 0 行；松手时下拉超过头部高度则回调 RefreshListener.onRefresh()，
 * 使用者取完数据后调 onRefreshComplete()。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 头部状态 */
	static final int RELEASE_TO_REFRESH = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int DONE = 3;
	static final int LOADING = 4;

	/** 底部状态：1 为加载中（FooterClickListener 按此判断） */
	static final int ENDINT_LOADING = 1;
	static final int ENDINT_MANUAL_LOAD_DONE = 2;
	static final int ENDINT_AUTO_LOAD_DONE = 3;

	/** 实际下拉距离与头部偏移的比例 */
	static final int RATIO = 3;

	LayoutInflater inflater;

	/** 头部 */
	LinearLayout headView;
	TextView headerText;
	TextView lastUpdatedTextView;
	ImageView arrowImage;
	ProgressBar progressBar;
	RotateAnimation arrowAnim;
	RotateAnimation arrowReverseAnim;
	int headViewHeight;
	int headState = DONE;
	/**
	 * True once startY holds the start point of the current pull; it is cleared on UP or CANCEL.
	 */
	boolean isRecored;
	/**
	 * Set when a pull passes the release threshold, so that dropping back below it plays the
	 * reverse arrow animation once.
	 */
	boolean isBack;
	int startY;

	/** 底部 */
	View endRootView;
	ProgressBar endLoadProgressBar;
	TextView endLoadTipsTextView;
	int footerState = ENDINT_MANUAL_LOAD_DONE;

	int firstItemIndex;
	int lastItemIndex;
	int count;
	/** 上次的滚动状态 */
	int lastState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Stays false until a listener is set, so a list without one ignores pulls.
	 */
	boolean canRefresh = false;
	/**
	 * False by default, so no footer is attached until setCanLoadMore(true) is called.
	 */
	boolean loadMoreEnabled = false;
	boolean autoLoadEnabled = true;

	RefreshListener refreshListener;
	LoadMoreListener loadMoreListener;
	/** 刷新完成的提示 */
	RefreshHandler refreshHandler = new RefreshHandler(this);

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// A cache colour hint of 0 keeps the list from drawing a solid colour behind rows while
		// scrolling.
		setCacheColorHint(0);
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headerText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is measured before it is attached so its height is known; the top padding of
		// minus that height then pushes it fully out of view.
		measureView(headView);
		headViewHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headViewHeight, 0, 0);
		headView.invalidate();
		// Passing false makes the header row not selectable.
		addHeaderView(headView, null, false);

		endRootView = inflater.inflate(R.layout.refresh_footer, null);
		// The footer is built here but attached only by setCanLoadMore or setAdapter.
		endRootView.setVisibility(View.VISIBLE);
		endLoadProgressBar = (ProgressBar) endRootView.findViewById(R.id.head_refresh_progressBar);
		endLoadTipsTextView = (TextView) endRootView.findViewById(R.id.load_more);
		endRootView.setOnClickListener(new FooterClickListener(this));

		setOnScrollListener(this);

		// arrowAnim turns the arrow half a turn over 250 ms and arrowReverseAnim turns it back
		// over 200 ms; fillAfter holds the end angle.
		arrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowAnim.setInterpolator(new LinearInterpolator());
		arrowAnim.setDuration(250);
		arrowAnim.setFillAfter(true);
		arrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowReverseAnim.setInterpolator(new LinearInterpolator());
		arrowReverseAnim.setDuration(200);
		arrowReverseAnim.setFillAfter(true);
	}

	/**
	 * 设置下拉刷新回调，设置后才可下拉刷新
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		// A null listener is ignored and does not turn pull-to-refresh off.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	/**
	 * 加载更多回调（底部点击或滑到底自动加载）
	 */
	public void setOnLoadListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * 是否可加载更多：不可时去掉底部
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		loadMoreEnabled = canLoadMore;
		// The footer count checks keep the footer from being added twice or removed when it is
		// absent.
		if (loadMoreEnabled && getFooterViewsCount() == 0) {
			addFooterView(endRootView);
		} else if (!loadMoreEnabled && getFooterViewsCount() > 0) {
			removeFooterView(endRootView);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// The footer is added before super.setAdapter, which older ListView versions require for
		// footers.
		if (loadMoreEnabled && getFooterViewsCount() == 0) {
			addFooterView(endRootView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		// The message is sent only when a refresh was actually running.
		if (headState == REFRESHING) {
			refreshHandler.sendEmptyMessage(0);
		}
		lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// DONE restores the negative padding, which hides the header again.
		headState = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 加载更多（footerState 已由调用方置为加载中）
	 */
	void loadMore() {
		// footerState is set here as well, so a caller that did not set it still gets the loading
		// footer.
		footerState = ENDINT_LOADING;
		changeEndViewByState();
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void onLoadMoreComplete() {
		// With autoLoadEnabled at its default of true, this gives ENDINT_AUTO_LOAD_DONE, which
		// changeEndViewByState shows through its default branch.
		footerState = autoLoadEnabled ? ENDINT_AUTO_LOAD_DONE : ENDINT_MANUAL_LOAD_DONE;
		changeEndViewByState();
	}

	void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// For example, a header, 20 items and a footer make 22 rows, so count is 20. Showing rows
		// 12 to 21 gives lastItemIndex = 12 + 10 - 2 = 20, which equals count, so the last row is
		// on screen.
		lastItemIndex = firstVisibleItem + visibleItemCount - 2;
		count = totalItemCount - 2;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		lastState = scrollState;
		// 滑到底部自动加载
		if (loadMoreEnabled && autoLoadEnabled && scrollState == SCROLL_STATE_IDLE && count > 0
				&& lastItemIndex == count && footerState != ENDINT_LOADING && headState != REFRESHING) {
			// Reached only when scrolling comes to rest with at least one item, nothing already
			// loading and no refresh running.
			footerState = ENDINT_LOADING;
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is taken only when the list is at the top; otherwise MOVE may
				// take it once the top is reached.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A pull released short of the threshold just closes the header, while one
				// released past it starts the refresh.
				if (headState != REFRESHING && headState != LOADING) {
					if (headState == PULL_TO_REFRESH) {
						headState = DONE;
						changeHeaderViewByState();
					} else if (headState == RELEASE_TO_REFRESH) {
						headState = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				// Both flags reset on every UP or CANCEL, so the next gesture starts fresh.
				isRecored = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (headState != REFRESHING && isRecored && headState != LOADING) {
					// The header moves one pixel for every RATIO (3) pixels of finger travel. For
					// example, with headViewHeight 60, dragging 90 px gives an offset of 30 and a
					// padding of -30, which shows half the header; dragging 180 px gives an offset
					// of 60 and switches to RELEASE_TO_REFRESH.
					int offset = (tempY - startY) / RATIO;
					if (headState == RELEASE_TO_REFRESH) {
						// Selecting row 0 keeps the list pinned to the top while the header is
						// being pulled.
						setSelection(0);
						if (offset < headViewHeight && tempY - startY > 0) {
							headState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							headState = DONE;
							changeHeaderViewByState();
						}
					} else if (headState == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset >= headViewHeight) {
							headState = RELEASE_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							headState = DONE;
							changeHeaderViewByState();
						}
					} else if (headState == DONE) {
						if (tempY - startY > 0) {
							headState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}
					// The padding follows the finger only in the two pulling states; REFRESHING
					// fixes it at 0.
					if (headState == PULL_TO_REFRESH || headState == RELEASE_TO_REFRESH) {
						headView.setPadding(0, offset - headViewHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event always reaches ListView as well, so normal scrolling and taps keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * 按头部状态更新头部
	 */
	void changeHeaderViewByState() {
		switch (headState) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(arrowAnim);
			headerText.setText(R.string.p2refresh_release_refresh);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.setImageResource(R.drawable.refresh_arrow);
			// The arrow rotates back only after crossing down from RELEASE_TO_REFRESH; entering
			// from DONE shows it without animation.
			if (isBack) {
				isBack = false;
				arrowImage.startAnimation(arrowReverseAnim);
			}
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText(R.string.p2refresh_doing_head_refresh);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headView.setPadding(0, -1 * headViewHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.refresh_arrow);
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 按底部状态更新底部
	 */
	void changeEndViewByState() {
		switch (footerState) {
		case ENDINT_LOADING:
			endLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
			endLoadTipsTextView.setVisibility(View.VISIBLE);
			endLoadProgressBar.setVisibility(View.VISIBLE);
			break;
		case ENDINT_MANUAL_LOAD_DONE:
			endLoadTipsTextView.setText(R.string.p2refresh_end_click_load_more);
			endLoadTipsTextView.setVisibility(View.VISIBLE);
			endLoadProgressBar.setVisibility(View.GONE);
			break;
		// Covers ENDINT_AUTO_LOAD_DONE and any other value.
		default:
			endLoadTipsTextView.setText(R.string.p2refresh_end_load_more);
			endLoadTipsTextView.setVisibility(View.VISIBLE);
			endLoadProgressBar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 量出头部的高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			// A height that is not a fixed size is measured without a limit, so the header reports
			// the full height its content needs.
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
