/*
 * Action-sheet button handler that opens a report dialog for the activity's current contact,
 * passing its user id and nickname, then dismisses the action sheet.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.ReportDialog;

final class BlockContactClickListener implements View.OnClickListener {
	final MessageActivity activity;
	final ActionSheetDialog dialog;

	BlockContactClickListener(MessageActivity activity,
			ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ReportDialog dialog = new ReportDialog(activity, activity.mContactInfo.getUserId(),
				activity.mContactInfo.getNickname());

		dialog.show();
		// this.dialog is the action sheet; the local variable named dialog is the report dialog,
		// which stays open.
		this.dialog.dismiss();
	}
}
