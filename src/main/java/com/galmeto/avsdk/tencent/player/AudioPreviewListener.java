/*
 * Forwards each local audio preview frame from the Tencent SDK to the player's listeners: the raw
 * data, its length and sample rate to one, and the current dynamic volume to the other.
 */
package com.galmeto.avsdk.tencent.player;

import com.tencent.av.sdk.AVAudioCtrl;

final class AudioPreviewListener extends AVAudioCtrl.LocalAudioPreviewCallback {
	final TencentPlayer player;

	AudioPreviewListener(TencentPlayer player) {
		this.player = player;
	}

	@Override
	public final void onFrameReceive(AVAudioCtrl.AudioFrame frame) {
		if (this.player.audioFrameListener != null) {
			this.player.audioFrameListener.onFrame(frame.data, frame.dataLen,
					frame.sampleRate);
		}
		if (this.player.audioDataListener != null)
			this.player.audioDataListener.onProgress(player.audioVideoControl
					.getDynamicVolume());
	}
}
