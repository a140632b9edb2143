/*
 * Measures the grid with an effectively unlimited AT_MOST height, so it reports the full height of
 * all its rows instead of scrolling within a shorter height.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开全部高度的 GridView（放在 ScrollView 里用）
 */
public class ComGridView extends GridView {

	public ComGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size clear of the two high bits that MeasureSpec uses for
		// the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
