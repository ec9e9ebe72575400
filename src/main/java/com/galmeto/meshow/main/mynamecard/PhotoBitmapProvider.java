package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;

/**
 * Adapts the scroller to BitmapProvider: getBitmap decodes the photo at an index, putBitmap shows it.
 * (putBitmap takes the bitmap before the index.)
 */
final class PhotoBitmapProvider implements BitmapProvider {
	final PhotoScroller scroller;

	PhotoBitmapProvider(PhotoScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public final android.graphics.Bitmap getBitmap(int index) {
		return PhotoScroller.loadBitmap(scroller, index);
	}

	@Override
	public final void putBitmap(Bitmap bitmap, int index) {
		PhotoScroller.updatePhoto(scroller, index, bitmap);
	}

}
