package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 技能星级：一行显示 value 个技能图标（最多 MAX_COUNT 个）
 */
public class SkillRatingBar extends LinearLayout {

	static final int MAX_COUNT = 5;

	public SkillRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置技能值和图标
	 */
	public void setSkill(int value, Drawable icon) {
		removeAllViews();
		int count = Math.min(value, MAX_COUNT);
		int margin = (int) (2 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView star = new ImageView(getContext());
			if (icon != null) {
				// 每个图标用自己的 Drawable，免得共用一个的大小
				Drawable.ConstantState state = icon.getConstantState();
				star.setImageDrawable(state != null ? state.newDrawable(getResources()) : icon);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.rightMargin = margin;
			addView(star, lp);
		}
	}
}
