/*
 * Stretches a header while the user drags down from the top. Both touch hooks record the press
 * point and whether the view was at the top. On a downward move at the top, the first child is
 * laid out lower by hand and the header by half as much. On lift or cancel, rollBack returns both
 * to the positions saved when the stretch began, and onTurn fires if the pull went far enough.
 * Without a header and a first child, touches go straight to ScrollView.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可下拉拉伸头部的 ScrollView
 * <p>
 * 在顶部下拉时内容随手指下移、头部图片跟着下移露出更多；松手回弹，下拉超过 TURN_DISTANCE 时回调
 * TurnListener.onTurn()。
 */
public class PullScrollView extends ScrollView {

	/** 阻尼系数 */
	static final float SCROLL_RATIO = 0.5f;
	/** 回调 onTurn 的下拉距离（dp） */
	static final int TURN_DISTANCE = 100;

	/** 头部视图 */
	View header;
	/** 内容视图（第一个子项） */
	View contentView;
	/** 内容原始位置 */
	Rect contentRect = new Rect();
	/** 头部原始上、下位置 */
	int initTop, initBottom;
	/** 按下时的 Y */
	float startY;
	/** 拖动方向 */
	ScrollDirection state = ScrollDirection.NORMAL;
	/** 是否在拉伸 */
	boolean isMoving = false;
	/** 按下时是否在顶部 */
	boolean isTop = false;
	/** 是否要回调 */
	boolean isTurn = false;
	TurnListener turnListener;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off the platform overscroll effect so only this stretch shows.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 设置拉伸的头部
	 */
	public void setHeader(View view) {
		header = view;
	}

	public void setOnTurnListener(TurnListener turnListener) {
		this.turnListener = turnListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			// Recorded here as well because, when a child takes the DOWN event, onTouchEvent never
			// sees it.
			isTop = getScrollY() == 0;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null || header == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			isTop = getScrollY() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the press was not at the top, waits until scrolling reaches the top, then
			// measures the pull from there.
			if (!isTop) {
				isTop = getScrollY() == 0;
				if (isTop) {
					startY = ev.getY();
				}
				break;
			}
			int deltaY = (int) (ev.getY() - startY);
			state = deltaY > 0 ? ScrollDirection.DOWN : (deltaY < 0 ? ScrollDirection.UP : ScrollDirection.NORMAL);
			if (state == ScrollDirection.DOWN && getScrollY() == 0) {
				// Original positions are saved once per stretch, before any offset is applied.
				if (!isMoving) {
					contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
					initTop = header.getTop();
					initBottom = header.getBottom();
					isMoving = true;
				}
				// Content moves half the finger distance. For example, a 300 px drag gives offset
				// 150, so the content drops 150 px and the header 75 px.
				int offset = (int) (deltaY * SCROLL_RATIO);
				// 头部跟着下移一半
				header.layout(header.getLeft(), initTop + offset / 2, header.getRight(), initBottom + offset / 2);
				contentView.layout(contentRect.left, contentRect.top + offset, contentRect.right, contentRect.bottom + offset);
				// Recomputed on every move, so pulling back under the threshold before lifting
				// cancels the callback. 100 dp is 300 px at density 3, which needs a 600 px drag.
				isTurn = offset > TURN_DISTANCE * getResources().getDisplayMetrics().density;
				// Consumed so ScrollView does not also scroll during the stretch.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a lift after a stretch is consumed. Other lifts go to ScrollView.
			if (isMoving) {
				rollBack();
				if (isTurn && turnListener != null) {
					turnListener.onTurn();
				}
				isTurn = false;
				isMoving = false;
				state = ScrollDirection.NORMAL;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 内容、头部回到原位
	 */
	void rollBack() {
		// Each view is put back at once, while a 200 ms translation from its current offset to
		// zero plays over it, so the jump looks like a slide.
		TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop() - contentRect.top, 0);
		anim.setDuration(200);
		contentView.startAnimation(anim);
		contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		TranslateAnimation headerAnim = new TranslateAnimation(0, 0, header.getTop() - initTop, 0);
		headerAnim.setDuration(200);
		header.startAnimation(headerAnim);
		header.layout(header.getLeft(), initTop, header.getRight(), initBottom);
	}
}
