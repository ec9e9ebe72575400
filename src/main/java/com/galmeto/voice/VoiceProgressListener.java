/*
 * Callback that reports playback progress as a single remaining-count integer.
 */
package com.galmeto.voice;

/**
 * 语音播放进度监听
 */
public interface VoiceProgressListener {

	public void onProgress(int numberRemaining);
}
