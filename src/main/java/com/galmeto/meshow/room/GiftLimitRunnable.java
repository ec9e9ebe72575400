package com.galmeto.meshow.room;

/** On the UI thread: shows why the gift could not be sent (RoomUtil's gift-limit dialog), aimed at the current gift target. */
final class GiftLimitRunnable implements Runnable {
	private final ChatRoom room;
	private final int reason;

	GiftLimitRunnable(ChatRoom room, int reason) {
		this.room = room;
		this.reason = reason;
	}

	@Override
	public void run() {
		if (!room.isFinishing())
			room.roomDialog = RoomUtil.createGiftLimitDialog(room, reason, room.mCurSendTo.userId);
	}
}
