/*
 * Layout that stacks a video surface, a hidden cover image, a centered loading bar and an inflated
 * control overlay, then hands those controls to CustomSurfaceView so the surface drives them.
 * Callers call setupDisplay first, which attaches click, seek and play-pause listeners and sizes
 * the surface from the screen's short side, and then setVideoPath to give the source. The pause,
 * resume, stop and release methods each pass straight to the surface.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.AnimLoadingBar;

public class VideoPlayView extends RelativeLayout {
	CustomSurfaceView surface;
	View controlView;
	private ImageButton playButton;
	TextView timeText;
	SeekBar progressBar;
	/**
	 * Kept for building children in initViews, which every constructor calls after super.
	 */
	Context context;
	private ImageView coverImage;
	AnimLoadingBar loadingBar;
	
	public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public VideoPlayView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Children are added in drawing order: the surface at the back, then the cover image and
		// loading bar, with the control overlay on top.
		surface = new CustomSurfaceView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		surface.setLayoutParams(layoutParams);
		surface.setKeepScreenOn(true);
		this.addView(surface);
		
		coverImage = new ImageView(context);
		coverImage.setLayoutParams(layoutParams);
		coverImage.setVisibility(View.GONE);
		this.addView(coverImage);
		
		loadingBar = new AnimLoadingBar(context, AnimLoadingBar.STYLE_DEFAULT);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(loadingParams);
		loadingBar.setVisibility(View.INVISIBLE);
		this.addView(loadingBar);
		
		// Inflated with no parent, so its layout params are set explicitly below.
		controlView = inflater.inflate(R.layout.video_play_control, null);
		RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		controlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlView.setLayoutParams(controlParams);
		controlView.setVisibility(View.GONE);
		this.addView(controlView);
		
		// get video control widgets
		playButton = (ImageButton) controlView.findViewById(R.id.play_btn);
		progressBar = (SeekBar) controlView.findViewById(R.id.play_seek_bar);
		timeText = (TextView) controlView.findViewById(R.id.play_time);
		// bind controls to video surface
		surface.setControls(controlView, progressBar, playButton, timeText, coverImage, loadingBar);
		surface.setCompletionListener(new PlaybackCompletionListener(this));
	}
	
	/**Pause video playback*/
	public final void pausePlayback() {
		surface.pause();
	}

	/** Stop video playback */
	public final void stopPlayback() {
		surface.stopPlayback();
	}
	
	/** Resume video playback */
	public final void resumePlayback() {
		LogUtil.logDebug("VideoPlayView", "1122===resume");
		surface.resume();
	}

	public final void setupDisplay(Display display) {
		// handle video frame click
		this.setOnClickListener(new ControlsToggleListener(this));
		// handle user seek events
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		// handle play-pause button click
		playButton.setOnClickListener(new PlayPauseListener(this));
		// Both height and width are set from AppPaths.screenShortSide.
		surface.setViewHeight((float) AppPaths.screenShortSide);
		surface.setViewWidth(AppPaths.screenShortSide);
		surface.setDisplay(display);
	}
	
	@SuppressLint("NewApi")
	public final void setVideoPath(String path) {
		surface.setDataSource(path);
	}
	
	public final void releasePlayer(){
		surface.release();
	}

	/**
	 * Gives callers direct access to the surface for calls this view does not wrap.
	 */
	public final CustomSurfaceView getSurfaceView() {
		return surface;
	}

	
	private final int msgShowControls = 0x16;
	private final int msgHideControls = 0x17;
	private final int hideDelayMillis = 3000;
	Handler messageHandler = new ControlsHideHandler(this);
	boolean isTracking = false;
}
