/*
 * Keeps the activity's commitContentTemp equal to the comment input's full text after every edit;
 * the before and during callbacks do nothing.
 */
package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
	final MessageDetailedImage activity;
	CommentTextWatcher(MessageDetailedImage activity){
		this.activity = activity;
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
		// The text is read from mInputEditCommit rather than from the Editable argument, so the
		// stored value always mirrors that field.
		activity.commitContentTemp = activity.mInputEditCommit
				.getText().toString();
	}
}
