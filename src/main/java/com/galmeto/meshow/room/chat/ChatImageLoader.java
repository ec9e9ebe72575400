/*
 * Starts background image loads for chat items and reports each result through an
 * ImageLoadListener.
 */
package com.galmeto.meshow.room.chat;

import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;

public class ChatImageLoader {
	static final String TAG = ChatImageLoader.class.getSimpleName();

	public static void loadImage(String url, ImageLoadListener listener) {
		LogUtil.logVerbose(TAG, "asyncLoadImg " + url);

		// A null or empty url fails at once: onLoadError runs on the caller's thread and no task
		// starts.
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onLoadError();
			}
			return;
		}
		new ImageDownloadTask(listener).execute(url);
	}
}
