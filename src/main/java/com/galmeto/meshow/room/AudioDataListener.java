/*
 * Feeds audio frames from the player into the voice recorder, but passes them on only while the
 * manager's sendOnStop is on and its state is 2.
 */
package com.galmeto.meshow.room;

import com.galmeto.video.FrameListener;

final class AudioDataListener implements FrameListener {
	final VoiceRecordManager recordManager;
	
	AudioDataListener(VoiceRecordManager vcm) {
		this.recordManager = vcm;
	}

	@Override
	public final void onFrame(byte[] data, int position, int length) {
		if ((this.recordManager.sendOnStop)
				&& (this.recordManager.state == 2)) {
			this.recordManager.recorder.write(data, position, length);
		}
	}
}
