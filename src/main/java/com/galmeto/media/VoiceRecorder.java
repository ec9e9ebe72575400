package com.galmeto.media;

import com.galmeto.voice.VoiceProgressListener;

/**
 * Audio is fed through write() as length bytes at a sample rate; listeners report volume, errors,
 * the record start and the recognized text with its file.
 */
public interface VoiceRecorder {
	//取消录音
	public void cancelRecord();
	
	//设置语音监听
	public void setVoiceProgressListener(VoiceProgressListener listener);
	
	//设置错误监听
	public void setErrorListener(OnRecordErrorListener listener);

    //设置录音开始监听
    public void setPreparedListener(OnRecordPreparedListener listener);

	//设置录音结果监听
	public void setCompleteListener(OnRecordCompleteListener listener);
	
	//开始录音
	public void startRecord(String savePath);

	//推数据
	public void write(byte[] data, int length, int sampleRate);
	
	public long getDuration(String path);
	
	//停止录音
	public void stopRecord();

	//识别已有的音频文件
	public void recognizeFile(String path);

    public void startWriteAudio(String path);
}
