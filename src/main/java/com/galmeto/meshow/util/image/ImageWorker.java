/*
 * Passes construction through to ImageLoader3 of this package without adding state or methods;
 * each constructor forwards its context, sizes and flags as given.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;

/** Another name of the image loader {@link BaseImageLoader}. */
public class ImageWorker extends ImageLoader3 {
	public ImageWorker(Context context, int size) {
		super(context, size);
	}

	public ImageWorker(Context context, int width, int height) {
		super(context, width, height);
	}

	public ImageWorker(Context context, int width, int height, byte flags) {
		super(context, width, height, flags);
	}
}
