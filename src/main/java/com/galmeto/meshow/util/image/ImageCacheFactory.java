package com.galmeto.meshow.util.image;

import android.content.Context;

/** Sizes the memory cache of an {@link ImageCache}: an eighth of the heap the app may use. */
public final class ImageCacheFactory {
	private ImageCacheFactory() {
	}

	public static int getMemCacheSize(Context context) {
		return (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
	}

	public static int create(Context context) {
		return getMemCacheSize(context);
	}

	public static int createCache(Context context) {
		return getMemCacheSize(context);
	}

	public static int getCacheDir(Context context) {
		return getMemCacheSize(context);
	}

	public static int getCacheSize(Context context) {
		return getMemCacheSize(context);
	}

	public static int getDiskCacheDir(Context context) {
		return getMemCacheSize(context);
	}
}
