/*
 * Loads bitmaps into ImageView objects by key, showing a memory-cached bitmap at once and
 * otherwise a placeholder while a shared three-thread pool fetches the image. The many load,
 * display and getter variants all reach start or getCache, and getCache creates a default
 * ImageDisplayer when none was set. A static weak map ties each view to the key it last asked for,
 * so a recycled view only ever receives its newest request. Each worker caches the decoded bitmap
 * and then posts to the main thread, where the view is checked again before show sets the bitmap
 * and calls the listener.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image loader (ImageLoader, ImageLoader2, ImageLoader3, ImageWorker and ImageFetcher are its
 * other names). It shows a bitmap from the memory cache at once; else it shows the placeholder
 * and reads the image off the main thread from the disk cache, the network (http URLs, kept on
 * disk) or a local file, scaled down to the loader's size, then sets it on the view if the view
 * still waits for that image.
 */
public class BaseImageLoader {
	private static final String TAG = "ImageLoader";
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * Static, so it is shared by every loader; weak keys let a discarded view drop out without
	 * removal, and the value is the key the view currently waits for.
	 */
	private static final Map<ImageView, String> TARGETS = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Results are posted back to the UI thread, since views may only be changed there.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	protected final Context context;
	protected final int width, height;
	private ImageDisplayer displayer;
	private int loadingRes;
	private ImageLoadListener listener;

	public BaseImageLoader(Context context, int size) {
		this(context, size, size);
	}

	public BaseImageLoader(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	public BaseImageLoader(Context context, int width, int height, byte flags) {
		this(context, width, height);
	}

	public void setImageDisplayer(ImageDisplayer displayer) {
		this.displayer = displayer;
		// Keeps the displayer's listener field in step with the loader's listener, so swapping
		// displayers keeps the current listener.
		displayer.listener = listener;
	}

	public void setDisplayer(ImageDisplayer displayer) {
		setImageDisplayer(displayer);
	}

	public void setImageCache(ImageDisplayer displayer) {
		setImageDisplayer(displayer);
	}

	public synchronized ImageDisplayer getCache() {
		// Synchronized, so two threads cannot each create a default displayer.
		if (displayer == null) setImageDisplayer(new ImageDisplayer(context, "picture"));
		return displayer;
	}

	public ImageDisplayer getImageCache() {
		return getCache();
	}

	public ImageDisplayer getDisplayer() {
		return getCache();
	}

	public ImageDisplayer getImageDisplayer() {
		return getCache();
	}

	public ImageDisplayer getCacheManager() {
		return getCache();
	}

	public ImageDisplayer getController() {
		return getCache();
	}

	public ImageDisplayer getQueue() {
		return getCache();
	}

	public void setLoadingImage(int resId) {
		loadingRes = resId;
	}

	public void setDefaultImage(int resId) {
		loadingRes = resId;
	}

	public void setPlaceholder(int resId) {
		loadingRes = resId;
	}

	public void setImageLoadListener(ImageLoadListener listener) {
		this.listener = listener;
		if (displayer != null) displayer.listener = listener;
	}

	public void setLoadListener(ImageLoadListener listener) {
		setImageLoadListener(listener);
	}

	public void setListener(ImageLoadListener listener) {
		setImageLoadListener(listener);
	}

	public void clearCache() {
		getCache().clearCache();
	}

	public void release() {
		getCache().release();
	}

	public void loadImage(Object data, ImageView view) {
		start(data, loadingRes, null, view);
	}

	public void loadImage(Object data, int placeholder, ImageView view) {
		start(data, placeholder, null, view);
	}

	public void loadImage(Object data, Drawable placeholder, ImageView view) {
		start(data, 0, placeholder, view);
	}

	public void display(Object data, ImageView view) {
		start(data, loadingRes, null, view);
	}

	public void display(Object data, int placeholder, ImageView view) {
		start(data, placeholder, null, view);
	}

	public void displayImage(Object data, ImageView view) {
		start(data, loadingRes, null, view);
	}

	public void load(Object data, ImageView view) {
		start(data, loadingRes, null, view);
	}

	private void start(Object data, int res, Drawable placeholder, final ImageView view) {
		if (view == null) return;
		final ImageDisplayer cache = getCache();
		final String key = data == null ? null : data.toString();
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			// Clearing the view's pending key makes any running task for an older key drop its
			// result instead of overwriting this bitmap.
			TARGETS.remove(view);
			show(view, bitmap);
			return;
		}
		// The placeholder drawable wins over the resource id; with neither, the image is cleared
		// so a reused view doesn't keep its old picture.
		if (placeholder != null) view.setImageDrawable(placeholder);
		else if (res != 0) view.setImageResource(res);
		else view.setImageDrawable(null);
		// With an empty key or a cancelled cache there is nothing to fetch, so the placeholder
		// stays.
		if (key == null || key.length() == 0 || cache.cancelled) {
			TARGETS.remove(view);
			return;
		}
		TARGETS.put(view, key);
		POOL.execute(new Runnable() {
			public void run() {
				Bitmap b = null;
				try {
					// This check skips the fetch when the view was rebound while the task waited
					// in the queue.
					if (key.equals(TARGETS.get(view)) && !cache.cancelled) b = fetch(cache, key);
				} catch (Throwable e) {
					Log.w(TAG, "load " + key + ": " + e);
				}
				final Bitmap result = b;
				// The bitmap is cached even if the view no longer wants it, so a later request for
				// this key hits memory.
				if (result != null) cache.put(key, result);
				mainHandler.post(new Runnable() {
					public void run() {
						// Checked again on the main thread because the view may have been rebound
						// during the fetch.
						if (key.equals(TARGETS.get(view)) && !cache.cancelled) {
							TARGETS.remove(view);
							if (result != null) show(view, result);
						}
					}
				});
			}
		});
	}

	private void show(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		if (listener != null) listener.imageBackground(view);
	}

	/** Reads the image of a key: http(s) from the disk cache or the network, else a local file. */
	protected Bitmap fetch(ImageDisplayer cache, String key) throws Exception {
		if (key.startsWith("http://") || key.startsWith("https://")) {
			File f = cache.getDiskFile(key);
			// A disk hit avoids the network; otherwise the URL is downloaded with 15 s connect and
			// 20 s read timeouts, and a non-200 response returns null with nothing stored.
			byte[] data = f != null && f.isFile() ? read(new FileInputStream(f)) : null;
			if (data == null) {
				HttpURLConnection conn = (HttpURLConnection) new URL(key).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
					data = read(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
				// Stored before decoding so the next load of this URL reads from disk.
				cache.putFile(key, data);
			}
			return decode(data);
		}
		File f = new File(key.startsWith("file://") ? key.substring(7) : key);
		return f.isFile() ? decode(read(new FileInputStream(f))) : null;
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the bounds are decoded first, so no pixels are allocated. For a 100x100 loader and
		// an 800x600 image: sample 2 gives 400x300, 4 gives 200x150, 8 would give 100x75 with 75
		// under 100, so the loop stops at 4 and both sides stay at least the target.
		if (width > 0 || height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while ((width <= 0 || opts.outWidth / (sample * 2) >= width)
					&& (height <= 0 || opts.outHeight / (sample * 2) >= height))
				sample *= 2;
			// A fresh Options object drops inJustDecodeBounds, so this decode returns pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static byte[] read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read returns no bytes; the finally closes the stream even when reading
			// fails.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
