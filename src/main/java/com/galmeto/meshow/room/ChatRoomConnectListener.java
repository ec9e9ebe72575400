package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry button for a connection dialog: it dismisses the dialog, starts the socket connection,
 * then shows the progress indicator.
 */
final class ChatRoomConnectListener implements DialogInterface.OnClickListener {
	final ChatRoom room;

	ChatRoomConnectListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The null check lets this run even when no dialog is passed.
		if (dialog != null) {
			dialog.dismiss();
		}
		room.startToConnectSocket();
		room.showProgress(true);
	}

}
