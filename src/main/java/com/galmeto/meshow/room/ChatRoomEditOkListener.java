/*
 * OK button of the rename dialog. It dismisses the dialog and, if the typed name is non-empty,
 * sends a room-info update with the name, passing null and zeros for the other arguments.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.DialogBuilder;

final class ChatRoomEditOkListener implements DialogInterface.OnClickListener {

	final ChatRoomEditMenuClickListener parent;
	/**
	 * This is the builder that owns the input view. The onClick parameter of the same name is the
	 * dialog that was clicked.
	 */
	final DialogBuilder dialog;

	ChatRoomEditOkListener(ChatRoomEditMenuClickListener parent, DialogBuilder dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// An empty name sends no request at all.
		if (!TextUtils.isEmpty(this.dialog.getInputView().getText().toString())) {
			HttpManager.getInstance().requestUpdateRoomInfo(
					null,
					this.dialog.getInputView().getText().toString(), 0L, 0, 0);
		}
	}
}
