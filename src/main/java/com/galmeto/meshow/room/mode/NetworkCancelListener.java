package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

/** Video over a mobile network was refused: the room goes on without video. */
final class NetworkCancelListener implements DialogInterface.OnClickListener {
	private final RoomVideoChatLayout layout;

	NetworkCancelListener(RoomVideoChatLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
