package com.galmeto.player;

import com.galmeto.video.VideoUpdateListener;

/**
 * What the video room tells the screen: room created or closed, video login done, and (as a
 * VideoUpdateListener) a member's video on or off.
 */
public interface VideoRoomListener extends VideoUpdateListener {
	void onRoomCreated();

	void onRoomCloseed();

	void onTencentLogined();
}
