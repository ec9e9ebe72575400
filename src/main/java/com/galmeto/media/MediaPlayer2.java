package com.galmeto.media;

import com.galmeto.voice.VoiceProgressListener;

/**
 * Playback is fed through write() with data[start, start+length); listeners report progress, text
 * and resid-to-file pairs.
 */
public interface MediaPlayer2 {
	//准备播放器
	public void prepare();
	
	//设置语音监听
	public void setVoiceProgressListener(VoiceProgressListener vl);
	
	//设置进度监听
	public void setDataListener(ProgressListener dl);

    //设置文本监听
    public void setTextListener(TextListener dl);

	//设置resid与文件的对应监听
	public void setPairListener(PairListener pl);
	
	//设置数据来源
	public void setSource(String url);

	//推数据
	public void write(byte[] data, int start, int length);
	
	public long measure(String resid);
	
	//停止播放
	public void stop();

	//设置记录路径
	public void setOutputPath(String folder);

    public void setCacheDir(String path);
}
