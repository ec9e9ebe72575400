package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

/**
 * Downloads an image into a cache file named by the URL's hashCode and decodes it.
 */
final class ImageDownloadTask extends AsyncTask<String, Object, Bitmap> {
	final ImageLoadListener listener;

	ImageDownloadTask(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return this.downloadImage(params);
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		// A null bitmap, from a failed download, a failed decode or out of memory, is reported
		// as an error.
		if (listener != null) {
			if (result != null) {
				listener.onLoadComplete(result);
			} else {
				listener.onLoadError();
			}
		}
	}

	private Bitmap downloadImage(String... params) {
		Bitmap bm = null;
		String url = params[0];
		LogUtil.logVerbose(ChatImageLoader.TAG, "doInBackground " + url);
		File parent = new File(AppPaths.pictureDir);
		parent.mkdirs();
		File image = new File(parent, String.valueOf(url.hashCode()));
		// An existing cache file is reused without a download. A non-zero downloadFile result
		// counts as failure.
		if (!image.exists()
				&& MeshowUtil.downloadFile(url, image.getAbsolutePath()) != 0) {
			// bm stays null, so onPostExecute reports the error on the UI thread, like
			// onLoadComplete.
		} else {
			try {
				bm = BitmapFactory.decodeFile(image.getAbsolutePath());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
}
