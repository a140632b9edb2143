/*
 * Horizontally scrolling, adapter-backed list that keeps only the children covering the visible
 * width. Scrolls, flings and adapter changes all end in requestLayout. onLayout then does the work
 * under the view's lock: it takes nextX from the Scroller and clamps it to [0, maxX], drops
 * children that left either side into removedViewQueue, fills gaps from the adapter reusing queued
 * views, and lays the children out from displayOffset. onFling and onDown start and stop the
 * Scroller.
 */
package com.meltavex.stage.views;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表
 * <p>
 * 只为可见范围内的项建视图，滑出的视图回收再用。leftViewIndex 是最左侧已移除的位置（起始 -1），
 * rightViewIndex 是下一个要加到右侧的位置；nextX 为要滚到的横向位置。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	int leftViewIndex = -1;
	int rightViewIndex = 0;
	int currentX;
	int nextX;
	/**
	 * Stays Integer.MAX_VALUE until the last adapter item has been added, so scrolling to the
	 * right has no upper bound before that.
	 */
	int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child. It goes negative as content moves left and grows by the
	 * width of each child dropped from the left.
	 */
	int displayOffset = 0;
	Scroller scroller;
	GestureDetector gesture;
	/**
	 * Views removed from either end, handed back to adapter.getView as the convertView.
	 */
	Queue<View> removedViewQueue = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	boolean dataChanged = false;
	DataSetObserver dataObserver = new HorizontialListViewDataObserver(this);

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Resets the scroll state and creates a fresh Scroller and GestureDetector. Children are
	 * untouched, so callers remove them separately.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), new HorizontialListViewGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the observer from the old adapter to the new one, so only the current adapter
		// reports to this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public void setSelection(int position) {
		scrollToItem(position);
	}

	/**
	 * 清空重来
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * 滚到第 index 项（按第一项的宽度算）
	 */
	public synchronized void scrollToItem(int index) {
		// Assumes every item has the first child's width. Index 3 with a 120 px first child
		// scrolls to x 360. With no children it scrolls to 0.
		int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
		scrollTo(index * itemWidth);
	}

	public synchronized void scrollTo(int x) {
		// Animates from the current target nextX by the difference. Each onLayout pass reads the
		// scroller's position.
		scroller.startScroll(nextX, 0, x - nextX, 0);
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// The default params wrap the width and fill the height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Measured AT_MOST the list's size, so a child never reports more than the list's width or
		// height.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// 数据变了：保持位置，重建所有子视图
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Reaching either end stops any running scroll or fling.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far content moves in this pass. For example, currentX 100 and nextX 160 give
		// dx -60, so children shift 60 px left.
		int dx = currentX - nextX;
		// The order matters. Removal and filling test edges with dx already applied, and
		// positionItems then adds dx to displayOffset once.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// Posts a LayoutRequester to the view's queue while the scroller is still running.
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		// getChildAt returns null for index -1, so an empty list fills from edge 0.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// maxX is set when the last item is added: its right edge in content coordinates
				// minus the view width. For example, currentX 0, right edge 1500 and width 1080
				// give 420. Content narrower than the view gives 0.
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Prepending a child moves the list's left edge back by the child's width.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child whose right edge, after dx, is at or left of 0 is off-screen. Its width is added
		// to displayOffset so the remaining children do not jump.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it, and the two results are
		// OR'd.
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontialListView.this) {
			// Velocity is negated because a leftward swipe should increase x. The fling is bounded
			// to [0, maxX].
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown(MotionEvent e) {
		// A new touch stops a running fling.
		scroller.forceFinished(true);
		return true;
	}
}
