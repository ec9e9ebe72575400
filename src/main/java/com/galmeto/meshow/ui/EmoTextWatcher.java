/*
 * Calls the owner's updateSendButton after every edit, including setText from emoticon insertion
 * and clearing; the before and on-change callbacks do nothing.
 */
package com.galmeto.meshow.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EmoTextWatcher implements TextWatcher {

	final EmoEditText owner;

	EmoTextWatcher(EmoEditText owner) {
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		owner.updateSendButton();
	}
}
