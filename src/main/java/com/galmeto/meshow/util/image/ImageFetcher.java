/*
 * Subclass of ImageLoader that adds nothing: each of its three constructors hands its context,
 * size or width and height, and flags straight up the chain.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;

/** Another name of the image loader {@link BaseImageLoader}. */
public class ImageFetcher extends ImageLoader {
	public ImageFetcher(Context context, int size) {
		super(context, size);
	}

	public ImageFetcher(Context context, int width, int height) {
		super(context, width, height);
	}

	public ImageFetcher(Context context, int width, int height, byte flags) {
		super(context, width, height, flags);
	}
}
