/*
 * Small helpers for converting dp to px, reading the app version name, and reading and applying a
 * photo's EXIF rotation. readPictureDegree gives the angle that rotaingImageView then applies.
 */
package com.meltavex.stage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 通用工具
 */
public class CommonUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; for example, 10dp at density 2.75 is 27.5 + 0.5,
		// which gives 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 版本名 */
	public static String getAppVersion(Context context) {
		return NetUtil.getCurrentVersionName(context);
	}

	/** 读取图片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped or transposed orientations are not plain rotations and fall to 0, as does an
			// unreadable file below.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 旋转图片 */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Filtering is on, and for 90 or 270 degrees the result has width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
