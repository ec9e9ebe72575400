package com.galmeto.meshow.util.image;

import android.widget.ImageView;

/** Told by the image loader about the views it fills and the bitmaps it drops from memory. */
public interface ImageLoadListener {
	/** A loaded bitmap has just been set on this view. */
	void imageBackground(ImageView imageView);

	/** May the bitmap of this key be dropped from the memory cache? */
	boolean willRecycleBitmap(String key);
}
