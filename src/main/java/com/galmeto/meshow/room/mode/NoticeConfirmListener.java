package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

/** The server's notice was read: the layout is marked closing. */
final class NoticeConfirmListener implements DialogInterface.OnClickListener {
	private final RoomVideoChatLayout layout;

	NoticeConfirmListener(RoomVideoChatLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RoomVideoChatLayout.markClosing(layout);
	}
}
