/*
 * Handles recorder errors that carry a nonzero result: it restores the speaker, reports the
 * failure for the current record and returns the manager to state 4. Depending on what and on the
 * manager's state, the failure becomes a handler message 8 with a localized text, or a chat status
 * of 5 or 3 that is set on chatManager and reported through notifyRecordState. In every case the
 * session is rebound and currentRecord is cleared.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.util.Log;

import com.galmeto.media.OnRecordErrorListener;
import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.chat.manager.ChatResendTimer;
import com.galmeto.video.error.VideoException;

final class RecordErrorListener implements OnRecordErrorListener{
	
	final VoiceRecordManager recordManager;
	
	RecordErrorListener(VoiceRecordManager vcm) {
		this.recordManager = vcm;
	}
	
	@Override
	public final void onError(int what, int result) {
		Log.d("XFRecordListener", "recordXXF xxf onError > what " + what
				+ " > result " + result);
		Log.d("XFRecordListener", "onError,what = " + what + ",result = "
				+ result);
		// A result of 0 is ignored entirely, with no state change and no report.
		if (result != 0) {
			// Reopens the speaker that canProceed closed when streaming began, and clears the flag
			// so later stop paths do not reopen it again.
			if ((this.recordManager.sendOnStop) && (this.recordManager.recording)) {
				try {
					AppComponentHolder.getInstance().getPlayer()
							.openSpeaker(true);
				} catch (VideoException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.recordManager.recording = false;
			}

			if (this.recordManager.currentRecord != null) {
				// For what 63, only results 20006 and 10118 produce a message, each with its own
				// string; other results still clear the record below but post nothing.
				if (what == 63) {
					if (this.recordManager.handler != null) {
						if (result == 20006) {
							this.recordManager.handler.sendMessage(this.recordManager.handler.obtainMessage(8, this.recordManager.context.getString(R.string.record_error_20006)));
						}

						if (result == 10118) {
							this.recordManager.handler.sendMessage(this.recordManager.handler.obtainMessage(8, this.recordManager.context.getString(R.string.record_error_10118)));
						}
					}

				} else if ((this.recordManager.state == 1)
						|| (this.recordManager.state == 2)) {
					// While state is 1 or 2, the error is shown as a generic recording error text
					// rather than as a message status.
					if (this.recordManager.handler != null) {
						this.recordManager.handler.sendMessage(this.recordManager.handler.obtainMessage(8, this.recordManager.context.getString(R.string.record_error_recording)));
					}
				} else {
					// Outside those states, the message itself is failed. Its length is measured
					// if unset, its chat status becomes 5 in sendOnStop mode or 3 otherwise, its
					// resend timer is cancelled, and the same status is reported.
					if (this.recordManager.currentRecord.getLength() == 0) {
						this.recordManager.currentRecord.setLength((int) this.recordManager.recorder
								.getDuration(this.recordManager.currentRecord.getPath()));
					}
					if (this.recordManager.sendOnStop) {
						if (this.recordManager.chatManager != null)
						{
							this.recordManager.chatManager.setMessageStatus(this.recordManager.currentRecord.getSessionStatus(), 5);
							ChatResendTimer timer = this.recordManager.chatManager.getTimer(this.recordManager.currentRecord.getSessionStatus());
							if (timer != null)
							{
								timer.cancel();
							}
						}
						this.recordManager.notifyRecordState(5, result, this.recordManager.currentRecord);
					}
					else
					{
						if (this.recordManager.chatManager != null)
						{
							this.recordManager.chatManager.setMessageStatus(this.recordManager.currentRecord.getSessionStatus(), 3);
							ChatResendTimer timer = this.recordManager.chatManager.getTimer(this.recordManager.currentRecord.getSessionStatus());
							if (timer != null)
							{
								timer.cancel();
							}
						}
						
						this.recordManager.notifyRecordState(3, result, this.recordManager.currentRecord);
					}
				}

				if (this.recordManager.callback != null) {
					this.recordManager.callback.bindSession(this.recordManager.currentRecord.getSession());
				}

				// After this, a later onComplete cannot use currentRecord and must find the record
				// by its path.
				this.recordManager.currentRecord = null;
			}
			// State 4 is set for every nonzero result, even when there is no current record.
			this.recordManager.state = 4;
		}
	}
}
