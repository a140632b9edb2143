/*
 * Draws the image as a circle that fills the shorter side of the view, with a white ring of
 * borderWidth pixels around it when borderWidth is above 0. onDraw first turns any drawable into a
 * bitmap. It then scales the bitmap so its shorter side spans the circle, centres it through a
 * shader matrix, and paints the circle with that shader.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按圆形裁剪，外加白色边框
 */
public class CircularImageView extends ImageView {

	/** 边框宽度 */
	int borderWidth = 0;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置边框宽度（像素）
	 */
	public void setBorderWidth(int borderWidth) {
		// Both a new layout pass and a redraw are requested so the new ring width shows.
		this.borderWidth = borderWidth;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before layout or when there is no image.
		if (bitmap == null || width == 0 || height == 0) {
			return;
		}
		int size = Math.min(width, height);
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = size / 2f - borderWidth;
		// A border of at least half the shorter side leaves no room for the image, so nothing is
		// drawn.
		if (radius <= 0) {
			return;
		}
		// 图片缩放到圆的直径，居中
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// For example, a 200x100 view with a border of 4 gives a radius of 46. A 300x150 bitmap is
		// then scaled by 92/150 and shifted by (8, 4), so its centre lands at (100, 50).
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (borderWidth > 0) {
			// The ring is a full white disc drawn first; the image circle then covers all of it
			// except the outer borderWidth band.
			canvas.drawCircle(cx, cy, radius + borderWidth, borderPaint);
		}
		canvas.drawCircle(cx, cy, radius, paint);
	}

	/**
	 * 取图片的位图，非位图的 Drawable 先画到位图上
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size use the view's size, at least 1 px, so createBitmap
		// always gets a positive size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
