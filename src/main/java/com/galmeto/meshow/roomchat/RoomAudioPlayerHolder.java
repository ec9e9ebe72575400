package com.galmeto.meshow.roomchat;

/**
 * Lazy initialization holder class idiom for static fields
 */
final class RoomAudioPlayerHolder {

	/**
	 * Created when this holder class is first loaded, which is on the first getInstance call.
	 */
	static RoomAudioPlayer instance = new RoomAudioPlayer();
	
}
