package com.galmeto.meshow.chat.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.galmeto.meshow.AppPaths;

/**
 * Infers whether the soft keyboard is showing from how far the visible frame's bottom sits above
 * the root view's bottom.
 */
final class KeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final MessageActivity activity;

	KeyboardLayoutListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onGlobalLayout() {
		Rect r = new Rect();
		activity.mRootView.getWindowVisibleDisplayFrame(r);
		int screenHeight = activity.mRootView.getRootView().getHeight();

		// r.bottom is the position above soft keypad or device button.
		// if keypad is shown, the r.bottom is smaller than that before.
		int heightDifference = screenHeight - r.bottom;

		if (heightDifference == activity.preDiffHeight) {
			// think the keyboard haven't show or hide
			return;
		}

		activity.preDiffHeight = heightDifference;

		// For example, on a root view 1920 px tall, any gap above 288 px counts as the keyboard.
		if (heightDifference > screenHeight * 0.15) {
			// if more than 15% of the screen, its probably a keypad
			if (AppPaths.videoQuality == 0) {
				// Only the first keyboard height seen is stored, while the value is still zero.
				// Later heights never overwrite it.
				AppPaths.videoQuality = heightDifference;
			}
			activity.onInputShow();
		} else {
			activity.onInputHide();
		}

	}
}
