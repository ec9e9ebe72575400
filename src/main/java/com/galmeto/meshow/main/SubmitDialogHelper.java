/*
 * Holds a dialog with a submit button and a progress bar. showSubmitButton hides the bar and
 * restores the button label, and dismissDialog closes the dialog only while it is showing.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galmeto.talk.R;

public final class SubmitDialogHelper {
	private Dialog dialog;
	private Button submitButton;
	private ProgressBar progressBar;

	public void showSubmitButton() {
		progressBar.setVisibility(View.GONE);
		submitButton.setText(R.string.kk_submit);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
