package com.galmeto.player;

/** What the video room tells the screen: room created or closed, video login done, a member's video on or off. */
public interface VideoRoomListener {
	void onRoomCreated();

	void onRoomCloseed();

	void onTencentLogined();

	void onVideoUpdate(String userId, boolean isUpdating);
}
