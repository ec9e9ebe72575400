package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;

/**
 * RoomVideoChatLayout's UI steps: 1 applies live mode arg1, 3 asks the server for the room type,
 * 4 opens the own live view, 5 tells the on-live listeners, 9 asks again behind a waiting dialog.
 */
final class VideoChatLayoutHandler extends Handler {
	private final RoomVideoChatLayout layout;

	VideoChatLayoutHandler(RoomVideoChatLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			layout.setRoomMode(msg.arg1);
			break;
		case 3:
			RoomVideoChatLayout.requestRoomMode(layout);
			break;
		case 4:
			RoomVideoChatLayout.openLiveView(layout);
			break;
		case 5:
			layout.notifyLiveChanged();
			break;
		case 9:
			RoomVideoChatLayout.showWaitingDialog(layout);
			RoomVideoChatLayout.requestRoomMode(layout);
			break;
		}
	}
}
