/*
 * Emo button handler that does nothing when inputListener refuses the toggle, and otherwise swaps
 * between the emoticon panel and the keyboard.
 */
package com.galmeto.meshow.ui;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class EmoToggleClickListener implements View.OnClickListener {

	final EmoEditText owner;

	EmoToggleClickListener(EmoEditText owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.inputListener != null
				&& !owner.inputListener.canToggleEmo()) {
			return;
		}
		// With the panel shown, showKeyboard hides it; with it hidden, this hides the keyboard,
		// marks the button selected, schedules the panel and notifies.
		if (owner.emoView.isShown()) {
			owner.showKeyboard();
		} else {
			MeshowUtil.hideKeyboard(owner.getContext(), owner.editText);
			owner.emoButton.setImageResource(R.drawable.emo_button_selected);
			owner.emoView.scheduleShow();
			if (owner.panelListener != null) {
				owner.panelListener.onEmoShown();
			}
		}
	}
}
