/*
 * Passes MediaPlayer errors, with their what and extra codes, to the owning player's sendError,
 * which logs them and then notifies its listener.
 */
package com.galmeto.voice.system;

import android.media.MediaPlayer;

final class SystemVoiceErrorListener implements MediaPlayer.OnErrorListener {
	
	final SystemVoicePlayer owner;
	
	SystemVoiceErrorListener(SystemVoicePlayer svp){
		owner = svp;
	}
	
	/**当网络连接或者播放文件发生错误时此方法被调用*/
	@Override
	public final boolean onError(MediaPlayer mp, int errorType, int errorExtra) {
		owner.sendError(errorType, errorExtra);
		return true;//返回值为ture，表示这个错误已经被这个方法所处理，onCompletion方法将不会被采用
	}

}
