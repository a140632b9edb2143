/*
 * Adds nothing to CircularImageView; with borderWidth left at 0, no border ring is drawn.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评论列表里的圆形头像（无边框）
 */
public class CircularCommentImageView extends CircularImageView {

	public CircularCommentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
