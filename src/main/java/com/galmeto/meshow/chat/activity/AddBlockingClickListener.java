/*
 * Action-sheet button handler that asks the message activity to block the current contact, then
 * dismisses the sheet that offered the choice.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class AddBlockingClickListener implements View.OnClickListener {
	final MessageActivity activity;
	final ActionSheetDialog dialog;

	AddBlockingClickListener(MessageActivity activity,
			ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.addBlocking();
		dialog.dismiss();
	}
}
