/*
 * Plays one voice path at a time on an Android MediaPlayer and reports what happens through a
 * VoicePlayListener. play() releases any earlier player, builds a new one wired to the three
 * package listener classes, and prepares it asynchronously; the prepared listener then starts
 * playback. Those listener classes reach playListener and mediaPlayer through package-visible
 * fields. Player errors arrive through sendError, and setup failures in play() are reported as
 * code 80 with a different extra for each kind.
 */
package com.galmeto.voice.system;

import android.media.MediaPlayer;
import android.util.Log;

import com.galmeto.voice.VoicePlayListener;
import com.galmeto.voice.VoicePlayer;

import java.io.IOException;

/**
 * 系统MediaPlayer作为播放器
 */
public final class SystemVoicePlayer implements VoicePlayer {
	
	/**
	 * Null means every event is dropped; it is read by the three listener classes on MediaPlayer's
	 * callback thread.
	 */
	VoicePlayListener playListener;
	MediaPlayer mediaPlayer;
	private MediaPlayer.OnPreparedListener preparedListener = new SystemVoicePreparedListener(this);
	private MediaPlayer.OnErrorListener errorListener = new SystemVoiceErrorListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new SystemVoiceCompletionListener(this);
	
	/**
	 * Shared by play()'s own checks and SystemVoiceErrorListener, so both kinds of failure reach
	 * the listener the same way.
	 */
	final void sendError(int errorType,int errorExtra){
		Log.d("SystemVoicePlayer", "sendError,what = "+errorType+",code = "+errorExtra);
		if(playListener!=null)playListener.onError(errorType, errorExtra);//错误通知监听
	}
	
	@Override
	public final void play(String voicePath) {
		if(voicePath == null || voicePath.trim().length() == 0){
			//无效的URL链接
			sendError(80, 1);
			return;
		}
		// Each play call stops, releases and drops the previous player, so only one MediaPlayer is
		// held at a time.
		release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setOnPreparedListener(preparedListener );
			mediaPlayer.setOnCompletionListener(completionListener );
			mediaPlayer.setOnErrorListener(errorListener  );
			mediaPlayer.setDataSource(voicePath);
			// Returns at once; playback starts only when SystemVoicePreparedListener runs.
			mediaPlayer.prepareAsync();
		}catch (IllegalArgumentException e) {
			//无效的URL链接
			sendError(80, 1);
			e.printStackTrace();
		} catch (SecurityException e) {
			//没有权限访问此URL
			sendError(80, 4);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			//播放器状态异常
			sendError(80, 3);
			e.printStackTrace();
		} catch (IOException e) {
			//服务器异常，不能连接到服务器
			sendError(80, 2);
			e.printStackTrace();
		}
	}

	@Override
	public final void stop() {
		// onStopped is sent even when no player exists, for example after release().
		if(mediaPlayer != null)mediaPlayer.stop();
		if(playListener!=null)playListener.onStopped();
	}

	@Override
	public final void release() {
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public final void setPlayListener(VoicePlayListener playListener) {
		Log.d("SystemVoicePlayer", "setPlayListener,playListener = "+playListener);
		this.playListener = playListener;
	}

}
