/*
 * Reacts to the recorder reporting it is prepared: the recorder's state becomes 2 unless it is 4,
 * and message 6 is posted to the recorder's handler when one is set.
 */
package com.galmeto.meshow.room;

import android.util.Log;

import com.galmeto.media.OnRecordPreparedListener;

final class RecordPrepareListener implements OnRecordPreparedListener
{
	final VoiceRecordManager recorder;
	
    RecordPrepareListener(VoiceRecordManager voiceRecordManager)
    {
        this.recorder = voiceRecordManager;
    }
			
	@Override
	public final void onPrepared(String text)
	{
		Log.d("XFRecordListener", "recordXXF xxf onPrePared > " + text);
		if (recorder.state != 4)
			recorder.state = 2;
		
		if (recorder.handler != null)
			recorder.handler.sendEmptyMessage(6);
	}
}
