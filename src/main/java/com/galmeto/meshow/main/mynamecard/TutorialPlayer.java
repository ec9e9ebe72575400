/*
 * Plays a video from a URL on this SurfaceView's own surface. When the surface is created the
 * MediaPlayer is reset, given the URL and prepared asynchronously, so setVideoUrl must come first
 * for loading to start. Once onPrepared and onVideoSizeChanged have both arrived, setVideoSize
 * scales the video to fit the view and centers it in a RelativeLayout parent. play, pause,
 * isPlaying, release and surfaceCreated share one lock, and a PlayerStateListener is told about
 * loading, play and pause.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;

public class TutorialPlayer extends SurfaceView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private static final String TAG = TutorialPlayer.class.getSimpleName();
	/**
	 * Guards the MediaPlayer between the public controls and the surface callback.
	 */
	private Object lock = new Object();
	/**
	 * The resize waits until both flags are true, whichever callback arrives second; release
	 * clears them.
	 */
	private boolean videoSizeKnown = false;
	private boolean prepared = false;
	private int videoHeight;
	private int videoWidth;
	/**
	 * Kept separately because the MediaPlayer's own prepared listener is this view; it is called
	 * after the resize.
	 */
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private PlayerStateListener playerCallback;
	private String videoUrl;

	private Context ctx;

	// Constructors

	public TutorialPlayer(Context context) {
		super(context);
		this.ctx = context;
		initPlayer();
	}

	public TutorialPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		initPlayer();
	}

	/**
	 * The view registers for surface callbacks and for the player's prepared and size events, and
	 * both the player and the holder keep the screen on.
	 */
	private void initPlayer() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	public final void setVideoUrl(String url) {
		this.videoUrl = url;
	}

	public final void pause() {
		synchronized (lock) {
			LogUtil.logVerbose(TAG, "pause:" + this.videoUrl);

			if (isPlaying()) {
				try {
					mediaPlayer.pause();
					if (playerCallback != null) {
						playerCallback.onPlayerPaused();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Pauses a running player first so the listener sees a pause before the new play; exceptions
	 * from setDisplay or start are printed and play is not reported.
	 */
	public final void play() {
		synchronized (lock) {
			LogUtil.logVerbose(TAG, "play:" + this.videoUrl);
			if (!TextUtils.isEmpty(this.videoUrl)) {

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();

					if (playerCallback != null) {
						playerCallback.onPlayerPaused();
					}
				}

				try {
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.start();

					if (playerCallback != null) {
						playerCallback.onPlayerPlay();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Locked so the state is not read while another thread is releasing or resetting the player.
	 */
	public final boolean isPlaying() {
		synchronized (lock) {
			return mediaPlayer.isPlaying();
		}

	}

	/**
	 * Releases the player and stops surface callbacks; the player is not recreated here, so later
	 * calls act on a released MediaPlayer.
	 */
	public final void release() {
		synchronized (lock) {
			mediaPlayer.release();

			surfaceHolder.removeCallback(this);

			videoWidth = 0;
			videoHeight = 0;

			prepared = false;
			videoSizeKnown = false;
		}

	}

	public final void setPlayerCallback(PlayerStateListener listener) {
		this.playerCallback = listener;
	}

	// listeners

	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mediaPlayer.setOnErrorListener(listener);
	}

	public final void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mediaPlayer.setOnInfoListener(listener);
	}

	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	public final void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener listener) {
		mediaPlayer.setOnBufferingUpdateListener(listener);
	}

	// SurfaceHolder.Callback

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.logVerbose(TAG, ">>surfaceCreated");
		synchronized (lock) {

			if (!TextUtils.isEmpty(this.videoUrl)) {

				if (mediaPlayer.isPlaying() && playerCallback != null) {
					playerCallback.onPlayerPaused();
				}

				// reset returns the player to the Idle state, which setDataSource requires even
				// when a video was loaded before.
				mediaPlayer.reset();

				try {
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setDataSource(this.videoUrl);
					mediaPlayer.prepareAsync();

					if (playerCallback != null) {
						// Only loading is reported here; readiness comes later through onPrepared.
						playerCallback.onPlayerLoading();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// we have to use this surface from now on
		LogUtil.logVerbose(TAG, ">>surfaceChanged:" + width + "x" + height);
		// The holder is stored for use by setVideoSize's setFixedSize.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.logVerbose(TAG, ">>surfaceDestroyed");
	}

	// MediaPlayer.OnPreparedListener

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.logVerbose(TAG, ">>onPrepared");
		prepared = true;
		if (prepared && videoSizeKnown) {
			setVideoSize();
		}

		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}

	}

	// MediaPlayer.OnVideoSizeChangedListener

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtil.logVerbose(TAG, ">>onVideoSizeChanged:" + width + "x" + height);
		videoSizeKnown = true;
		videoWidth = width;
		videoHeight = height;
		if (prepared && videoSizeKnown) {
			setVideoSize();
		}

		if (videoSizeListener != null) {
			videoSizeListener.onVideoSizeChanged(mp, width, height);
		}
	}

	/**
	 * Scales the video by the larger of its width and height ratios to the view, so it fits inside
	 * while keeping its shape: 640x480 in a 1080x1920 view gives ratios 0.593 and 0.25, and
	 * dividing by 0.593 yields about 1080x810.
	 */
	private void setVideoSize() {
		LogUtil.logVerbose(TAG, "setVideoSize");
		float widthRatio = (float) videoWidth / getWidth();
		float heightRatio = (float) videoHeight / getHeight();

		// 全屏
		if (heightRatio > widthRatio) {

			videoHeight = (int) Math.ceil((float) videoHeight / heightRatio);
			videoWidth = (int) Math.ceil((float) videoWidth / heightRatio);
		} else {
			videoHeight = (int) Math.ceil((float) videoHeight / widthRatio);
			videoWidth = (int) Math.ceil((float) videoWidth / widthRatio);
		}

		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				videoWidth, videoHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Replaces the layout params with RelativeLayout ones centered in the parent, so the view
		// must sit in a RelativeLayout.
		this.setLayoutParams(lp);
	}
}
