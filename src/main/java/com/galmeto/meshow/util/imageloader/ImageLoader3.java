/*
 * Last link above BaseImageLoader in this chain of constructor-only subclasses: its three
 * constructors forward context, size or width and height, and the flags byte unchanged, adding
 * nothing else.
 */
package com.galmeto.meshow.util.imageloader;

import android.content.Context;

import com.galmeto.meshow.util.image.BaseImageLoader;

/** Another name of the image loader {@link BaseImageLoader}. */
public class ImageLoader3 extends BaseImageLoader {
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
