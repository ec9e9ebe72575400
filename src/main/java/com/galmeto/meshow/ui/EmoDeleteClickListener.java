/*
 * Clear-button handler for EmoEditText: when the clicked view is clear_button, it empties the
 * input and then refreshes the button state and input listener.
 */
package com.galmeto.meshow.ui;

import com.galmeto.meshow.R;

import android.view.View;


final class EmoDeleteClickListener implements View.OnClickListener {

	final EmoEditText owner;

	EmoDeleteClickListener(EmoEditText owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.clear_button) {
			owner.editText.setText("");
			owner.updateSendButton();
		}
	}
}
