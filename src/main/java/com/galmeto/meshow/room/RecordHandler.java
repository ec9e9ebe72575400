/*
 * Drives the recording popup and its timers as a state machine on the RoomRecorder's handler
 * thread, reading and writing the recorder's package fields directly. PREPARE_RECORD clears old
 * timers, marks the state RECORDING, shows a spinning icon and queues START_RECORD. START_RECORD
 * arms the countdown timer and starts a RecordStartTask thread, which posts SHOW_AUDIO_WAVE_INIT
 * once the recorder runs; that message starts the elapsed-seconds timer. Timer ticks come back as
 * MSG_UPDATE_ELAPSED_SECONDS and SHOW_TIME_LEFT_UI, and the countdown ends in showTooLongUi, while
 * STOP_RECORD, HIDE_UI and SHOW_TOO_SHORT_UI end a recording early.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.util.LogUtil;

import java.util.Timer;

final class RecordHandler extends Handler {
    final RoomRecorder recorder;

    RecordHandler(RoomRecorder recorder) {
		super();
		this.recorder = recorder;
	}

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case RoomRecorder.SHOW_AUDIO_WAVE_INIT :
                // The state is STOP here when the recording was stopped before the start thread
                // finished, so the popup is just closed instead of getting the recording look.
                if (recorder.state == RecordState.STOP) {
                    if (recorder.popupWindow != null) {
                    	recorder.popupWindow.dismiss();
                    	recorder.popupWindow = null;
                    }
                    break;
                }
                if (recorder.popupWindow != null) {
                    recorder.timeVisible = true;
                    if (recorder.timeView != null && recorder.timeVisible) {
                    	recorder.timeView.setVisibility(View.VISIBLE);
                    	recorder.timeView.setText(RoomRecorder.formatTime(recorder.elapsedSeconds * 1000));
                    }
                    recorder.elapsedSeconds = 0;
                    // 开始计时
                    if (recorder.elapsedTask == null) {
                    	// A TimerTask can be scheduled only once and a cancelled Timer takes no
                    	// new tasks, which is why each cleanup nulls task and timer together and
                    	// fresh ones are made here.
                    	recorder.elapsedTask = new ElapsedTimeTask(recorder);
                    }
                    if (recorder.elapsedTimer == null) {
                    	recorder.elapsedTimer = new Timer(true);
                    }
                    // The first tick comes at once and raises the count to 1, so the label reads
                    // 00:01 almost straight away and then moves on every second.
                    recorder.elapsedTimer.schedule(recorder.elapsedTask, 0, 1000);
                    View popView = recorder.popupWindow.getContentView();
                    if (recorder.recordIcon != null) {
                    	recorder.recordIcon.clearAnimation();
                    	recorder.recordIcon.setBackgroundResource(R.anim.voice_wave);
                        // The cast needs R.anim.voice_wave to be an animation drawable.
                        recorder.animDrawable = (AnimationDrawable) recorder.recordIcon.getBackground();
                        recorder.animDrawable.start();
                    }
                    TextView tv = (TextView) popView.findViewById(R.id.tv_record);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.tv_not_stop_record);
                }
                break;
            // Cancel path: closes the popup and both timers, and sets cancelled so that a
            // following SHOW_TOO_SHORT_UI only dismisses instead of showing its message.
            case RoomRecorder.HIDE_UI :
                if (recorder.popupWindow != null) {
                	recorder.popupWindow.dismiss();
                	recorder.popupWindow = null;
                }
                recorder.startTime = 0;
                recorder.cancelled = true;
                recorder.countdownTask = null;
                if (recorder.countdownTimer != null) {
                	recorder.countdownTimer.cancel();
                	recorder.countdownTimer = null;
                }
                recorder.elapsedTask = null;
                if (recorder.elapsedTimer != null) {
                	recorder.elapsedTimer.cancel();
                	recorder.elapsedTimer = null;
                }
                
                break;
            // Restores the recording look that SHOW_WARNING_UI replaced (visible time label, wave
            // animation, not-stop text) without touching the timers; a secondsLeft of 0 means the
            // recording has already ended.
            case RoomRecorder.SHOW_RECORDING :
                if (recorder.secondsLeft == 0) {
                    break;
                }
                if (recorder.state == RecordState.STOP) {
                    if (recorder.popupWindow != null) {
                    	recorder.popupWindow.dismiss();
                    	recorder.popupWindow = null;
                    }
                    break;
                }
                if (recorder.popupWindow != null) {
                    View popView = recorder.popupWindow.getContentView();
                    recorder.timeVisible = true;
                    if (recorder.timeView != null && recorder.timeVisible) {
                    	recorder.timeView.setVisibility(View.VISIBLE);
                    	recorder.timeView.setText(RoomRecorder.formatTime(recorder.elapsedSeconds * 1000));
                    }
                    
                    if (recorder.recordIcon != null) {
                    	recorder.recordIcon.clearAnimation();
                    	recorder.recordIcon.setBackgroundResource(R.anim.voice_wave);
                        recorder.animDrawable = (AnimationDrawable) recorder.recordIcon.getBackground();
                        recorder.animDrawable.start();
                    }
                    
                    TextView tv = (TextView) popView.findViewById(R.id.tv_record);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.tv_not_stop_record);
                }
                break;
            case RoomRecorder.SHOW_TOO_SHORT_UI :
                if (recorder.popupWindow != null) {
                    if (!recorder.cancelled) {
                        View popVV = recorder.popupWindow.getContentView();
                        if (recorder.recordIcon != null)
                        	recorder.recordIcon.clearAnimation();
                        
                        // Hiding the label also clears timeVisible, so elapsed ticks stop
                        // redrawing it while the message is shown.
                        if (recorder.timeView != null 
                        		&& recorder.timeView.getVisibility() != View.GONE) {
                        	recorder.timeView.setVisibility(View.GONE);
                            recorder.timeVisible = false;
                        }
                       
                        View voice = popVV.findViewById(R.id.im_voice_icon);
                        voice.setBackgroundResource(R.drawable.v_viewer);
                        TextView tvV = (TextView) popVV.findViewById(R.id.tv_record);
                        tvV.setVisibility(View.VISIBLE);
                        tvV.setText(R.string.tv_short_voice);
                        // The short-voice message stays up for one second before STOP_RECORD stops
                        // the recorder and closes the popup; any dispatchMessage call within that
                        // second removes this pending stop.
                        sendEmptyMessageDelayed(RoomRecorder.STOP_RECORD, 1000);
                        break;
                    } else {
                    	// cancelled was set by HIDE_UI, so the popup is closed with no message.
                    	recorder.popupWindow.dismiss();
                    	recorder.popupWindow = null;
                        break;
                    }
                } else {
                    LogUtil.logInfo(recorder.TAG, "SHOW_TOO_SHORT_UImPopupWindow == null?");
                    break;
                }
            case RoomRecorder.SHOW_TOO_LONG_UI :
                showTooLongUi();
                break;
            case RoomRecorder.SHOW_TIME_LEFT_UI :
                // The countdown timer first fires 115 s after START_RECORD and then every second,
                // with secondsLeft starting at 5. Toasts show 5, 4, 3, 2 and 1 at 115 to 119 s,
                // and at 120 s the count is 0, so recording stops and is submitted as too long.
                if (recorder.secondsLeft == 0) {
                    recorder.state = RecordState.STOP;
                    if (recorder.toast != null)
                    	recorder.toast.cancel();
                    
                    showTooLongUi();
                    break;
                }
                
                // One toast is reused, so each tick replaces its text instead of stacking new
                // toasts; stopRecord and onDestroy drop it.
                if (recorder.toast == null) {
                	recorder.toast = Toast.makeText(recorder.context, recorder.context.getString(R.string.toast_left_time, recorder.secondsLeft),Toast.LENGTH_SHORT);
                }
                
                recorder.toast.setText(recorder.context.getString(R.string.toast_left_time, recorder.secondsLeft));
                recorder.toast.show();
                LogUtil.logInfo(recorder.TAG, "SHOW_TIME_LEFT_UI == left=" + recorder.secondsLeft);
                recorder.secondsLeft--;
                break;

            case RoomRecorder.PREPARE_RECORD :
            	// Both timers are cancelled first so that leftovers from an earlier recording
            	// cannot tick into this one; the state becomes RECORDING only when a popup exists.
            	recorder.countdownTask = null;
            	if (recorder.countdownTimer != null) {
            		recorder.countdownTimer.cancel();
            		recorder.countdownTimer = null;
            	}
            	recorder.elapsedTask = null;
            	if (recorder.elapsedTimer != null) {
            		recorder.elapsedTimer.cancel();
            		recorder.elapsedTimer = null;
            	}
                if (recorder.popupWindow != null) {
                	recorder.state = RecordState.RECORDING;
                    View popV = recorder.popupWindow.getContentView();
                    // timeView and recordIcon are assigned only in this case, and the other cases
                    // use these cached views, so they stay null until a prepare with a popup has
                    // run.
                    recorder.timeView = (TextView) popV.findViewById(R.id.tv_time);
                    recorder.timeView.setVisibility(View.GONE);
                    if (recorder.animDrawable != null)
                    	recorder.animDrawable.stop();
                    
                    // One 300 ms linear turn from 0 to 360 degrees about the icon's centre; no
                    // repeat count is set, so it spins once while the recorder starts.
                    Animation mAnimation = new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mAnimation.setDuration(300);
                    mAnimation.setInterpolator(new LinearInterpolator());
                    recorder.recordIcon = (ImageView) popV.findViewById(R.id.im_voice_icon);
                    recorder.recordIcon.setBackgroundResource(R.drawable.audio_wave_init);

                    TextView tv = (TextView) popV.findViewById(R.id.tv_record);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.tv_start_record);
                    // Removing first keeps at most one START_RECORD pending, so repeated prepares
                    // start one recording thread.
                    removeMessages(RoomRecorder.START_RECORD);
                    sendEmptyMessageDelayed(RoomRecorder.START_RECORD, 0);
                    recorder.recordIcon.startAnimation(mAnimation);
                    LogUtil.logError(recorder.TAG, "PREPARE_RECORD");
                } else {
                    LogUtil.logError(recorder.TAG, "PREPARE_RECORD failed popupwindow==null");
                }
                // These are reset even without a popup, so a later stopRecord or submitRecord
                // cannot use values from an earlier recording.
                recorder.startTime = 0;
                recorder.duration = 0;
                break;

            case RoomRecorder.STOP_RECORD :
                // stopRecord skips its cleanup when startTime is 0, as after HIDE_UI or a failed
                // start, so the popup and timers are also cleared here.
                recorder.stopRecord();
                if (recorder.popupWindow != null) {
                	recorder.popupWindow.dismiss();
                	recorder.popupWindow = null;
                }
                recorder.countdownTask = null;
                if (recorder.countdownTimer != null) {
                	recorder.countdownTimer.cancel();
                	recorder.countdownTimer = null;
                }
                recorder.elapsedTask = null;
                if (recorder.elapsedTimer != null) {
                	recorder.elapsedTimer.cancel();
                	recorder.elapsedTimer = null;
                }
                
                break;

            case RoomRecorder.START_RECORD :
                LogUtil.logInfo(recorder.TAG, "START_RECORD " + recorder.startTime);
                LogUtil.logInfo(recorder.TAG, "mStart=" + recorder.startTime);
                LogUtil.logInfo(recorder.TAG, "mDuration=" + recorder.duration);
                if (recorder.countdownTask == null) {
                	recorder.countdownTask = new TimeLeftTask(recorder);
                }
                if (recorder.countdownTimer == null) {
                	recorder.countdownTimer = new Timer(true);
                }
                // The first countdown tick comes after 115 s and then one per second; secondsLeft
                // is set after scheduling but long before that first tick can arrive.
                recorder.countdownTimer.schedule(recorder.countdownTask, 115000, 1000);
                recorder.secondsLeft = RoomRecorder.TIME_LEFT;
                // Recorder setup runs on a separate thread and reports back by posting
                // SHOW_AUDIO_WAVE_INIT.
                Thread thread = new Thread(new RecordStartTask(recorder));
                thread.start();
                break;

            case RoomRecorder.MSG_UPDATE_ELAPSED_SECONDS :
            	// The count keeps rising while a warning hides the label, so SHOW_RECORDING later
            	// shows the full elapsed time.
            	recorder.elapsedSeconds += 1;
                if (recorder.timeView != null && recorder.timeVisible) {
                	recorder.timeView.setText(RoomRecorder.formatTime(recorder.elapsedSeconds * 1000));
                }
                break;

            case RoomRecorder.SHOW_WARNING_UI :
                // Skipped once secondsLeft is 0, which means the recording has stopped or the
                // countdown has ended.
                if (recorder.secondsLeft != 0 && recorder.popupWindow != null) {
                    View popView = recorder.popupWindow.getContentView();
                    if (recorder.recordIcon != null)
                    	recorder.recordIcon.clearAnimation();

                    if (recorder.timeView != null
                    		&& recorder.timeView.getVisibility() != View.GONE) {
                    	recorder.timeView.setVisibility(View.GONE);
                        recorder.timeVisible = false;
                    }

                    popView.findViewById(R.id.im_voice_icon).setBackgroundResource(R.drawable.v_warning);
                    TextView tv = (TextView) popView.findViewById(R.id.tv_record);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.tv_warning_voice);
                }
                break;
        }
    }

    /**
     * Order matters: stopRecord first computes duration, which submitRecord needs to be positive.
     * The popup then shows the too-long message and is closed by STOP_RECORD a second later. That
     * later stopRecord finds startTime already 0. Submission happens only while a popup exists.
     */
    private void showTooLongUi() {
        LogUtil.logDebug(recorder.TAG, "=================SHOW_TOO_LONG_UI start");
        recorder.stopRecord();
        recorder.countdownTask = null;
        if (recorder.countdownTimer != null) {
        	recorder.countdownTimer.cancel();
        	recorder.countdownTimer = null;
        }
        recorder.elapsedTask = null;
        if (recorder.elapsedTimer != null) {
        	recorder.elapsedTimer.cancel();
        	recorder.elapsedTimer = null;
        }
        
        if (recorder.popupWindow != null) {
            LogUtil.logDebug(recorder.TAG, "=================SHOW_TOO_LONG_UI sss");
            View popV = recorder.popupWindow.getContentView();
            if (recorder.recordIcon != null)
            	recorder.recordIcon.clearAnimation();
            
            View im = popV.findViewById(R.id.im_voice_icon);
            im.setBackgroundResource(R.drawable.v_viewer);

            TextView tv = (TextView) popV.findViewById(R.id.tv_record);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.tv_long_voice);

            TextView tvTime = (TextView) popV.findViewById(R.id.tv_time);
            tvTime.setVisibility(View.GONE);
            recorder.timeVisible = false;
            sendEmptyMessageDelayed(RoomRecorder.STOP_RECORD, 1000);
            // submitRecord ends with onDestroy, which cancels the timers and clears the file path,
            // so the delayed STOP_RECORD only sets the state and closes the popup.
            recorder.submitRecord();
            LogUtil.logDebug(recorder.TAG, "=================SHOW_TOO_LONG_UI end");
        } else {
            LogUtil.logInfo(recorder.TAG, "SHOW_TOO_LONG_UImPopupWindow == null?");
        }
    }
}
