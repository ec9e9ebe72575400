/*
 * Contract for getting a bitmap by index and handing a bitmap back for an index.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;

public abstract interface BitmapProvider {
	public abstract android.graphics.Bitmap getBitmap(int index);

	public abstract void putBitmap(Bitmap bitmap, int index);
}
