/*
 * Front for voice recording in a room, holding the state shared by a RecordHandler, a
 * RecordStartTask thread and two daemon Timers through the package-visible fields below. The
 * control methods (start, warn, too-short, cancel, finish, showRecording) post message codes to
 * the handler, while stopRecord, submitRecord and onDestroy act directly. A full cycle runs
 * startRecord, PREPARE_RECORD, START_RECORD and a timed recording phase, then stopRecord and
 * submitRecord, which hands a TagInfo to the RecordListener and resets everything through
 * onDestroy.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.room.mode.RecordListener;
import com.galmeto.meshow.room.mode.TagInfo;
import com.galmeto.meshow.util.LogUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制器
 */
public class RoomRecorder {
	// Handler 消息
	static final int START_RECORD = 1;
	static final int STOP_RECORD = 2;
	static final int SHOW_AUDIO_WAVE_INIT = 3;
	static final int HIDE_UI = 4;
	static final int SHOW_TOO_SHORT_UI = 5;
	static final int SHOW_TOO_LONG_UI = 6;
	static final int SHOW_TIME_LEFT_UI = 7;
	static final int PREPARE_RECORD = 8;
	static final int MSG_UPDATE_ELAPSED_SECONDS = 9;
	static final int SHOW_WARNING_UI = 16;
	static final int SHOW_RECORDING = 17;
	static final int TIME_LEFT = 5;

	final String TAG = RoomRecorder.class.getSimpleName();
	private final String fileExtension = ".amr";
	ImageView recordIcon;
	AnimationDrawable animDrawable;
	PopupWindow popupWindow;
	String filePath;
	long startTime;
	long duration;
	/**
	 * Starts at 10 here, but START_RECORD sets it to TIME_LEFT; at 0 the handler ignores
	 * SHOW_RECORDING and SHOW_WARNING_UI.
	 */
	int secondsLeft;
	long elapsedSeconds;
	/**
	 * Set by HIDE_UI so that a pending SHOW_TOO_SHORT_UI just dismisses the popup; stopRecord and
	 * onDestroy clear it.
	 */
	boolean cancelled;
	MediaRecorder mediaRecorder = null;
	Timer countdownTimer;
	TimerTask countdownTask;
	Timer elapsedTimer;
	TimerTask elapsedTask;
	Context context;
	Toast toast;
	TextView timeView;
	boolean timeVisible;
	RecordState state;
	private boolean stopRequested;
	private RecordListener dataSink;
	Object lock = new Object();

	/**
	 * Handler() binds to the looper of the thread constructing this object, so every message is
	 * handled on that thread.
	 */
	Handler handler = new RecordHandler(this);

	public RoomRecorder(Context context) {
		super();
		secondsLeft = 10;
		elapsedSeconds = 0;
		cancelled = false;
		timeVisible = false;
		this.context = context;
		state = RecordState.STOP;
		stopRequested = false;
	}

	/**
	 * 获取录音状态
	 */
	public final RecordState getState() {
		return state;
	}

	/**
	 * 记录发送语音
	 */
	public final void startRecord(PopupWindow recorderView, RecordListener dataSink) {
		if (recorderView == null) {
			LogUtil.logError(TAG, "recorderView == null");
		} else {
			// A second start while RECORDING keeps the current popup and queues nothing, though
			// the listener is still replaced.
			if (state != RecordState.RECORDING) {
				popupWindow = recorderView;
				dispatchMessage(PREPARE_RECORD);
			} else {
				LogUtil.logInfo(TAG, "RECORDING...");
			}
			this.dataSink = dataSink;
		}
	}

	/**
	 * Removes every pending message of the nine UI and control kinds before sending msg, so the
	 * latest request wins. SHOW_TIME_LEFT_UI and MSG_UPDATE_ELAPSED_SECONDS ticks are left in
	 * place.
	 */
	void dispatchMessage(int msg) {
		if (handler.hasMessages(PREPARE_RECORD))
			handler.removeMessages(PREPARE_RECORD);
		if (handler.hasMessages(START_RECORD))
			handler.removeMessages(START_RECORD);
		if (handler.hasMessages(SHOW_AUDIO_WAVE_INIT))
			handler.removeMessages(SHOW_AUDIO_WAVE_INIT);
		if (handler.hasMessages(HIDE_UI))
			handler.removeMessages(HIDE_UI);
		if (handler.hasMessages(SHOW_TOO_SHORT_UI))
			handler.removeMessages(SHOW_TOO_SHORT_UI);
		if (handler.hasMessages(SHOW_TOO_LONG_UI))
			handler.removeMessages(SHOW_TOO_LONG_UI);
		if (handler.hasMessages(STOP_RECORD))
			handler.removeMessages(STOP_RECORD);
		if (handler.hasMessages(SHOW_RECORDING))
			handler.removeMessages(SHOW_RECORDING);
		if (handler.hasMessages(SHOW_WARNING_UI))
			handler.removeMessages(SHOW_WARNING_UI);
		switch (msg) {
		case START_RECORD:
			handler.sendEmptyMessage(START_RECORD);
			break;
		case SHOW_AUDIO_WAVE_INIT:
			handler.sendEmptyMessage(SHOW_AUDIO_WAVE_INIT);
			break;
		case STOP_RECORD:
			handler.sendEmptyMessage(STOP_RECORD);
			break;
		case HIDE_UI:
			handler.sendEmptyMessage(HIDE_UI);
			break;
		case SHOW_TOO_SHORT_UI:
			handler.sendEmptyMessage(SHOW_TOO_SHORT_UI);
			break;
		case SHOW_WARNING_UI:
			handler.sendEmptyMessage(SHOW_WARNING_UI);
			break;
		case SHOW_RECORDING:
			handler.sendEmptyMessage(SHOW_RECORDING);
			break;
		case PREPARE_RECORD:
			handler.sendEmptyMessage(PREPARE_RECORD);
			break;
		}
	}

