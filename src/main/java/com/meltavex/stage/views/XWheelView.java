package com.meltavex.stage.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 单列滚轮选择
 * <p>
 * 上下各补 offset 个空白项，一屏显示 offset*2+1 项，中间一项为选中项（两条分割线之间）。停止滚动后对齐到
 * 整项（WheelSnapRunnable），并回调 SelectListener.onSelected(selectedIndex, item)；selectedIndex 含
 * 前面补的 offset 个空白项。
 */
public class XWheelView extends ScrollView {

	/** 选中项文字颜色 */
	static final int SELECTED_COLOR = 0xff0288ce;
	static final int NORMAL_COLOR = 0xffbbbbbb;

	LinearLayout views;
	/** 含上下空白项的全部项 */
	List<String> items = new ArrayList<String>();
	/** 上下空白项数 */
	int offset = 1;
	int displayItemCount;
	int selectedIndex = 1;
	int itemHeight = 0;
	/** 上次检查时的 scrollY */
	int lastScrollY;
	/** 检查滚动是否停止的间隔 */
	int snapDelay = 50;
	Runnable snapRunnable;
	int width;
	Paint dividerPaint;
	int[] dividerPositions;
	SelectListener selectListener;

	public XWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		snapRunnable = new WheelSnapRunnable(this);
	}

	/**
	 * 上下空白项数，须在 setItems 之前设
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List list) {
		items.clear();
		for (Object o : list) {
			items.add(String.valueOf(o));
		}
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		initData();
	}

	/**
	 * 清空所有项
	 */
	public void clear() {
		items.clear();
		views.removeAllViews();
		selectedIndex = offset;
		scrollTo(0, 0);
	}

	public void setOnWheelViewListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 选中第 position 项（不含空白项）
	 */
	public void setSeletion(int position) {
		selectedIndex = position + offset;
		post(new WheelScrollToRunnable(this, position));
	}

	private void initData() {
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				lp.height = itemHeight * displayItemCount;
				setLayoutParams(lp);
			}
		}
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * 中间一项高亮
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		if (remainder > itemHeight / 2) {
			position = position + 1;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(position == i ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	/**
	 * 两条分割线的 y
	 */
	int[] getDividerPositions() {
		if (dividerPositions == null) {
			dividerPositions = new int[2];
			dividerPositions[0] = itemHeight * offset;
			dividerPositions[1] = itemHeight * (offset + 1);
		}
		return dividerPositions;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(Color.parseColor("#83cde6"));
			dividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}
		dividerPositions = null;
		setBackgroundDrawable(new DividerDrawable(this));
	}

	/**
	 * 回调选中
	 */
	void notifySelected() {
		if (selectListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
			selectListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	public void fling(int velocityY) {
		// 惯性减为三分之一，便于停在某项
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
			// 抬手后开始检查滚动是否停止
			lastScrollY = getScrollY();
			postDelayed(snapRunnable, snapDelay);
		}
		return super.onTouchEvent(ev);
	}
}
