/*
 * Shares its simple name with the class it extends in the imageloader package, so that superclass
 * is written fully qualified; the three constructors only forward their arguments.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;

/** Another name of the image loader {@link BaseImageLoader}. */
public class ImageLoader3 extends com.galmeto.meshow.util.imageloader.ImageLoader3 {
	public ImageLoader3(Context context, int size) {
		super(context, size);
	}

	public ImageLoader3(Context context, int width, int height) {
		super(context, width, height);
	}

	public ImageLoader3(Context context, int width, int height, byte flags) {
		super(context, width, height, flags);
	}
}
