/*
 * Redraws the AudioImageView it was built with whenever a message whose what is 0 arrives, and
 * ignores every other code.
 */
package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Message;

final class AudioImageHandler extends Handler {

	AudioImageHandler(AudioImageView view)
	{
		this.view = view;
	}
	
	final AudioImageView view;
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0)
			view.invalidate();
	}
}
