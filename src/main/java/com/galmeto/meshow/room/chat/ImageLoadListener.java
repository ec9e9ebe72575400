/*
 * Receives the outcome of one ChatImageLoader request: either a decoded bitmap or an error.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	/** 图片下载成功 */
	void onLoadComplete(Bitmap bm);

	/** 图片下载失败 */
	void onLoadError();
}
