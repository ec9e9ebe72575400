package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.util.image.ImageLoader2;

/** The room news feed's row for picture (mediaType 2) items; drawn as the DynamicImageItemView rows are. */
public class ImageNewsViewHolder extends DynamicImageItemView {
	static final String TAG = ImageNewsViewHolder.class.getSimpleName();

	public ImageNewsViewHolder(Context context, Bitmap avatar, DynamicEmoManager emo, ImageLoader2 loader) {
		super(context, avatar, emo, loader);
	}
}
