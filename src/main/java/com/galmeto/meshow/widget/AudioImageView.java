package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture of an audio item; its handler redraws it while the audio plays (message 0). */
public class AudioImageView extends ImageView {
	final AudioImageHandler handler = new AudioImageHandler(this);

	public AudioImageView(Context context) {
		super(context);
	}

	public AudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
