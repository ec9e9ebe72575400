/*
 * Plays one video from a string source on a SurfaceView and drives a set of controls the caller
 * supplies: seek bar, play button, time text, background image and loading bar. The caller first
 * hands in the controls, the display, the view size and the source. When the surface is created,
 * the player is reset and prepared asynchronously. onPrepared then scales the view to the video's
 * aspect ratio and shows the controls. togglePlay, pause, resume and stopPlayback start and stop
 * the player and schedule a progress updater on the handler, while buffering, info and completion
 * callbacks update the seek bar and reset the UI; surfaceDestroyed and release tear the player
 * down.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.AnimLoadingBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * Serves as the MediaPlayer's buffering, error, info, prepared, seek and size listener and as the
 * surface callback; setupPlayer wires all of this from both constructors.
 */
public class CustomSurfaceView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {

	public static final String TAG = CustomSurfaceView.class.getSimpleName();
	
	MediaPlayer mediaPlayer;
	int videoWidth;
	/**
	 * Starts at 320, but onPrepared replaces both video dimensions with the scaled size.
	 */
	int videoHeight = 320;
	SurfaceHolder surfaceHolder;
	String dataSource;
	View controlsView;
	SeekBar seekBar;
	ImageButton playButton;
	boolean firstStart = true;
	TextView timeText;
	StringBuilder timeBuilder;
	Formatter timeFormatter;
	/**
	 * Length of the prepared media in milliseconds, also used as the seek bar maximum; it stays 0
	 * until onPrepared runs.
	 */
	int duration = 0;
	Display display;
	MediaPlayer.OnCompletionListener completionListener;
	private AnimLoadingBar loadingBar;
	ImageView backgroundView;
	Context context;
	private static final int[] extraDrawableState = {com.galmeto.meshow.ThemeIds.themeResId};
	private boolean hasExtraState = false;
	/**
	 * Set only by pause while playing and cleared by resume and stopPlayback, so resume only
	 * restarts a player that pause stopped.
	 */
	private boolean pausedByApp = false;
	/**
	 * Delay in milliseconds before progressRunnable first runs after playback starts.
	 */
	int progressIntervalMs = 50;
	/**
	 * These are read during construction, before layout; onPrepared divides by viewWidth and
	 * viewHeight, so setViewWidth and setViewHeight should supply the real size before preparation
	 * finishes.
	 */
	float viewWidth = this.getWidth();
	float viewHeight = this.getHeight();
	/**
	 * A Handler built with no looper argument binds to the constructing thread, so
	 * progressRunnable runs on that thread.
	 */
	Handler handler = new Handler();
	Runnable progressRunnable = new ProgressUpdater(this);

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupPlayer();
	}

	public CustomSurfaceView(Context context) {
		super(context);
		this.context = context;
		setupPlayer();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
	    // Asks for two more slots than the caller needs, so the single extra theme state has room
	    // when it is merged.
	    final int[] res = super.onCreateDrawableState(extraSpace+2);
	    if(hasExtraState){
	        mergeDrawableStates(res, extraDrawableState);
	    }
		return res;
	}

	private void setupPlayer() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// MediaPlayer holds only one completion listener, so this call replaces the earlier
		// registration of this view with a VideoCompletionListener built around it.
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		timeBuilder = new StringBuilder();
		// The formatter writes into timeBuilder, which formatTime clears before each use.
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
	}

	/**
	 * Call this before the surface is created with a source set, because surfaceCreated,
	 * onPrepared, the info and buffering callbacks and togglePlay use these views directly.
	 */
	public final void setControls(View controlsView, SeekBar seekBar,
			ImageButton playButton, TextView timeText,ImageView backgroundView,AnimLoadingBar loadingBar) {
		this.controlsView = controlsView;
		this.seekBar = seekBar;
		this.playButton = playButton;
		this.timeText = timeText;
		this.backgroundView = backgroundView;
		this.loadingBar = loadingBar;
	}

	public final void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * Only stores the source; loading happens in surfaceCreated, so a source set after the surface
	 * exists is not loaded until the surface is created again.
	 */
	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;

		try {
			TextUtils.isEmpty(this.dataSource);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "1122===surfaceCreated Called");
		// With no source, the player is left untouched and no loading UI appears.
		if (!TextUtils.isEmpty(dataSource)){
			// reset returns the player to the idle state, so setDataSource is allowed even after
			// an earlier session.
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(dataSource);
			} catch (Exception e) {
				e.printStackTrace();
				// If the source is rejected, the player stays reset and the loading bar and play
				// button keep their current state.
				return;
			}
			mediaPlayer.setDisplay(holder);
			// Preparation ends in onPrepared; until then the loading bar animates and the play
			// button is hidden.
			mediaPlayer.prepareAsync();
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.startAnim();
			playButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "1122===surfaceChanged Called");
		// Keeps the latest holder, whose surface resume checks before restarting.
		surfaceHolder = holder;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "1122===surfaceDestroyed Called");
		playButton.setVisibility(View.INVISIBLE);
		// release nulls the player before calling this method, so in that case only the play
		// button is hidden.
		if (mediaPlayer != null){
			mediaPlayer.stop();
			// stop followed by reset leaves the player idle, so the next surfaceCreated can set
			// the source again.
			mediaPlayer.reset();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "onCompletion Called");
		resetPlaybackUi();
	}

	/**
	 * Removes pending progress updates and rewinds to 0; for a 125000 ms video the text becomes
	 * 00:00/02:05.
	 */
	final void resetPlaybackUi() {
		handler.removeCallbacks(progressRunnable);
		playButton.setImageResource(R.drawable.play_icon);
		this.seekBar.setProgress(0);
		timeText.setText(formatTime(0) + "/" + formatTime(duration));
		seekTo(0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "onError Called");
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Error,Server Died" + extra);
		} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Error,Error Unknown" + extra);
		}

		// Returning false makes MediaPlayer call its completion listener after the error.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Info, Media infoBad Interleaving"
					+ extra);
		} else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Info, Media info not Sekkable" + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Info, Media info UNKNOWN" + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Info, Media info video track lagging"
					+ extra);
		} else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
			com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "Meida Info, Media info metadata update"
					+ extra);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			// Buffering start and end show and hide the loading bar; every other info code is only
			// logged.
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.startAnim();
			com.galmeto.meshow.util.LogUtil.logError(TAG, "*********************MEDIA_INFO_BUFFERING_START");
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			loadingBar.setVisibility(View.INVISIBLE);
			loadingBar.stopAnim();
			com.galmeto.meshow.util.LogUtil.logError(TAG, "*********************MEDIA_INFO_BUFFERING_END");
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "onPrepared Called");
		this.videoWidth = mp.getVideoWidth();
		this.videoHeight = mp.getVideoHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		this.display.getMetrics(metrics);
		// An int divided by a float gives float ratios of video size to view size; the larger
		// ratio marks the side that limits the fit.
		final float widthFactor = this.videoWidth / this.viewWidth;
		final float heightFactor = this.videoHeight / this.viewHeight;

		// scale the video to fit inside the view while keeping its aspect ratio
		if (heightFactor > widthFactor) {
			this.videoHeight = (int) Math.ceil(this.videoHeight / heightFactor);
			this.videoWidth = (int) Math.ceil(this.videoWidth / heightFactor);
		} else {
			// Example: a 640x360 video in a 1080x1920 view gives widthFactor about 0.593 and
			// heightFactor 0.1875, so this branch divides both sides by 0.593 and yields about
			// 1080x608.
			this.videoHeight = (int) Math.ceil(this.videoHeight / widthFactor);
			this.videoWidth = (int) Math.ceil(this.videoWidth / widthFactor);
		}

		// The view takes the scaled size as RelativeLayout params and is centered in its parent.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(lp);

		duration = mp.getDuration();
		mp.seekTo(1);
		// Seek bar units are milliseconds, so progress and secondary progress are media positions.
		this.seekBar.setMax(duration);

		this.seekBar
				.setSecondaryProgress(mediaPlayer.getCurrentPosition());

		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "mediaplayer buffering:onPrepared==="
				+ mp.getCurrentPosition());
		timeText.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/"
				+ formatTime(duration));
		loadingBar.setVisibility(View.INVISIBLE);
		loadingBar.stopAnim();
		controlsView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		// Playback does not start here; it waits for togglePlay.
		playButton.setImageResource(R.drawable.play_icon);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "onSeekComplete Called");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "onVideoSizeChanged Called");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		com.galmeto.meshow.util.LogUtil.logVerbose(TAG, "mediaplayer buffering:" + percent + "%");
		// Widened to long because percent times a millisecond maximum can exceed int: 100 times a
		// 30,000,000 ms max is 3,000,000,000. The quotient is never above the max, so it fits back
		// in an int.
		this.seekBar.setSecondaryProgress((int) ((long) percent * this.seekBar.getMax() / 100));
	}

	public final void seekTo(int position) {
		mediaPlayer.seekTo(position);
	}

	public final void pause() {
		// Acts only while playing, so pausing a stopped player leaves pausedByApp false.
		if (mediaPlayer.isPlaying()) {
			pausedByApp = true ;
			this.playButton.setImageResource(R.drawable.play_icon);
			mediaPlayer.pause();
		}
	}
	
	public final void stopPlayback(){
	    // Only while playing: clears the source, so later togglePlay and surfaceCreated calls do
	    // nothing, and resets the player to idle.
	    if (mediaPlayer.isPlaying()) {
            pausedByApp = false ;
            dataSource = null ;
            this.playButton.setImageResource(R.drawable.play_icon);
            mediaPlayer.reset();
        }
	}
	
	public final void resume(){
	    // Requires a valid surface, because surfaceDestroyed stops and resets the player.
	    if(!mediaPlayer.isPlaying() && pausedByApp && surfaceHolder.getSurface().isValid()){
	    	com.galmeto.meshow.util.LogUtil.logDebug(TAG, "1122===resume  CustomSurfaceView");
	        this.playButton.setImageResource(R.drawable.pause_icon);
	        mediaPlayer.start();
	        pausedByApp = false ;
	    }
	}

	/**
	 * Returns true only when it pauses; a start, an empty source or a start that throws all return
	 * false.
	 */
	public final boolean togglePlay() {
		backgroundView.setBackgroundColor(Color.TRANSPARENT);
		if (!TextUtils.isEmpty(dataSource)) {
			if (firstStart) {
				try {
					// firstStart is cleared before start runs, so even if start throws, the next
					// call takes the toggle branch below.
					firstStart = false;

					this.mediaPlayer.start();
					// Progress updates begin only after a start; resetPlaybackUi and release
					// remove them.
					handler.postDelayed(progressRunnable, this.progressIntervalMs);
					this.playButton.setImageResource(R.drawable.pause_icon);
				} catch (IllegalStateException e) {
					com.galmeto.meshow.util.LogUtil.logVerbose(TAG, e.getMessage());
				}
			} else {
				if (mediaPlayer.isPlaying()) {
					this.playButton.setImageResource(R.drawable.play_icon);
					mediaPlayer.pause();
					return true;
				} else {
					this.playButton.setImageResource(R.drawable.pause_icon);
					mediaPlayer.start();
					handler.postDelayed(progressRunnable, this.progressIntervalMs);
				}
			}
		}
		return false;
	}

	String formatTime(int msec) {
		// Example: 3725000 ms gives 1 h, 2 min and 5 s, shown as 1:02:05; 65000 ms has no hours
		// and is shown as 01:05.
		final int seconds = (msec / 1000) % 60;
		final int minutes = (msec / 1000 / 60) % 60;
		final int hours = (msec / 1000 / 3600);
		// Formatter appends, so the shared builder is emptied first; toString copies the text
		// before the next call reuses the builder.
		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : timeFormatter.format("%02d:%02d",
				minutes, seconds).toString();
	}

	public final void release() {
		if (null != handler) {
			handler.removeCallbacks(progressRunnable);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Reuses the surface teardown; with the player already null, it only hides the play
		// button.
		surfaceDestroyed(surfaceHolder);
	}

	public final int getDuration() {
		return duration;
	}

	public final void setViewWidth(float viewWidth) {
		this.viewWidth = viewWidth;
	}

	public final void setViewHeight(float viewHeight) {
		this.viewHeight = viewHeight;
	}
}
