package com.galmeto.meshow.util.image;

import android.content.Context;

/** The image loader that the callers build; the work is done in {@link BaseImageLoader}. */
public class ImageLoader extends ImageLoader2 {
	public ImageLoader(Context context, int size) {
		super(context, size);
	}

	public ImageLoader(Context context, int width, int height) {
		super(context, width, height);
	}

	public ImageLoader(Context context, int width, int height, byte flags) {
		super(context, width, height, flags);
	}
}
