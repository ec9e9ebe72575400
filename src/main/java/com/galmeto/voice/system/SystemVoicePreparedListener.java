/*
 * Once asynchronous preparation ends, starts the owner's current MediaPlayer and then reports
 * onPrepared to the owner's listener, if one is set.
 */
package com.galmeto.voice.system;

import android.media.MediaPlayer;

final class SystemVoicePreparedListener implements MediaPlayer.OnPreparedListener{
	final SystemVoicePlayer owner;
	
	SystemVoicePreparedListener(SystemVoicePlayer svp){
		owner = svp;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		owner.mediaPlayer.start();
		if(owner.playListener!=null)owner.playListener.onPrepared();//准备完成
	}

}
