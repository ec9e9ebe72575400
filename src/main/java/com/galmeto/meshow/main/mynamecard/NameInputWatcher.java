/*
 * After each change to the watched text, re-runs the activity's checkSendAble() to enable or
 * disable its right button; unlike the description and school watchers, it updates no counter.
 */
package com.galmeto.meshow.main.mynamecard;

import android.text.Editable;
import android.text.TextWatcher;

final class NameInputWatcher implements TextWatcher {
	
	final UserInfoEditActivity activity;
	
	NameInputWatcher( UserInfoEditActivity activity ) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		
		activity.right.setEnabled(activity.checkSendAble());
	}
}
