package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * OK button of the change-password dialog. It dismisses the dialog, sends a change-password
 * message built from the typed text over the socket, and stores the same text in
 * room.authPassword. The edit menu prefills the next password dialog from authPassword.
 */
final class ChatRoomPasswordOkListener implements DialogInterface.OnClickListener {

	final ChatRoomEditMenuClickListener parent;
	/**
	 * This is the builder that owns the input view. It is shadowed in onClick by the clicked
	 * dialog parameter.
	 */
	final DialogBuilder dialog;

	ChatRoomPasswordOkListener(ChatRoomEditMenuClickListener parent, DialogBuilder dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String password = ChatMessageFactory.buildChangePassword(this.dialog.getInputView()
				.getText().toString());
		parent.room.mMessageMgr.sendMessage(password);
		// The text is stored right after sending, without waiting for any reply.
		parent.room.authPassword = this.dialog.getInputView()
				.getText().toString();
	}
}
