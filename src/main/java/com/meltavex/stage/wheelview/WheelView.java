/*
 * Shows a numeric adapter as a five-row wheel: onDraw paints the current index in black with two
 * gray neighbours above and below, and vertical drags move the index one row height at a time.
 * Every index change goes through setCurrentItem. In cyclic mode it wraps the index, otherwise it
 * clamps it, and it notifies listeners only when the index actually changes. Row height is twice
 * textSize, so textSize sizes both measuring and touch steps.
 */
package com.meltavex.stage.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮：显示当前项及上下各两项，上下拖动一行高度换一项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小（像素），由使用者按屏幕设置 */
	public int textSize = 24;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	/** 换数据后当前项超出时取最后一项 */
	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// With an empty adapter setCurrentItem returns early, so the old index stays.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Also wraps negative indexes: with count 12, -1 gives (-1 % 12 + 12) % 12 = 11.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// currentItem is set before listeners run, so getCurrentItem inside a callback returns the
		// new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows; with textSize 24 that is 5 × 48 = 240 px.
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize);
		int center = getHeight() / 2;
		// Integer division makes i run from -2 to 2.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				int count = adapter.getItemsCount();
				index = (index % count + count) % count;
			}
			String item = adapter.getItem(index);
			// In non-cyclic mode, rows past either end come back null and stay blank.
			if (item == null) {
				continue;
			}
			if (i == 0 && label != null) {
				item = item + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding half the text size to the row centre puts each baseline roughly mid-row.
			canvas.drawText(item, getWidth() / 2, center + i * itemHeight() + textSize / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives positive steps, toward later items. The cast truncates,
			// so with 48 px rows a 100 px drag gives 2 steps.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Only the rows used are taken off lastY, so the leftover 4 px carries into the
				// next move.
				lastY -= steps * itemHeight();
			}
			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN is what keeps MOVE events coming to this view.
		return true;
	}
}
