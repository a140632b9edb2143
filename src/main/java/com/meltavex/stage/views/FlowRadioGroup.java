/*
 * Lays radio buttons out left to right and starts a new row when the next child would pass the
 * available width. onMeasure and onLayout run the same wrapping walk over the non-GONE children,
 * with margins included. Both must keep the same break rule, or children would be placed outside
 * the measured size.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的 RadioGroup：一行放不下就排到下一行
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width the row never wraps. Otherwise padding is subtracted from the
		// given size.
		int availableWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test keeps at least one child on every row, even a child wider than the
			// whole line.
			if (x > 0 && x + childWidth > availableWidth) {
				// 换行
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += childWidth;
			usedWidth = Math.max(usedWidth, x);
			rowHeight = Math.max(rowHeight, childHeight);
		}
		// Height is the top of the last row plus that row's tallest child. For example, rows of 40
		// and 30 with padding of 8 on top and bottom give 86.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY keeps the given width. AT_MOST uses the widest row plus padding, capped at the
		// limit. UNSPECIFIED uses the widest row plus padding.
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? maxWidth : Integer.MAX_VALUE);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Width comes from the final bounds, not the measure spec, so the row breaks match
		// onMeasure only when the measured width was granted.
		int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + childWidth > availableWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			// Only the left and top margins offset the child here. The right and bottom margins
			// are already counted in childWidth and childHeight, which advance the cursor.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}
}
