/*
 * After each edit, shows the description length out of 100 (for example 37/100) and enables the
 * right button only when checkSendAble() allows it; the other two callbacks do nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import android.text.Editable;
import android.text.TextWatcher;

final class DescriptionInputWatcher implements TextWatcher {

	final UserInfoEditActivity activity;
	
	DescriptionInputWatcher( UserInfoEditActivity activity ) {
		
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
		
		activity.des_count.setText(activity.des_txt.getText().toString().length() + "/100");
		activity.right.setEnabled(activity.checkSendAble());
	}
}
