package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.util.image.ImageLoader2;

/** The room news feed's row for audio and video (mediaType 0/1) items; drawn as the DynamicItemHolder rows are. */
public class AudioNewsViewHolder extends DynamicItemHolder {
	static final String TAG = AudioNewsViewHolder.class.getSimpleName();

	public AudioNewsViewHolder(Context context, Bitmap avatar, DynamicEmoManager emo, ImageLoader2 loader) {
		super(context, avatar, emo, loader);
	}
}
