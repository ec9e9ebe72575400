/*
 * Action-sheet button handler that asks the message activity to remove the block on the current
 * contact, then dismisses the sheet that offered it.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class RemoveBlockingClickListener implements View.OnClickListener {
	final MessageActivity activity;
	final ActionSheetDialog dialog;

	RemoveBlockingClickListener(MessageActivity activity,
			ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.removeBlocking();
		dialog.dismiss();
	}
}
