/*
 * After each edit, shows the school text length out of 40 (for example 12/40) and re-evaluates
 * checkSendAble() to enable or disable the activity's right button.
 */
package com.galmeto.meshow.main.mynamecard;

import android.text.Editable;
import android.text.TextWatcher;

final class SchoolInputWatcher implements TextWatcher {

	final UserInfoEditActivity activity;
	
	SchoolInputWatcher( UserInfoEditActivity activity ) {
		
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
		
		activity.school_count.setText(activity.school_txt.getText().toString().length() + "/40");
		activity.right.setEnabled(activity.checkSendAble());
	}
}
