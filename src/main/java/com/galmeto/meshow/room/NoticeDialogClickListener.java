package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/** The notice dialog's only button closes it. */
final class NoticeDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;

	NoticeDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
