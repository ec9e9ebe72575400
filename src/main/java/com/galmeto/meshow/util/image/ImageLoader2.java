/*
 * Adds no state or methods to ImageWorker; its three constructors pass their arguments unchanged
 * to the matching ImageWorker constructor, one step in the chain towards BaseImageLoader.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;

/** Another name of the image loader {@link BaseImageLoader}. */
public class ImageLoader2 extends ImageWorker {
	public ImageLoader2(Context context, int size) {
		super(context, size);
	}

	public ImageLoader2(Context context, int width, int height) {
		super(context, width, height);
	}

	public ImageLoader2(Context context, int width, int height, byte flags) {
		super(context, width, height, flags);
	}
}
