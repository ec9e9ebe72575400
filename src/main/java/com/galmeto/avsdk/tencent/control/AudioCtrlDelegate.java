/*
 * Receives audio output mode changes from the AV SDK, passes them to the base handler, then
 * broadcasts a fixed action through the owning AudioVideoControl's context without the mode value.
 */
package com.galmeto.avsdk.tencent.control;

import android.content.Intent;

import com.tencent.av.sdk.AVAudioCtrl;

final class AudioCtrlDelegate extends AVAudioCtrl.Delegate {
  final AudioVideoControl audioVideo;

  AudioCtrlDelegate(AudioVideoControl audioVideo) {
    this.audioVideo = audioVideo;
  }

  @Override
  protected final void onOutputModeChange(int outputMode) {
    super.onOutputModeChange(outputMode);
    Intent intent = new Intent("com.galmeto.avsdk.tencent.ACTION_OUTPUT_MODE_CHANGE");
    this.audioVideo.context.sendBroadcast(intent);
  }
}
