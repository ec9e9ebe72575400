/*
 * Report dialog for a target id and name. show builds a Dialog from report_dialog that stays open
 * on outside touches, preselects the first option, and wires the option group, the text field and
 * both buttons to helper listeners. Those listeners share this object's fields.
 * ReportOptionListener and ReportTextWatcher keep the confirm button in step with the typed
 * reason, and ReportSubmitClickListener reads selectedType and selectedText to send the report.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmeto.meshow.R;

public final class ReportDialog {

	/**
	 * These fields are package-visible so the helper listeners can read and change them.
	 */
	Context context;
	EditText inputField;
	Button confirmButton;
	ToggleButtonGroupTableLayout optionGroup;
	long targetId;
	String targetName;
	private final int maxLength = 30;
	private Button cancelButton;
	private Dialog dialog;
	private View contentView;
	private TextView titleView;
	/**
	 * Filled in by the submit listener: a type from 1 to 4 for the chosen option, and the reason
	 * text.
	 */
	long selectedType;
	String selectedText;
	private View.OnClickListener confirmListener = new ReportSubmitClickListener(this);

	public ReportDialog(Context context, long targetId, String targetName) {
		this.context = context;
		this.targetId = targetId;
		this.targetName = targetName;
	}

	/**
	 * Each call builds a new Dialog and new views. The input field starts hidden until the "other"
	 * option is chosen.
	 */
	public final void show() {
		dialog = new Dialog(context, R.style.report_dialog);
		dialog.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
		titleView = (TextView) contentView.findViewById(R.id.report_title);
		confirmButton = (Button) contentView.findViewById(R.id.report_confirm);
		cancelButton = (Button) contentView.findViewById(R.id.report_cancel);
		inputField = (EditText) contentView.findViewById(R.id.report_input);
		optionGroup = (ToggleButtonGroupTableLayout) contentView.findViewById(R.id.report_options);
		optionGroup.setSelectedButton((RadioButton) contentView.findViewById(R.id.report_option_one));
		titleView.setText(R.string.report_title);
		confirmButton.setOnClickListener(confirmListener);
		inputField.setVisibility(View.GONE);
		inputField.addTextChangedListener(new ReportTextWatcher(this));
		optionGroup.setSelectListener(new ReportOptionListener(this));
		cancelButton.setOnClickListener(new ReportCancelClickListener(this));
		dialog.setContentView(contentView);
		dialog.show();
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
