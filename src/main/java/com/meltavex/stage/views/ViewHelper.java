/*
 * Static view helpers for measuring a view with almost no size limits, counting list rows
 * including headers and footers, building color state lists, and brightening drawables with a
 * color filter. They also cache findViewById lookups in a view's tag and set backgrounds on both
 * older and newer platforms.
 */
package com.meltavex.stage.views;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

public class ViewHelper {

	public static int measureHeight(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	/**
	 * Returns 0 when the list is null or the items are empty, even if headers exist; e.g. 5 items,
	 * 1 header and 1 footer give 7.
	 */
	public static int getItemCount(ListView list, List items) {
		if (list != null && !ViewUtils.isEmptyCollection(items)) {
			return items.size() + list.getHeaderViewsCount() + list.getFooterViewsCount();
		} else {
			return 0;
		}
	}

	public static ColorStateList createColorStateList(int normal, int pressed) {
		return createColorStateList(normal, pressed, Color.GRAY);
	}

	public static ColorStateList createColorStateList(int normal, int pressed, int def) {
		return createColorStateList(normal, pressed, pressed, pressed, def);
	}

	/**
	 * The first matching state set wins, so order matters: a pressed, enabled view gets pressed
	 * even when focused, and a disabled view matches only the empty last set and gets def.
	 */
	public static ColorStateList createColorStateList(int normal, int pressed, int focused, int selected, int def) {
		int[] colors = new int[] { pressed, focused, selected, normal, def };
		int[][] states = new int[5][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_focused, android.R.attr.state_enabled };
		states[2] = new int[] { android.R.attr.state_checked, android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_enabled };
		states[4] = new int[] {};
		ColorStateList color = new ColorStateList(states, colors);
		return color;
	}

	private static ColorMatrixColorFilter createColorFilter(float brightness) {
		ColorMatrix cMatrix = new ColorMatrix();
		// The fifth value of each color row is an added offset, so brightness 30 turns red 100
		// into 130, clamped at 255; alpha is left unchanged.
		cMatrix.set(new float[] { 1.0f, 0, 0, 0, brightness, 0, 1.0f, 0, 0, brightness, 0, 0, 1.0f, 0, brightness, 0, 0, 0, 1.0f, 0 });
		ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cMatrix);
		return colorMatrixColorFilter;
	}

	public static View findCachedView(View contentView, int id) {
		// The tag must be unset or already hold this cache, otherwise the cast fails.
		SparseArray<View> holder = (SparseArray<View>) contentView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			contentView.setTag(holder);
		}

		View viewCache = holder.get(id);
		if (viewCache == null) {
			viewCache = contentView.findViewById(id);
			// An id that is not found stores null, so later calls search for it again.
			holder.put(id, viewCache);
		}
		return viewCache;
	}

	public static void applyColorFilter(Drawable drawable, float brightness) {
		drawable.setColorFilter(createColorFilter(brightness));
	}

	/**
	 * 由于setBackgroundDrawable后续版本已过时，所以提供此方法
	 *
	 * @param view
	 * @param drawable
	 */
	public static void setBackgroundCompat(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			view.setBackgroundDrawable(drawable);
		else view.setBackground(drawable);
	}

	public static void applyColorFilter(ImageView view, float brightness) {
		view.setColorFilter(createColorFilter(brightness));
	}

	public static int measureWidth(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	public static void measure(View scrollView) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, whose top two bits hold the
		// mode.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		scrollView.measure(widthMeasureSpec, heightMeasureSpec);
	}
}
