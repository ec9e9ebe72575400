/*
 * Forwards MediaPlayer's completion event to the owning player's listener, and does nothing while
 * no listener is set.
 */
package com.galmeto.voice.system;

import android.media.MediaPlayer;

final class SystemVoiceCompletionListener implements MediaPlayer.OnCompletionListener {

	final SystemVoicePlayer owner;
	
	SystemVoiceCompletionListener(SystemVoicePlayer svp){
		owner = svp;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if(owner.playListener!=null)owner.playListener.onCompletion();//播放完后通知
	}

}
