/*
 * Reacts to a change of report option. Choosing "other" shows the reason field and sets the
 * confirm button from the field's length: empty disables it, and more than 30 characters disables
 * it with a too-long label and the error colour. Any other option hides the field and restores an
 * enabled submit button in the normal colour.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.R;

final class ReportOptionListener implements OnIndexChangedListener {

	final ReportDialog owner;

	ReportOptionListener(ReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onIndexChanged(int id) {
		if (id == R.id.report_option_other) {
			owner.inputField.setVisibility(View.VISIBLE);
			// Same rules as ReportTextWatcher, so returning to "other" shows the state of any text
			// already typed.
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
		} else {
			owner.inputField.setVisibility(View.GONE);
			owner.confirmButton.setEnabled(true);
			owner.confirmButton.setText(R.string.report_submit);
			owner.inputField.setTextColor(owner.context.getResources().getColor(R.color.report_text_normal));
		}
	}

}
