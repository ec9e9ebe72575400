/*
 * Decodes bitmaps by index for a BitmapCacher. Each queued index becomes the cacher's pendingIndex
 * and is skipped when it is outside startIndex..endIndex or no decoder is set. A finished bitmap
 * is stored in the cache, and the cacher's handler is sent message 1 with the index in arg1.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;
import android.os.Message;

import com.galmeto.meshow.util.AsyncTaskQueue;
import com.galmeto.meshow.util.LogUtil;

final class BitmapDecodeCallback extends AsyncTaskQueue {
	final BitmapCacher cacher;

	BitmapDecodeCallback(BitmapCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final void process(Object object) {
		Integer index = (Integer) object;
		// Set before decoding, so that a newer call that overwrites it marks this result as stale
		// in the check below.
		cacher.pendingIndex = index;
		// Both bounds are inclusive: with start 3 and end 7, index 7 is decoded and index 8 is
		// logged and skipped.
		if (index < cacher.startIndex || index > cacher.endIndex) {
			LogUtil.logError("BitmapCacher", "decode bitmap at " + index
					+ " but it has scroll out:" + cacher.startIndex + "->"
					+ cacher.endIndex);
		} else if (cacher.decoder == null) {
			LogUtil.logError("BitmapCacher", "decode bmp but mDecoder null");
		} else {
			Bitmap bitmap = cacher.decoder
					.getBitmap(index.intValue());
			// a newer request replaced this one while decoding: drop the result
			if (cacher.pendingIndex != index.intValue()) {
				if (bitmap == null)
					return;
				if (bitmap.isRecycled())
					return;
				bitmap.recycle();
				return;
			} else {
				if (bitmap == null) {
					LogUtil.logError("BitmapCacher", "decode bitmap at "
							+ index + " but failed:" + cacher.startIndex
							+ "->" + cacher.endIndex);
					return;
				}
				cacher.bitmaps.put(index, bitmap);
				Message message = cacher.handler.obtainMessage(1);
				message.arg1 = index.intValue();
				cacher.handler.sendMessage(message);
			}
		}
	}
}
