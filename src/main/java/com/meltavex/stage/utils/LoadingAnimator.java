/*
 * Adds a start method that just runs Jumper.attachToView with the same duration and height.
 */
package com.meltavex.stage.utils;

import android.widget.ImageView;

/**
 * 加载动画（同 Jumper）
 */
public class LoadingAnimator extends Jumper {

	public LoadingAnimator(int duration, int height) {
		super(duration, height);
	}

	public void start(ImageView image, ImageView shadow) {
		attachToView(image, shadow);
	}
}
