/*
 * Spins a view one full turn about the chosen axis, using a Camera for the 3D rotation centered on
 * a pivot point. initialize must run before applyTransformation, because it creates the Camera.
 */
package com.meltavex.stage.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 转动动画
 * 
 */
public class FlipAnimation extends Animation {

	private Axis axis;
	private Camera camera;
	private float pivotX;
	private float pivotY;

	public FlipAnimation(float pivotX, float pivotY, Axis axis) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.axis = axis;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// interpolatedTime runs from 0 to 1, so the angle runs from 0 to 360 degrees, e.g. 0.5
		// gives 180.
		final float factor = 0 + 360.0f * interpolatedTime;
		final Matrix matrix = transformation.getMatrix();
		camera.save();
		if (axis == Axis.X) {
			camera.rotateX(factor);
		}
		if (axis == Axis.Y) {
			camera.rotateY(factor);
		}
		if (axis == Axis.Z) {
			camera.rotateZ(factor);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before rotating and back afterwards makes the turn happen
		// around (pivotX, pivotY) instead of the top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
