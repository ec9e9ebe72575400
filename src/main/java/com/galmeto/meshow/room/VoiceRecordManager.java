/*
 * Coordinates voice message recording, recognition and upload, sharing its package fields with the
 * listener classes that the recorder and player call back into. canProceed starts recording into a
 * fresh file and makes it currentRecord; onStateChange stops the recording, and onStop cancels it.
 * Completion flows through RecordCompleteListener into saveRecord, which starts an upload whose
 * result arrives in onSuccess or onFailure. Each step sets a numeric status on chatManager and
 * reports it to callback through notifyRecordState. recordsByName maps record paths to their
 * RecordInfo.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.media.VoiceRecorder;
import com.galmeto.media.OnRecordCompleteListener;
import com.galmeto.media.OnRecordErrorListener;
import com.galmeto.media.OnRecordPreparedListener;
import com.galmeto.speech.recorder.SpeechRecorder;
import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.roomchat.RoomAudioPlayer;
import com.galmeto.meshow.chat.manager.ChatResendTimer;
import com.galmeto.meshow.chat.manager.ChatTimerRegistry;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.room.record.RoomCallback;
import com.galmeto.meshow.util.storage.StorageUtil;
import com.galmeto.meshow.voice.VoiceUploader;
import com.galmeto.upyun.UploadListener;
import com.galmeto.video.FrameListener;
import com.galmeto.video.error.VideoException;
import com.galmeto.voice.VoiceProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceRecordManager implements UploadListener,
		RoomCallback {

	VoiceRecorder recorder;
	Context context;
	Handler handler;
	ChatBridge callback;
	/**
	 * Keyed by each record's path. canProceed, addRecord and sendRecord add entries, the
	 * completion and upload callbacks look them up, and onSuccess removes them.
	 */
	Map<String, RecordInfo> recordsByName = new HashMap();
	boolean recording = false;
	private VoiceUploader uploader;
	/**
	 * Phase shared with the listeners. canProceed sets 1, onStateChange and sendRecord set 3, and
	 * onStop, completion and errors set 4, which is also the start value that isBusy checks.
	 * AudioDataListener writes frames only in state 2.
	 */
	int state = 4;
	/**
	 * When true, recording streams player frames through startWriteAudio, the speaker is toggled,
	 * and stop reports status 4. When false, startRecord is used and stop reports status 1.
	 */
	boolean sendOnStop = true;
	/**
	 * 当前录音对象
	 */
	RecordInfo currentRecord;

	ChatTimerRegistry chatManager;

	public VoiceRecordManager(Context context, Handler handler,
			ChatBridge callback, ChatTimerRegistry chatManager) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
		this.chatManager = chatManager;
		// The listener fields declared further down are instance initializers, so they are already
		// set before this constructor body runs and the recorder and player receive non-null
		// listeners.
		this.recorder = new SpeechRecorder(context);
		this.recorder.setCompleteListener(this.completeListener);
		this.recorder.setErrorListener(this.errorListener);
		this.recorder.setPreparedListener(this.stateListener);
		this.recorder.setVoiceProgressListener(this.eventListener);
		AppComponentHolder.getInstance().getPlayer()
				.setFrameListener(this.audioListener);
		AppComponentHolder.getInstance().getPlayer()
				.setVoiceProgressListener(this.eventListener);
	}

	public final void setSendOnStop(boolean setSendOnStop) {
		this.sendOnStop = setSendOnStop;
	}

	public final void addRecord(ChatMessage session) {
		// Requires a non-empty key, but stores the record by the session's path, reusing any
		// existing entry for that path; the record is then uploaded through saveRecord.
		if ((session != null) && (!TextUtils.isEmpty(session.getKey()))) {
			RecordInfo info = this.recordsByName.get(session
					.getPath());
			if (info == null) {
				info = new RecordInfo(this, session.getPath());
				this.recordsByName.put(info.getPath(), info);
			}
			info.setSession(session);
			saveRecord(info);
		}
	}

	public final void sendRecord(ChatMessage session) {

		// Marks the message with status 4 and a (15, 5) timer, registering a timer if none exists.
		// It then sets state 3, takes the file's duration as the length, and hands the file to
		// recognizeFile, whose completion resumes in RecordCompleteListener.
		if ((session != null) && (!TextUtils.isEmpty(session.getKey()))) {
            if (chatManager != null)
            {
            	ChatResendTimer timer = chatManager.getTimer(session.getKey());
        		if (timer == null)
        		{
        			timer = chatManager.registerMessage(session);
        		}
        		
        		timer.schedule(15, 5);
        		chatManager.setMessageStatus(session.getKey(), 4);
            }
			this.state = 3;
			RecordInfo info = this.recordsByName.get(session
					.getPath());
			if (info == null) {
				info = new RecordInfo(this, session.getPath());
				this.recordsByName.put(info.getPath(), info);
			}
			info.setSession(session);
			info.setLength((int) this.recorder.getDuration(info.getPath()));
			if (this.callback != null) {
				this.callback.bindSession(session);
			}
			notifyRecordState(4, 0, info);
			this.recorder.recognizeFile(info.getPath());
		}
	}

	void saveRecord(RecordInfo info) {
		// Sets status 6 with a (20, 3) timer, registering a timer when none exists, and then
		// reports 6 and uploads the path, name and length. The uploader is created on first use
		// and reports back to this object's onSuccess and onFailure.
		if (chatManager != null)
		{
			chatManager.setMessageStatus(info.getSessionStatus(), 6);
			ChatResendTimer timer = chatManager.getTimer(info.getSessionStatus());
			if (timer == null)
			{
				timer = chatManager.registerMessage(info.getSession());
			}
			
			timer.schedule(20, 3);
		}
		
		notifyRecordState(6, 0, info);
		if (this.uploader == null) {
			this.uploader = new VoiceUploader();
			this.uploader.setCallback(this);
		}
		this.uploader.upload(info.getPath(), info.getName(), info.getLength());
	}

	private FrameListener audioListener = new AudioDataListener(this);

	private OnRecordCompleteListener completeListener = new RecordCompleteListener(this);

	private OnRecordErrorListener errorListener = new RecordErrorListener(this);
	
	@Override
	public final void onStateChange(int resultCode) {
		Log.d("XFRecordListener", "recordXXF xxf onRecordStop");
		// resultCode becomes the record length. A session is created and a status reported only
		// after pendingStop has been cleared; otherwise the recorder is still stopped and the
		// existing session rebound. Unlike sendRecord, a timer is rescheduled here only if one
		// already exists.
		if (this.currentRecord != null) {
			this.currentRecord.setLength(resultCode);
			if (!this.pendingStop) {
				if (this.callback != null) {
					ChatMessage session = this.callback
							.createSession(this.currentRecord.getPath(),
									this.currentRecord.getUrl(),
									this.currentRecord.getLength());
					this.currentRecord.setSession(session);
				}
				if (this.sendOnStop) {
					if (chatManager != null)
					{
						
						chatManager.setMessageStatus(this.currentRecord.getSessionStatus(), 4);
						ChatResendTimer timer = chatManager.getTimer(this.currentRecord.getSessionStatus());
						if (timer != null)
						{
							timer.schedule(15, 5);
						}
						
					}
					
					notifyRecordState(4, 0,
							this.currentRecord);
				} else {
					if (chatManager != null)
					{
						
						chatManager.setMessageStatus(this.currentRecord.getSessionStatus(), 1);
						ChatResendTimer timer = chatManager.getTimer(this.currentRecord.getSessionStatus());
						if (timer != null)
						{
							timer.schedule(15, 3);
						}
						
					}
					
					notifyRecordState(1, 0,
							this.currentRecord);
				}
			}
			// Reopens the speaker that canProceed closed when streaming began.
			if ((this.sendOnStop) && (this.recording)) {
				try {
					AppComponentHolder.getInstance().getPlayer()
							.openSpeaker(true);
				} catch (VideoException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.recording = false;
			}
			this.state = 3;

			this.recorder.stopRecord();
			if (this.callback != null) {
				this.callback.bindSession(this.currentRecord.getSession());
			}
		}
	}

	@Override
	public final void canProceed() {
		Log.d("XFRecordListener", "recordXXF xxf onRecordPrepare");
		// In streaming mode the speaker is closed once per recording. The recording flag keeps a
		// repeated call from closing it again, and it tells the stop and error paths to reopen the
		// speaker.
		if (sendOnStop && !recording) {
			try {
				AppComponentHolder.getInstance().getPlayer()
						.openSpeaker(false);
			} catch (VideoException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			recording = true;
		}
		RoomAudioPlayer.getInstance().clearPlayer();

		this.state = 1;

		File voiceCacheDir = StorageUtil.getDir(
				context, "voice");
		if (!voiceCacheDir.exists()) {
			voiceCacheDir.mkdirs();
		}
		// The name is a random UUID with its dashes removed, giving 32 hex characters, followed by
		// .pcm. The record is keyed by the same path ending in .amr instead, so voice/<32
		// chars>.pcm is stored as voice/<32 chars>.amr.
		String savePath = voiceCacheDir.getAbsolutePath() + File.separator
				+ UUID.randomUUID().toString().replaceAll("-", "") + ".pcm";
		RecordInfo info = new RecordInfo(this, savePath.replace(".pcm", ".amr"));
		this.recordsByName.put(info.getPath(), info);
		this.currentRecord = info;

		// With sendOnStop the path goes to startWriteAudio, which matches AudioDataListener writing
		// frames only in that mode; otherwise it goes to startRecord.
		if (this.sendOnStop) {
			this.recorder.startWriteAudio(savePath);
		} else {
			this.recorder.startRecord(savePath);
		}
	}

	@Override
	public final void onStop() {
		Log.d("XFRecordListener", "recordXXF xxf onRecordCancel");
		if ((this.sendOnStop) && (this.recording)) {
			try {
				AppComponentHolder.getInstance().getPlayer()
						.openSpeaker(true);
			} catch (VideoException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.recording = false;
		}
		// Cancelling sets state 4 directly and reports no status or session.
		this.state = 4;
		this.recorder.cancelRecord();
	}

	@Override
	public final void onProgress(int what, int code, JSONObject response) {
		Log.d("XFRecordListener", "onProgress,response = " + response
				+ ",position = " + what + ",length = " + code);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.d("XFRecordListener", "recordXXF xxf onSuccess >  "
				+ response.toString());
		Log.d("XFRecordListener", "onSuccess,response = " + response);
		try {
			// The record is found by fileName, so the response must carry exactly the stored path
			// for a match. The stored url is domain followed by url: "d" and "/v.amr" give
			// "d/v.amr".
			String fileName = response.getString("fileName");
			String url = response.getString("url");
			String domain = response.getString("domain");

			RecordInfo info = this.recordsByName.remove(fileName);
			if (info != null) {
				info.setUrl(domain + url);
				if (chatManager != null)
				{
					chatManager.setMessageStatus(info.getSessionStatus(), 7);
				}
				
				notifyRecordState(7, 0, info);
				if ((this.callback != null) && (info != null)) {
					this.callback.bindSession(info.getSession());
					ChatItem item = (ChatItem) info.getSession();
					this.callback.handleEvent(item);
				}
			} else {
				Log.d("XFRecordListener", "check file name failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A response missing any of the three keys goes to onFailure, which reads the same
			// keys again and therefore only logs when they are still absent.
			onFailure(e, response);
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject errorResponse) {
		Log.d("XFRecordListener", "recordXXF xxf onFailure > error " + error
				+ " > " + errorResponse.toString());
		Log.d("XFRecordListener", "onFailure,response = " + errorResponse);
		try {
			String fileName = errorResponse.getString("fileName");
			String url = errorResponse.getString("url");
			String domain = errorResponse.getString("domain");
			
			// Uses get rather than remove, so the record stays in recordsByName after a failure;
			// the result reported is -1.
			RecordInfo info = this.recordsByName.get(fileName);
			if (info != null) {
				info.setUrl(domain + url);
				if (chatManager != null)
				{
					chatManager.setMessageStatus(info.getSessionStatus(), 8);
				}
				
				notifyRecordState(8, -1, info);
				if (this.callback != null) {
					this.callback.bindSession(info.getSession());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every status report goes through here; with no callback the report is dropped, and info is
	 * read only when a callback exists.
	 */
	final void notifyRecordState(int state, int result, RecordInfo info) {
		if (this.callback != null) {
			this.callback.sendRecordInfo(state, result, info.getLength(),
					info.getPath(), info.getName(), info.getUrl(),
					info.getSessionStatus());
		}
	}

	private VoiceProgressListener eventListener = new RecordVolumeListener(this);
	
	/**
	 * Starts true; onVoiceDetected sets it false, which lets onStateChange create and report a
	 * session.
	 */
	boolean pendingStop = true;

	/** Voice was heard while a stop was pending: the recording goes on. */
	static void onVoiceDetected(VoiceRecordManager manager) {
		manager.pendingStop = false;
	}
	
	private OnRecordPreparedListener stateListener = new RecordPrepareListener(this);
	
	/**
	 * state is 4 at start, after onStop, after completion, and after any error with a nonzero
	 * result.
	 */
	@Override
	public final boolean isBusy() {
		return this.state == 4;
	}
}
