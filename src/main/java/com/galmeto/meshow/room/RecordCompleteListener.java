/*
 * Handles the end of a recording or recognition. It resets the manager's state to 4 and finds the
 * matching RecordInfo, then fills in its session, name and length. Finally it binds the session,
 * posts handler message 7 and passes the record to saveRecord for upload.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.media.OnRecordCompleteListener;
import com.galmeto.meshow.chat.model.ChatMessage;

final class RecordCompleteListener implements OnRecordCompleteListener{
	final VoiceRecordManager recordManager;

	RecordCompleteListener(VoiceRecordManager vcm) {
		this.recordManager = vcm;
	}

	@Override
	public final void onComplete(final String savePath, final String result) {
		Log.d("XFRecordListener", "recordXXF xxf onComplete > savePath "
				+ savePath + " > result " + result);
		Log.d("XFRecordListener", "onComplete,savePath = " + savePath
				+ ",result = " + result);
		
		this.recordManager.state = 4;
		
		RecordInfo info = null;
		// currentRecord takes priority over savePath and is cleared here. The record is looked up
		// by savePath only when currentRecord is null, and an unknown path ends the call after the
		// state change.
		if (this.recordManager.currentRecord == null)
		{
			info = this.recordManager.recordsByName.get(savePath);
		}
		else
		{
			info = this.recordManager.currentRecord;
			this.recordManager.currentRecord = null;
		}
		
		if (info != null) {
			if ((info.getSession() == null)
					|| (TextUtils.isEmpty(info.getSessionStatus()))) {
				if (this.recordManager.callback != null) {
					ChatMessage session = this.recordManager.callback
							.createSession(info.getPath(), info.getUrl(),
									info.getLength());
					info.setSession(session);
				}
			}
			
			info.setName(result);
			// The length is measured from the file only when nothing set it earlier, such as
			// onStateChange storing its result code.
			if (info.getLength() == 0) {
				info.setLength((int) this.recordManager.recorder
						.getDuration(savePath));
			}
			
			if (this.recordManager.callback != null) {
				this.recordManager.callback.bindSession(info.getSession());
			}
			
			this.recordManager.handler
					.sendEmptyMessage(7);
			this.recordManager.saveRecord(info);
		}
	}
}
