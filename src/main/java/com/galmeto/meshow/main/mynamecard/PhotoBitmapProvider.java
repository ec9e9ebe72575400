package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;

/**
 * Adapts the scroller's memory cache to BitmapProvider. addBitmapToMemoryCache takes the index
 * before the bitmap.
 */
final class PhotoBitmapProvider implements BitmapProvider {
	final PhotoScroller scroller;

	PhotoBitmapProvider(PhotoScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public final android.graphics.Bitmap getBitmap(int index) {
		return scroller.getBitmapFromMemory(index);
	}

	@Override
	public final void putBitmap(Bitmap bitmap, int index) {
		scroller.addBitmapToMemoryCache(index, bitmap);
	}

}
