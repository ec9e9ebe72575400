/*
 * Dialog button handler that closes the dialog, then starts video only when the layout's current
 * mode is a UserVideoConnector and the room activity is not finishing.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;

/** Video over a mobile network was accepted: the waiting connector starts its video. */
final class NetworkConfirmListener implements DialogInterface.OnClickListener {
	private final RoomVideoChatLayout layout;
	private final ChatRoom room;

	NetworkConfirmListener(RoomVideoChatLayout layout, ChatRoom room) {
		this.layout = layout;
		this.room = room;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The instanceof test also rejects a null mode; the finishing test keeps video views from
		// being bound for a closing activity.
		if (layout.getCurrentMode() instanceof UserVideoConnector && !room.isFinishing())
			((UserVideoConnector) layout.getCurrentMode()).startVideo();
	}
}
