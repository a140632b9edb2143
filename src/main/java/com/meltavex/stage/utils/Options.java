package com.meltavex.stage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.a.a.a.d;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.a.b.a.g;
import com.nostra13.universalimageloader.b.i;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.a.e;
import com.nostra13.universalimageloader.core.a.h;
import com.nostra13.universalimageloader.core.c.b;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.f_2;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;

import java.io.File;

public class Options {

	private static d_2 options,
						options1,
						options2;

	/**
	 * Built once and cached. options1 is shared with the rounded overload, so whichever runs first
	 * decides the settings both return.
	 */
	public static d_2 getListOptions() {
		if (options1 == null) {
			options1 = new f_2()
					.d(
							R.drawable.default_logo_image)
					.b(
							R.drawable.default_logo_image)
					.b(true).c(true).d(true)
					.a(e.EXACTLY_STRETCHED).a(
							Bitmap.Config.RGB_565).d(true)
					.a(true).d();
		}
		return options1;
	}

	/**
	 * rounded only takes effect if this overload is the first to build options1; later values are
	 * ignored.
	 */
	public static d_2 getListOptions(final int rounded) {
		if (options1 == null) {
			options1 = new f_2()
					.d(
							R.drawable.default_logo_image)
					.b(
							R.drawable.default_logo_image)
					.b(true).c(true).d(true)
					.a(e.EXACTLY_STRETCHED).a(
							Bitmap.Config.RGB_565).d(true)
					.a(true)
					.a(new b(rounded))
					.d();
		}
		return options1;
	}

	public static d_2 getYOptions() {
		if (options == null) {
			options = new f_2()
					.d(R.drawable.default_big_img)
					.b(R.drawable.default_big_img)
					.b(true).c(true).d(true)
					.a(e.EXACTLY_STRETCHED).a(
							Bitmap.Config.RGB_565).d(true)
					.a(true).a(new b(100)).d();
		}
		return options;
	}

	public static d_2 getparttimeListOptions() {
		if (options2 == null) {
			options2 = new f_2()
					.d(
							R.drawable.default_bg)
					.b(
							R.drawable.default_bg)
					.b(true).c(true).d(true)
					.a(e.EXACTLY_STRETCHED).a(
							Bitmap.Config.RGB_565).d(true)
					.a(true).a(new b(100)).d();
		}
		return options2;
	}

	public static ImageLoaderConfiguration imageLoaderConfiguration(
			Context context) {
		// The cache lives under Android/data/<package>/imageloader/cache/ on external storage.
		File cacheDir = i.a(context,
				Environment.getExternalStorageDirectory() + "/Android/data/"
						+ context.getPackageName() + "/imageloader/cache/");
		// 1024 * 1024 * 2 is 2,097,152 bytes and 50 * 1024 * 1024 is 52,428,800 bytes. The
		// downloader gets a 5 s connect timeout and a 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.a(AppConfig.titleBarHeight,
						AppConfig.statusBarHeight)
				.a(
						AppConfig.titleBarHeight,AppConfig.statusBarHeight,
						Bitmap.CompressFormat.JPEG, 75, null)
				.a(3).b(3).a()
				.a(new com.nostra13.universalimageloader.a.b.a.h()).a(
						new g(1024 * 1024 * 2))
				.c(1024 * 1024 * 2).e(50 * 1024 * 1024).a(
						new c())
				.a(h.LIFO)
				.a(new d(cacheDir))
				.a(
						d_2
								.t())
				.a(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.c();

		com.nostra13.universalimageloader.core.g.a().a(config);
		return config;
	}

}
