/*
 * Plays one audio URL at a time through a single SystemVoicePlayer shared by the whole app. It
 * turns off the speaker of the AppComponentHolder player when playback is prepared and turns it
 * back on when playback ends. createPlayer must run before playUrl or stop does anything, and
 * destroyPlayer releases the player. The player's end callbacks funnel into notifyPlayEnd, which
 * uses the playing flag so that each playback reports its end to its listener at most once.
 */
package com.galmeto.meshow.roomchat;

import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.voice.VoicePlayer;
import com.galmeto.voice.system.SystemVoicePlayer;
import com.galmeto.video.error.VideoException;
import com.galmeto.voice.VoicePlayListener;

public class RoomAudioPlayer implements VoicePlayListener {

	private final String TAG = RoomAudioPlayer.class.getName();
	private VoicePlayer player;
	private String currentUrl;
	/**
	 * True from onPrepared (or onError) until notifyPlayEnd runs; it guards the speaker restore
	 * and the end callback.
	 */
	private boolean playing;
	private RoomAudioListener listener;

	public static RoomAudioPlayer getInstance() {
		return RoomAudioPlayerHolder.instance;
	}

	RoomAudioPlayer() {
	};

	public final void playUrl(String url, RoomAudioListener listener) {
		if (player == null) {
			LogUtil.logDebug(TAG, "play audio but player is null > " + url);
			return;
		}
		if (TextUtils.isEmpty(url)) {
			LogUtil.logDebug(TAG, "play audio but url is null");
			return;
		}
		if (playing) {
			// A running playback is stopped first, so only one URL plays at a time.
			stop();
		}
		currentUrl = url;
		this.listener = listener;
		LogUtil.logDebug(TAG, "RoomPlayer call start play url > " + url);
		player.play(url);
	}

	public final void stop() {
		if (player == null) {
			LogUtil.logDebug(TAG, "stop audio but player is null > " + currentUrl);
			return;
		}
		player.stop();
		currentUrl = "";
	}
	
	/**
	 * 初始化播放器
	 */
	public final void createPlayer(){
		if (player != null){
			LogUtil.logDebug(TAG, "player created but play exist");
			return;
		}else {
			player = new SystemVoicePlayer();
			player.setPlayListener(this);
		}
	}
	
	public final void destroyPlayer(){
		if (player == null) {
			LogUtil.logDebug(TAG, "player destoryed but play is null");
			return;
		}
		currentUrl = "";
		listener = null;
		
		player.release();
		player = null;
	}
	
	@Override
	public final void onCompletion() {
		LogUtil.logDebug(TAG, "RoomPlayer onComplete");
		notifyPlayEnd();
	}

	@Override
	public final void onError(int what, int extra) {
		LogUtil.logDebug(TAG, "RoomPlayer onError > " + what + " > " + extra);
		// Setting playing makes notifyPlayEnd run even when the error arrives before onPrepared.
		// The listener gets onPlayError and then onPlayEnd.
		playing = true;
		if (listener != null) {
			listener.onPlayError();
		}
		notifyPlayEnd();
	}

	@Override
	public final void onPrepared() {
		LogUtil.logDebug(TAG, "RoomPlayer onStart");
		if (!playing) {
			playing = true;
			// The speaker toggle is skipped when the user id equals AppPaths.lastErrorTime, and a
			// VideoException is only printed.
			if (UserManager.getInstance().getUserId() != AppPaths.lastErrorTime) {
				try {
					AppComponentHolder.getInstance().getPlayer().openSpeaker(false);
				} catch (VideoException e) {
					e.printStackTrace();
				}
			}
			LogUtil.logDebug(TAG, "RoomPlayer >>>> onPlayStart callback " + listener);
		}
	}

	@Override
	public final void onStopped() {
		LogUtil.logDebug(TAG, "RoomPlayer onStop");
		notifyPlayEnd();
	}

	private void notifyPlayEnd() {
		if (!playing) {
			return;
		}
		playing = false;
		if (UserManager.getInstance().getUserId() != AppPaths.lastErrorTime) {
			try {
				AppComponentHolder.getInstance().getPlayer().openSpeaker(true);
			} catch (VideoException e) {
				e.printStackTrace();
			}
		}

		// The listener is taken and cleared before it is called, so a playUrl made inside
		// onPlayEnd keeps its new listener.
		RoomAudioListener tempListener = listener;
		listener = null;
		LogUtil.logDebug(TAG, "RoomPlayer >>>> onPlayEnd callback " + tempListener);

		if (tempListener != null) {
			tempListener.onPlayEnd();
		}
	}
	
	public final void clearPlayer(){
		if (playing) {
			stop();
		}
		LogUtil.logDebug(TAG, "RoomPlayer >>>> clearPlayer");
		// Dropping the listener means any later end notification for this playback reaches no
		// caller.
		listener = null;
	}
	
}
