/*
 * Callbacks a voice player uses to report preparation, errors, completion and stopping.
 */
package com.galmeto.voice;

public interface VoicePlayListener {
	
	/**语音播放准备完成*/
	public void onPrepared();
	
	/**语音播放出错*/
	public void onError(int errorType,int errorExtra);
	
	/**语音播放完成*/
	public void onCompletion();
	
	/**语音播放停止*/
	public void onStopped();
	
}
