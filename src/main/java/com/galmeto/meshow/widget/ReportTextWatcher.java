/*
 * Checks the report reason after each edit. An empty field disables confirm; more than 30
 * characters (for example 31) disables it with a too-long label and the error colour; 1 to 30
 * characters enables submit in the normal colour. The other two TextWatcher callbacks do nothing.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.R;

final class ReportTextWatcher implements TextWatcher {

	final ReportDialog owner;

	ReportTextWatcher(ReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (owner.inputField.length() == 0) {
			owner.confirmButton.setEnabled(false);
		} else if (owner.inputField.length() > 30) {
			owner.confirmButton.setEnabled(false);
			owner.confirmButton.setText(R.string.report_text_too_long);
			owner.inputField.setTextColor(owner.context.getResources().getColor(R.color.report_text_error));
		} else {
			owner.confirmButton.setEnabled(true);
			owner.confirmButton.setText(R.string.report_submit);
			owner.inputField.setTextColor(owner.context.getResources().getColor(R.color.report_text_normal));
		}
	}

}
