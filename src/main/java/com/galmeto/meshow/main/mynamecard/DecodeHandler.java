/*
 * Handles what==1 messages whose arg1 is a position in the BitmapCacher it was built with, reading
 * and writing that cacher's fields directly. Out-of-window positions are released with a listener
 * refresh. Cached in-window bitmaps go to the cacher's BitmapProvider through putBitmap.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;

final class DecodeHandler extends Handler {
	
	final BitmapCacher cacher;
	
	DecodeHandler( BitmapCacher cacher ) {
		
		this.cacher = cacher;
	}

	public final void handleMessage( Message msg ) {
		
		if (msg.what == 1) {
			
			int idx = msg.arg1;
			
			// Set before the checks below, so it records every handled position, including ones
			// that are then dropped.
			cacher.requestedIndex = idx;
			
			if (idx < cacher.startIndex || idx > cacher.endIndex) {
				
				LogUtil.logError("BitmapCacher", "send msg on handler by " + idx + " but it has scroll out:"
						+ cacher.startIndex + "->" + cacher.endIndex);
				
				cacher.releaseBitmap( idx, true );
				return;
			}
			
			// With no provider, the message is dropped and any cached bitmap stays in the map.
			if (cacher.decoder == null) {
				
				LogUtil.logError("BitmapCacher", "send msg on handler but mDecoder null");
				return;
			}
			
			Bitmap bitmap = (Bitmap) cacher.bitmaps.get( idx );
			if (bitmap != null) {
				
				if (cacher.requestedIndex != idx) {
					
					if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
					
				} else {
					
					cacher.decoder.putBitmap( bitmap, idx );	
				}
				
			} else {
				
				LogUtil.logError("BitmapCacher", "send msg on handler by " + idx + " but can't get bmp:"
						+ cacher.startIndex + "->" + cacher.endIndex);
			}
		}
	}
}
