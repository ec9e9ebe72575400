package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.galmeto.meshow.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * The cache of one image loader: a memory LruCache sized by its {@link ImageCache} and a disk
 * folder (the cache name under AppPaths.cacheDir) holding the downloaded files. Closing or
 * cancelling makes the pending loads drop their results; opening again lets them through.
 */
public class ImageDisplayer {
	private final Context context;
	private final ImageCache params;
	private final LruCache<String, Bitmap> memory;
	private File dir;
	volatile boolean cancelled;
	ImageLoadListener listener;

	public ImageDisplayer(Context context, ImageCache params) {
		this.context = context;
		this.params = params;
		memory = new LruCache<String, Bitmap>(Math.max(1024 * 1024, params.memSize())) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public ImageDisplayer(Context context, String uniqueName) {
		this(context, new ImageCache(uniqueName));
	}

	public ImageCache getParams() {
		return params;
	}

	public void init() {
		cancelled = false;
		getDiskDir();
	}

	public void initCache() {
		init();
	}

	public void open() {
		init();
	}

	public void start() {
		init();
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setClosed(boolean closed) {
		cancelled = closed;
	}

	public void cancelAll() {
		cancelled = true;
	}

	/** Drops the bitmaps that the listener lets go (all of them without a listener). */
	public void clearMemory() {
		for (String key : new ArrayList<String>(memory.snapshot().keySet()))
			if (listener == null || listener.willRecycleBitmap(key)) memory.remove(key);
	}

	public void clear() {
		clearMemory();
	}

	/** Clears the memory cache, and the disk files too when asked. */
	public void clear(boolean disk) {
		clearMemory();
		File d = getDiskDir();
		File[] files = disk && d != null ? d.listFiles() : null;
		if (files != null) for (File f : files) f.delete();
	}

	public void clearCache() {
		memory.evictAll();
	}

	public void close() {
		cancelled = true;
		memory.evictAll();
	}

	public void release() {
		close();
	}

	public void stop() {
		close();
	}

	public Bitmap get(String key) {
		return key == null ? null : memory.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) memory.put(key, bitmap);
	}

	/** The folder of the disk cache, made on first use; null when no folder can be made. */
	public synchronized File getDiskDir() {
		if (dir == null) {
			File d = new File(AppPaths.cacheDir, params.uniqueName);
			if (!d.isDirectory() && !d.mkdirs() && context != null)
				d = new File(context.getCacheDir(), params.uniqueName);
			if (d.isDirectory() || d.mkdirs()) dir = d;
		}
		return dir;
	}

	/** The disk file for a URL (named by its MD5), or null without a disk folder. */
	public File getDiskFile(String url) {
		File d = getDiskDir();
		if (d == null) return null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return new File(d, String.format("%032x", new BigInteger(1, md.digest(url.getBytes("UTF-8")))));
		} catch (Exception e) {
			return new File(d, String.valueOf(url.hashCode()));
		}
	}

	/** Stores downloaded bytes under the URL's disk file; a failure only skips the disk. */
	void putFile(String url, byte[] data) {
		File f = getDiskFile(url);
		if (f == null) return;
		File tmp = new File(f.getPath() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			tmp.renameTo(f);
		} catch (Exception e) {
			tmp.delete();
		}
	}
}
