package com.galmeto.voice;

/**
 * VoicePlayer接口
 */
public interface VoicePlayer {

	/**播放语音*/
	public void play(String voicePath);
	
	/**停止播放语音*/
	public void stop();
	
	/**释放MediaPlayer*/
	public void release();

	/***播放状态监听*/
	public void setPlayListener(VoicePlayListener playListener);
	
}
