/*
 * Callbacks that RoomAudioPlayer sends to the caller of playUrl when playback ends or fails.
 */
package com.galmeto.meshow.roomchat;

public interface RoomAudioListener {

	void onPlayEnd();

	void onPlayError();
}
