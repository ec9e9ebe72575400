/*
 * After every text change, enables or disables the send button from checkSendAble; the before and
 * during callbacks do nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import android.text.Editable;
import android.text.TextWatcher;

final class WorksTextWatcher implements TextWatcher {
	final NewWorksActivity activity;
	WorksTextWatcher(NewWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.activity.right.setEnabled(this.activity.checkSendAble());
	}
}
