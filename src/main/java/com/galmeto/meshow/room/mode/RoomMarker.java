package com.galmeto.meshow.room.mode;

/** Told of the room's live mode before it changes. */
public interface RoomMarker {
	void onRoomModeChange(int previousMode, int newMode);
}
