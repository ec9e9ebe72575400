/*
 * Plays one uploaded or local video work, passed in as the serializable extra "worksInfo". The
 * server URL is used when set, and the local file path when it is empty. Opening the screen
 * reports one play to the server before playback starts. MediaPlayer callbacks and TutorialPlayer
 * state callbacks all write `state` and switch the play button and loading bar between loading,
 * playing, paused, completed and error. Playback pauses in onPause, and the player is released in
 * onDestroy.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.AnimProgressBar;

public class UserVideoPlayActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, PlayerStateListener {

	private static final String TAG = "UserVideoPlayActivity";
	private VideoUploadTask info;
	private AnimProgressBar loadingBar;
	ImageButton playbtn;
	TutorialPlayer player;
	/**
	 * Last known playback state, written by each callback below.
	 */
	PlayerState state;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_video_play);

		// The intent must carry this extra; every later step reads info.
		this.info = (VideoUploadTask) getIntent().getSerializableExtra("worksInfo");
		player = (TutorialPlayer) findViewById(R.id.video_player);
		player.setKeepScreenOn(true);
		loadingBar = (AnimProgressBar) findViewById(R.id.loading_bar);
		playbtn = (ImageButton) findViewById(R.id.play_btn);
		playbtn.setImageResource(R.drawable.kk_video_play_btn);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setPlayerCallback(this);
		player.setOnBufferingUpdateListener(this);

		// An empty URL means only the local file path is available for this work.
		if (TextUtils.isEmpty(info.getVideoUrl())) {
			player.setVideoUrl(this.info.getLocalVideoPath());
		} else {
			player.setVideoUrl(this.info.getVideoUrl());
		}
		HttpManager.getInstance().addWorksPlayCount(info.getNewId());
		// Called directly so the loading view and black background are shown while the player
		// prepares.
		onPlayerLoading();
		loadingBar.setRetryListener(new PlayClickListener(this));
		player.setOnClickListener(new PlayBtnToggleListener(this));
		playbtn.setOnClickListener(new PlayPauseListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		player.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.logVerbose(TAG, ">>onPrepared");
		playbtn.setVisibility(View.GONE);
		loadingBar.hideLoading();
		// The black background set during loading is cleared so the video surface shows through.
		player.setBackgroundColor(Color.TRANSPARENT);
		player.play();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.logError(TAG, ">>onError:" + what + "," + extra);
		state = PlayerState.ERROR;
		playbtn.setVisibility(View.GONE);
		loadingBar.showError(R.string.kk_video_play_failed);
		// Returning true marks the error as handled, so MediaPlayer does not then call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.logVerbose(TAG, ">>onCompletion");
		state = PlayerState.COMPLETED;
		playbtn.setVisibility(View.VISIBLE);
		// The play icon is restored on completion so the button can replay the video.
		playbtn.setImageResource(R.drawable.kk_video_play_btn);
		loadingBar.hideLoading();
	}

	@Override
	public void onPlayerPlay() {
		LogUtil.logVerbose(TAG, ">>onPlayerPlay");
		state = PlayerState.PLAYING;
		playbtn.setVisibility(View.GONE);
		// The pause icon is set while the button is hidden.
		playbtn.setImageResource(R.drawable.kk_video_pause_btn);
		loadingBar.hideLoading();
	}

	@Override
	public void onPlayerPaused() {
		LogUtil.logVerbose(TAG, ">>onPlayerPause");
		state = PlayerState.PAUSED;
		playbtn.setImageResource(R.drawable.kk_video_play_btn);
		playbtn.setVisibility(View.VISIBLE);
		loadingBar.hideLoading();
	}

	public void onPlayerStop() {
	}

	@Override
	public void onPlayerLoading() {
		LogUtil.logVerbose(TAG, ">>onPlayerLoading");
		state = PlayerState.PREPARING;
		player.setBackgroundColor(Color.BLACK);
		loadingBar.showLoading();
		playbtn.setVisibility(View.GONE);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtil.logVerbose(TAG, ">>onBufferingUpdate " + percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogUtil.logVerbose(TAG, ">>onInfo " + what);
		switch (what) {
		// During buffering the loading bar is shown; when buffering ends, the state returns to
		// PLAYING.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			state = PlayerState.BUFFERING;
			loadingBar.showLoading();
			playbtn.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			state = PlayerState.PLAYING;
			loadingBar.hideLoading();
			playbtn.setVisibility(View.GONE);
			break;

		}
		// Returning false tells MediaPlayer that the info event was not consumed.
		return false;
	}

}
