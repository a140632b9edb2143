/*
 * Loops a jump in which the image moves up by height and back down, while the shadow shrinks to
 * half size around its centre and grows back in step.
 */
package com.meltavex.stage.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 加载动画：图片上下跳动，影子随之缩放
 */
public class Jumper {

	/** 单次跳起的时间（毫秒） */
	final int duration;
	/** 跳起的高度（像素） */
	final int height;

	public Jumper(int duration, int height) {
		this.duration = duration;
		this.height = height;
	}

	public void attachToView(ImageView image, ImageView shadow) {
		if (image != null) {
			// The end Y is negative because screen Y grows downward.
			TranslateAnimation jump = new TranslateAnimation(0, 0, 0, -height);
			jump.setDuration(duration);
			// REVERSE with INFINITE plays each leg in duration ms, so one full up-and-down cycle
			// takes twice that.
			jump.setRepeatMode(Animation.REVERSE);
			jump.setRepeatCount(Animation.INFINITE);
			image.startAnimation(jump);
		}
		// Either view may be null, and that view is then skipped.
		if (shadow != null) {
			ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(duration);
			scale.setRepeatMode(Animation.REVERSE);
			scale.setRepeatCount(Animation.INFINITE);
			shadow.startAnimation(scale);
		}
	}
}
