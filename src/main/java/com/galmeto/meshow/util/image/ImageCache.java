package com.galmeto.meshow.util.image;

import android.graphics.Bitmap;

/**
 * Parameters of one image cache: the folder name under the cache root, the memory cache size
 * and the disk format. The callers give the memory size (from ImageCacheFactory) under several
 * field names; {@link #memSize()} reads whichever is set.
 */
public class ImageCache {
	public final String uniqueName;
	public int cache, cacheConfig, cacheDir, cacheFactory, cacheInterface, cacheSize, cacheStore,
			config, diskCache, diskCacheDir, factory, memCacheSize, storage;
	public int imageWidth, imageHeight, width, height, maxWidth, maxHeight;
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	public int compressQuality = 80;

	public ImageCache(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/** The memory cache size in bytes: the first size set, else the default. */
	int memSize() {
		for (int s : new int[] { memCacheSize, cacheSize, cache, cacheConfig, cacheDir, cacheFactory,
				cacheInterface, cacheStore, config, diskCache, diskCacheDir, factory, storage })
			if (s > 0) return s;
		return ImageCacheFactory.getMemCacheSize(null);
	}
}
