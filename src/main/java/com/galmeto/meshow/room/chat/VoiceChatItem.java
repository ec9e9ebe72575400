/*
 * Voice message in the chat list that tracks recording state through onStateChanged and keeps one
 * Timer at a time. States 4 and 6 start a countdown of timeoutSeconds or maxSeconds. When it
 * fires, VoiceRecordTimerTask reads state, duration, fileId, text and audioUrl from this item and
 * posts a message. toMessage packs the audio fields into a ChatMessage.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.roomchat.RoomAudioListener;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class VoiceChatItem extends BaseChatMessage implements
		RoomAudioListener {
	String audioUrl;
	String fileId;
	int duration;
	CharSequence text;
	/**
	 * Starts at 4 with no timer; only onStateChanged(4) starts one.
	 */
	int state = 4;
	private Timer timer;
	private TimerTask timerTask;

	private final int maxSeconds = 20;
	private final int timeoutSeconds = 15;
	/**
	 * Set by startTimer and cleared by stopTimer and by the timer task, which reads it from the
	 * Timer thread.
	 */
	boolean isTiming = false;
	private boolean isRecording = false;

	public VoiceChatItem(Context context, RoomMember sender) {
		super(context);
		this.sender = sender.toChatUser();
	}

	public final void onStateChanged(int state) {
		switch (state) {
		case 0:
		case 1:
			break;
		case 2:
		case 3:
		case 8:
			stopTimer();
			break;
		case 4:
			startTimer(timeoutSeconds);
			break;
		case 5:
			stopTimer();
			break;
		case 6:
			// Stops any running timer first so the 20-second countdown replaces it; execution then
			// falls into case 7 and breaks.
			stopTimer();
			startTimer(maxSeconds);
		case 7:
			break;

		}
		// Stored right after the timer starts, long before its delay of at least 15 seconds ends,
		// so the task sees the new state.
		this.state = state;
	}

	@Override
	public final void onPlayError() {

	}

	@Override
	public final void onPlayEnd() {

	}

	public final void setText(CharSequence text) {
		this.text = text;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public final void setAudioUrl(String audioUrl) {

		LogUtil.logDebug("", "recordXXF setAudioUrl >>> old  " + this.audioUrl +"  > new " + audioUrl + "   > calss "  + this);

		this.audioUrl = audioUrl;
	}

	private void startTimer(int time) {

		// While a timer object exists, even one that already fired, further starts do nothing
		// until stopTimer clears it.
		if (null == timer) {
			this.timerTask = new VoiceRecordTimerTask(this);
			isTiming = true;
			timer = new Timer();
			// The delay is in milliseconds: 15 becomes 15000.
			timer.schedule(timerTask, time * 1000);
			
		}

	}

	private void stopTimer() {

		isTiming = false;
		if (null != timer) {
			if (null != timerTask) {
				timerTask.cancel();
				timerTask = null;

			}

			timer.cancel();
			timer = null;
		}
	}

	@Override
	public final ChatItem toMessage() {
		ChatMessage message = new ChatMessage();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		// Field mapping: audioUrl goes in content, fileId in path and duration in timestamp.
		message.setContent(this.audioUrl);
		message.setLoading(isRecording);
		message.setPath(fileId);
		message.setTimestamp(duration);
		// Null or empty text becomes "" in extra.
		if (!TextUtils.isEmpty(this.text)) {
			message.setExtra(this.text.toString());
		} else {
			message.setExtra("");
		}
		return message;
	}
}
