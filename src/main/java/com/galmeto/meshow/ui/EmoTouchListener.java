/*
 * On a press in the input, hides the emoticon panel if it is showing.
 */
package com.galmeto.meshow.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class EmoTouchListener implements View.OnTouchListener {

	final EmoEditText owner;

	EmoTouchListener(EmoEditText owner) {
		this.owner = owner;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			if (owner.isEmoShown()) {
				owner.hideEmoPanel();
			}
		}
		// Returning false lets the EditText still handle the touch for focus and cursor.
		return false;
	}
}
