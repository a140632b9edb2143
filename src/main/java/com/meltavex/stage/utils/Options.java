/*
 * Builds and caches Universal Image Loader display options and sets up the loader's global
 * configuration. Each getter creates its DisplayImageOptions on the first call and returns that
 * same instance afterwards. Every variant uses stretched scaling, RGB_565 bitmaps, memory and disk
 * caching, and one placeholder drawable for both loading and failure. imageLoaderConfiguration
 * initialises the ImageLoader singleton, so it has to run before images are loaded. It reads
 * AppConfig.screenWidth and screenHeight, so those must be set before it runs.
 */
package com.meltavex.stage.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;

import java.io.File;

public class Options {

	/**
	 * Lazily filled caches, each null until the first call to its getter; bigImageOptions is
	 * filled by getYOptions.
	 */
	private static DisplayImageOptions bigImageOptions,
						listOptions,
						partTimeListOptions;

	/**
	 * Built once and cached. listOptions is shared with the rounded overload, so whichever runs first
	 * decides the settings both return.
	 */
	public static DisplayImageOptions getListOptions() {
		if (listOptions == null) {
			// RGB_565 uses two bytes per pixel instead of four and drops alpha. EXACTLY_STRETCHED
			// scales the decoded bitmap to the target size even when that means enlarging it.
			listOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(
							R.drawable.default_logo_image)
					.showImageOnLoading(
							R.drawable.default_logo_image)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
							Bitmap.Config.RGB_565).considerExifParams(true)
					.resetViewBeforeLoading(true).build();
		}
		return listOptions;
	}

	/**
	 * rounded only takes effect if this overload is the first to build listOptions; later values are
	 * ignored.
	 */
	public static DisplayImageOptions getListOptions(final int rounded) {
		if (listOptions == null) {
			// FadeInBitmapDisplayer takes its argument as a fade duration in milliseconds, so
			// rounded = 300 gives a 0.3 s fade-in.
			listOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(
							R.drawable.default_logo_image)
					.showImageOnLoading(
							R.drawable.default_logo_image)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
							Bitmap.Config.RGB_565).considerExifParams(true)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(rounded))
					.build();
		}
		return listOptions;
	}

	/**
	 * Large-image variant with default_big_img as placeholder and a 100 ms fade-in.
	 */
	public static DisplayImageOptions getYOptions() {
		if (bigImageOptions == null) {
			bigImageOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.default_big_img)
					.showImageOnLoading(R.drawable.default_big_img)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
							Bitmap.Config.RGB_565).considerExifParams(true)
					.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
		}
		return bigImageOptions;
	}

	/**
	 * Same settings as getYOptions but with default_bg as placeholder, cached separately.
	 */
	public static DisplayImageOptions getparttimeListOptions() {
		if (partTimeListOptions == null) {
			partTimeListOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(
							R.drawable.default_bg)
					.showImageOnLoading(
							R.drawable.default_bg)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
							Bitmap.Config.RGB_565).considerExifParams(true)
					.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
		}
		return partTimeListOptions;
	}

	public static ImageLoaderConfiguration imageLoaderConfiguration(
			Context context) {
		// StorageUtils resolves this relative path on external storage and falls back to the app's
		// own cache directory when external storage cannot be used.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"Android/data/"
						+ context.getPackageName() + "/imageloader/cache/");
		// 1024 * 1024 * 2 is 2,097,152 bytes and 50 * 1024 * 1024 is 52,428,800 bytes. The
		// downloader gets a 5 s connect timeout and a 30 s read timeout.
		// The disk cache itself names files by MD5 and saves resized images as JPEG at quality 75.
		UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator());
		diskCache.setCompressFormat(Bitmap.CompressFormat.JPEG);
		diskCache.setCompressQuality(75);
		// Runs three loader threads at priority 3 with a LIFO queue, so the newest request is
		// served first. denyCacheImageMultipleSizesInMemory keeps only one decoded size per image
		// URI in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(AppConfig.screenWidth,
						AppConfig.screenHeight)
				.diskCacheExtraOptions(
						AppConfig.screenWidth,AppConfig.screenHeight,
						null)
				.threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).memoryCache(
						new UsingFreqLimitedMemoryCache(1024 * 1024 * 2))
				.memoryCacheSize(1024 * 1024 * 2).diskCacheSize(50 * 1024 * 1024).diskCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(diskCache)
				.defaultDisplayImageOptions(
						DisplayImageOptions
								.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.build();

		// ImageLoader accepts only the first init. A later call to this method builds a new config
		// but does not replace the one in use unless the loader is destroyed first.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		return config;
	}

}