	public final void stopRecord() {
		LogUtil.logInfo(TAG, "stopRecord mStart=" + startTime);
		LogUtil.logInfo(TAG, "stopRecord mDuration=" + duration);
		state = RecordState.STOP;
		// startTime is nonzero only after RecordStartTask started the recorder, so otherwise this
		// call only sets the state; duration is measured from that start.
		if (startTime != 0) {
			duration = System.currentTimeMillis() - startTime;
			// A failing MediaRecorder.stop is logged and cleanup goes on; any other exception is
			// logged, and the resets after the failing step are skipped.
			try {
				if (mediaRecorder != null) {
					LogUtil.logInfo(TAG, "STOP_RECORD " + duration);
					try {
						mediaRecorder.stop();
					} catch (RuntimeException e) {
						LogUtil.logError(TAG, "stopRecord->" + e.getMessage());
					}
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
				countdownTask = null;
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				elapsedTask = null;
				if (elapsedTimer != null) {
					elapsedTimer.cancel();
					elapsedTimer = null;
				}
				// Zeroing startTime makes a repeated stopRecord, such as the STOP_RECORD that
				// follows showTooLongUi, do nothing beyond setting the state.
				startTime = 0;
				secondsLeft = 0;
				toast = null;
				cancelled = false;
			} catch (Exception e) {
				LogUtil.logError(TAG, "stopRecord->" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 录音销毁
	 */
	public final void onDestroy() {
		// Releases any recorder, cancels both timers and returns the counters and flags to idle;
		// the popup and any queued messages are left as they are.
		LogUtil.logInfo(TAG, "Record before ondestroy");
		filePath = null;
		if (mediaRecorder != null)
			mediaRecorder.release();
		mediaRecorder = null;
		countdownTask = null;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		elapsedTask = null;
		if (elapsedTimer != null) {
			elapsedTimer.cancel();
			elapsedTimer = null;
		}
		state = RecordState.STOP;
		startTime = 0;
		duration = 0;
		secondsLeft = 0;
		toast = null;
		cancelled = false;
		LogUtil.logInfo(TAG, "Record end ondestroy");
	}

	public final long getDuration() {
		return duration;
	}

	public final void cancelRecord() {
		dispatchMessage(HIDE_UI);
	}

	public final void showWarning() {
		if (state != RecordState.STOP)
			dispatchMessage(SHOW_WARNING_UI);
	}

	public final void showTooShort() {
		dispatchMessage(SHOW_TOO_SHORT_UI);
	}

	public final void finishRecord() {
		stopRequested = true;
		dispatchMessage(STOP_RECORD);
	}

	public final void showRecording() {
		if (state != RecordState.STOP) {
			if (handler != null)
				handler.sendEmptyMessage(SHOW_RECORDING);
		}
	}

	public final void deleteFile() {
		if (!TextUtils.isEmpty(filePath)) {
			File thefile = new File(filePath);
			if (thefile.exists())
				thefile.delete();
		}
	}

	/**
	 *  提交语音记录
	 */
	public final void submitRecord() {
		// duration is positive only after stopRecord ran on a started recording; the item id is
		// whole seconds rounded half up, so 2499 ms gives 2 and 2500 ms gives 3.
		if (duration > 0) {
			LogUtil.logInfo(TAG, "file mDuration=" + duration);
			LogUtil.logInfo(TAG, "file path=" + filePath);
			TagInfo info = new TagInfo();
			info.setItemId(Math.round((double) duration / 1000));
			info.setItemName(filePath);

			dataSink.sendData(info);
			// This zeroes duration and filePath, so calling submitRecord again sends nothing.
			onDestroy();
		}
	}

	public final boolean isStopRequested() {
		return stopRequested;
	}

	/**
	 * 获取时间字符串
	 */
	public static String formatTime(long time) {
		// Times of 100 hours or more give 00:00; below that the hours are dropped, so 3,725,000 ms
		// (1 h 2 min 5 s) gives 02:05.
		if (time >= 100 * 60 * 60 * 1000) {
			return "00:00";
		}
		// Minutes within the hour get a leading 0 and are cut to the last two characters, so 2
		// becomes 02 and 59 stays 59; seconds are built the same way from the remainder, so 125000
		// ms gives 02:05.
		String minute = "0"
				+ (time - (time / (60 * 60 * 1000)) * (60 * 60 * 1000))
				/ (60 * 1000);
		minute = minute.substring(minute.length() - 2, minute.length());
		String second = "0"
				+ (time - (time / (60 * 60 * 1000)) * (60 * 60 * 1000) - (time
						- (time / (60 * 60 * 1000)) * (60 * 60 * 1000))
						/ (60 * 1000) * (60 * 1000)) / 1000;
		second = second.substring(second.length() - 2, second.length());
		return (minute + ":" + second);
	}
}
