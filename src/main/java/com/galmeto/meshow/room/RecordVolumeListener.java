/*
 * Forwards each volume reading to the recorder. When a stop is pending and the volume is above
 * zero, onVoiceDetected runs first; each reading is then posted as message 3 with the volume in
 * arg1.
 */
package com.galmeto.meshow.room;

import android.util.Log;

import com.galmeto.voice.VoiceProgressListener;

final class RecordVolumeListener implements VoiceProgressListener
{
	final VoiceRecordManager recorder;
	
	RecordVolumeListener(VoiceRecordManager voiceRecordManager)
    {
        this.recorder = voiceRecordManager;
    }
	
	@Override
	public final void onProgress(int volume)
	{
		Log.d("XFRecordListener", "recordVolime onVolumeChange > vosic " + volume);
		if (recorder.pendingStop && volume > 0)
			VoiceRecordManager.onVoiceDetected(recorder);
		
        if (recorder.handler != null)
			recorder.handler.sendMessage(recorder.handler.obtainMessage(3, volume, 0));
	}
}
