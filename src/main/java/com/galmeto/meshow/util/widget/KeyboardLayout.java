package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, seen as its height shrinking
 * or growing back: {@link #KEYBOARD_SHOWN} (16) or {@link #KEYBOARD_HIDDEN} (32).
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_SHOWN = 16;
	public static final int KEYBOARD_HIDDEN = 32;

	public interface OnKeyboardStateChangeListener {
		void onKeyboardStateChange(int state);
	}

	private OnKeyboardStateChangeListener listener;
	private int fullHeight;
	private boolean shown;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fullHeight = Math.max(fullHeight, h);
		boolean nowShown = fullHeight - h > fullHeight / 4;
		if (nowShown != shown && oldh != 0) {
			shown = nowShown;
			if (listener != null) listener.onKeyboardStateChange(shown ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
		}
	}
}
