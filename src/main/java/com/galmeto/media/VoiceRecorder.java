package com.galmeto.media;

import com.galmeto.voice.VoiceProgressListener;

/**
 * Audio is fed through write() with data[start, start+length); listeners report progress, text
 * and resid-to-file pairs.
 */
public interface VoiceRecorder {
	//取消录音
	public void cancelRecord();
	
	//设置语音监听
	public void setVoiceProgressListener(VoiceProgressListener vl);
	
	//设置错误监听
	public void setErrorListener(ProgressListener dl);

    //设置文本监听
    public void setTextListener(TextListener dl);

	//设置resid与文件的对应监听
	public void setPairListener(PairListener pl);
	
	//开始录音
	public void startRecord(String savePath);

	//推数据
	public void write(byte[] data, int start, int length);
	
	public long getDuration(String path);
	
	//停止录音
	public void stopRecord();

	//识别已有的音频文件
	public void recognizeFile(String path);

    public void startWriteAudio(String path);
}
