package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;

/** One frame of an animated emoticon and how long it shows, in ms. */
public final class GifFrame {
	public final Bitmap image;
	public final int delay;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
