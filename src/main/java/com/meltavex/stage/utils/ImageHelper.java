/*
 * Prepares images for saving: a random 8-character file name prefix, a downsampled decode, and a
 * JPEG save at quality 80 that creates missing parent folders first.
 */
package com.meltavex.stage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavex.stage.views.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 认证图片：缩小解码、压缩保存、文件名前缀
 */
public class ImageHelper {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * A single Random is shared, and the prefixes it produces are not checked for repeats.
	 */
	private static final Random RANDOM = new Random();

	/** 8 位大写字母和数字，作文件名前缀 */
	public static String getCharacterAndNumber() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** 按 2 的倍数缩小解码，使宽高不小于 reqWidth、reqHeight；不能解码时返回 null */
	public static Bitmap decodeSamllBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only reads the image size, so no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles while the next halving still meets both limits. For example,
		// 4000x3000 with limits of 800x600 stops at 4 and decodes to 1000x750.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以 JPEG 质量 80 写入 target，成功返回 true */
	public static boolean saveCompressBitmap(Bitmap bitmap, File target) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			out = new FileOutputStream(target);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including a failed compress.
			IoUtils.closeAll(out);
		}
	}
}
