package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The loading indicator that the video views build in code: an {@link AnimProgressBar}. */
public class AnimLoadingBar extends AnimProgressBar {
	public static final int STYLE_DEFAULT = 0;

	public AnimLoadingBar(Context context, int style) {
		super(context);
	}

	public AnimLoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
