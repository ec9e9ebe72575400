/*
 * Submit handler that maps the selected option to a type from 1 to 4 and takes the option's label
 * as the reason. If the input field is shown, the typed text replaces that label. A ReportRecord
 * goes to HttpManager only when the reason is non-empty, and the dialog closes in every case.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ReportRecord;

final class ReportSubmitClickListener implements View.OnClickListener {

	final ReportDialog owner;

	ReportSubmitClickListener(ReportDialog owner) {
		this.owner = owner;
	}

	@SuppressLint("DefaultLocale") @Override
	public final void onClick(View v) {
		// -1 means no option is selected; type and text then keep their earlier values.
		if (owner.optionGroup.getSelectedId() != -1) {
			int id = owner.optionGroup.getSelectedId();
			if (id == R.id.report_option_one) {
				owner.selectedType = 1;
			} else if (id == R.id.report_option_two) {
				owner.selectedType = 2;
			} else if (id == R.id.report_option_three) {
				owner.selectedType = 3;
			} else if (id == R.id.report_option_other) {
				owner.selectedType = 4;
			}
			RadioButton rad = (RadioButton) owner.optionGroup.findViewById(id);
			owner.selectedText = (String) rad.getText();
		}
		// isShown is true only while the "other" field is visible, so the typed text wins over the
		// option label.
		if (owner.inputField.isShown()) {
			owner.selectedText = owner.inputField.getText().toString();
		}
		if (!TextUtils.isEmpty(owner.selectedText)) {
			ReportRecord task = new ReportRecord();
			// The report carries the type, target id, target name and reason text in these
			// ReportRecord fields.
			task.setTimestamp(owner.selectedType);
			task.setEndTime(owner.targetId);
			task.setTitle(owner.targetName);
			task.markDone();
			task.setUrl(owner.selectedText);
			task.clearLocalPath();
			HttpManager.getInstance().requestReport(task);
		}
		owner.dismiss();
	}

}
