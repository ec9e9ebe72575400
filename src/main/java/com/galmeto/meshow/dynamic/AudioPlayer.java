/*
 * Wraps one Android MediaPlayer that streams a single audio source, drives an optional ProgressBar
 * and shows a rotating spinner while loading. play and replay both go through prepareFrom, which
 * resets the player, sets the source and prepares it asynchronously with a PreparedSeekListener
 * that starts playback at the chosen position; PlayerCompletionListener handles the end of the
 * track. A java.util.Timer runs ProgressTimerTask every 50 ms, which posts to ProgressHandler to
 * move the bar and report to the PlaybackCallback. stop cancels that Timer and the next
 * prepareFrom builds a new one. The helper classes read and write this class's package-private
 * fields directly.
 */
package com.galmeto.meshow.dynamic;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.LogUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放
 */
public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener
{
    /**
     * Start position in ms for the next play when playMode is not 1; stop saves the current
     * position here in mode 2, and completion and reset set it back to 0.
     */
    int seekPosition;
    /**
     * Track length in ms, read when preparation completes; ProgressHandler draws nothing while it
     * is 0 or less.
     */
    int duration;
    public MediaPlayer mediaPlayer;
    private String dataSource;
    ProgressBar progressBar;
    PlaybackCallback listener;
    /**
     * Set by prepareFrom, only when a listener exists, and cleared by PreparedSeekListener or
     * reset; PlayerCompletionListener skips onStop while it is true.
     */
    boolean preparing = false;
    // 0 Init, 2 Playing, 3 Finished
    int playState = 0;
    /**
     * Set only when togglePause pauses; it separates a user pause from a stopped or unprepared
     * player, and lets stop halt a paused player.
     */
    private boolean pausedByUser;
    // progress update
    private Timer timer = new Timer();
    
    /**
     * PreparedSeekListener starts playback only while this is true; prepareFrom sets it again, so
     * cancelAutoStart must come after prepareFrom.
     */
    boolean autoStart = true;
    // 动画
    ImageView spinnerView;
    AnimationDrawable frameAnimation;
    private RotateAnimation rotateAnimation;
    RelativeLayout container;
    // 1 restart from beginning, 2 resume from last position
    int playMode;
    
    private ImageView loadingView;
    
    /**
     * A TimerTask can be scheduled only once, so prepareFrom makes a new one whenever it makes a
     * new Timer.
     */
    TimerTask progressTask = new ProgressTimerTask(this);
    
    /**
     * Created on the constructing thread, so progress updates run on that thread's Looper.
     */
    Handler progressHandler = new ProgressHandler(this);

    int counter = 0;
    
    public AudioPlayer(String dataSource)
    {
        this.dataSource = dataSource;

        try
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            // The full constructor and every prepareFrom later replace this prepared listener with
            // a PreparedSeekListener.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        } catch (Exception e)
        {
            LogUtil.logError("mediaPlayer", "error" + e);
        }
        // Progress ticks every 50 ms from construction until stop(), on the Timer thread; the next
        // prepare starts them again. They reach the UI only through progressHandler.
        timer.schedule(progressTask, 0, 50);
    }

    private AudioPlayer(String url, ProgressBar progress)
    {
        this(url);
        this.progressBar = progress;
    }

    public AudioPlayer(String dataSource, ProgressBar progress, AnimationDrawable animation, ImageView spinnerView,
            RelativeLayout container, int repeatMode)
    {
        this(dataSource, progress);
        this.frameAnimation = animation;
        this.spinnerView = spinnerView;
        this.container = container;
        this.playMode = repeatMode;
        // The spinner turns once every 500 ms about its centre, at a constant speed and without
        // end, until PreparedSeekListener clears it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        spinnerView.startAnimation(rotateAnimation);
        // seekPosition still holds its default of 0 here; prepareFrom sets the source again after
        // a reset.
        mediaPlayer.setOnPreparedListener(new PreparedSeekListener(this, seekPosition));
        try
        {
            mediaPlayer.setDataSource(dataSource);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (SecurityException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Always prepares from position 0, whatever playMode is.
     */
    public final void replay()
    {
    	prepareFrom(0);
    }

    /**
     * 播放音频
     */
    public final void play()
    {
        // Mode 1 always restarts; otherwise play resumes at seekPosition, e.g. 12000 after stop
        // saved 12 s in mode 2.
        if (playMode == 1)
            prepareFrom(0);
        else
            prepareFrom(seekPosition);
        // Shows the spinner in place of the controls until PreparedSeekListener swaps them back;
        // container is expected to be set, as the full constructor sets both.
        if (spinnerView != null)
        {
            container.setVisibility(View.INVISIBLE);
            spinnerView.setVisibility(View.VISIBLE);
            spinnerView.startAnimation(rotateAnimation);
        }
    }

    /**
     * 暂停 恢复播放
     */
    public final boolean togglePause()
    {
        // A paused or stopped player restarts only after a user pause, though onResume fires
        // either way. Returns true when left paused.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            pausedByUser = true;
            if (null != listener)
                listener.onPause();
        } else
        {
            if (pausedByUser)
            {
                mediaPlayer.start();
                pausedByUser = false;
            }
            if (null != listener)
                listener.onResume();
        }
        return pausedByUser;
    }

    /**
     * 停止播放
     */
    public final void stop()
    {
    	playState = 0;
    	if (playMode == 2)
        {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        // A player that is neither playing nor user-paused is not stopped again, so repeated calls
        // don't repeat onStop.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || pausedByUser))
        {
            mediaPlayer.stop();
            pausedByUser = false;

            if (null != listener)
                listener.onStop();
        }
        if (timer != null)
        {
            // A cancelled Timer can't schedule again, so it is dropped and prepareFrom builds a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Back to idle after stop: the source is prepared again on the next play.
     */
    public final void reset()
    {
        preparing = false;
        pausedByUser = false;
        // Cleared so the next play in mode 2 starts from 0.
        seekPosition = 0;
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    public final boolean isPlaying()
    {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * 准备开始播放（缓冲） 监听函数
     */
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        duration = mediaPlayer.getDuration();
        mp.start(); 
        LogUtil.logError("mediaPlayer", "====================onPrepared");
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);

    }

    /**
     * 更新缓冲进度 监听函数
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int bufferingProgress)
    {
        // bufferingProgress is the buffered percentage, 0 to 100, written as is.
        if (progressBar != null)
            progressBar.setSecondaryProgress(bufferingProgress);
    }

    private void prepareFrom(int startPos)
    {
        try
        {
            autoStart = true;
            if (timer == null)
            {
                timer = new Timer();
                progressTask = new ProgressTimerTask(this);
                timer.schedule(progressTask, 0, 50);
            }
            // reset returns MediaPlayer to Idle, the only state that accepts setDataSource, so
            // this works after playback, stop or an error.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(new PreparedSeekListener(this, startPos));
            // Returns at once; playback begins in PreparedSeekListener.
            mediaPlayer.prepareAsync();
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            if(null != listener)
            {
            	preparing = true;
            	listener.onPrepare();
            }
        } catch (Exception e)
        {
            // Any failure is only printed, leaving the player in whatever state it reached.
            e.printStackTrace();
        }
    }

    public final PlaybackCallback getListener()
    {
        return listener;
    }

    public final void setListener(PlaybackCallback listener)
    {
        this.listener = listener;
    }


    public final void setDataSource(String dataSource)
    {
        this.dataSource = dataSource;
    }

    public final boolean isPreparing()
    {
        return preparing;
    }

    public final boolean isPaused()
    {
        return pausedByUser;
    }
    
    public final void cancelAutoStart()
    {
        autoStart = false;
    }
}
