/*
 * View click handler that dismisses its dialog; showGiftDialog attaches it to the close view. The
 * dialog must not be null.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
