/*
 * Wraps the audio controller of the session's AV context. Each call first checks that the
 * LoginSession has a context, and without one it does nothing or returns a default: false, or -1
 * for volume. setAudioDelegate installs AudioCtrlDelegate, which broadcasts output mode changes
 * through the context stored here. micEnabled and speakerEnabled cache the last state the
 * controller accepted; they start false and are never read back from the SDK.
 */
package com.galmeto.avsdk.tencent.control;

import android.content.Context;
import android.util.Log;

import com.galmeto.avsdk.tencent.player.LoginSession;
import com.tencent.av.sdk.AVAudioCtrl;

public final class AudioVideoControl {
  /**
   * Package-visible so AudioCtrlDelegate can send its broadcast with it.
   */
  Context context = null;
  private boolean micEnabled = false;
  private boolean speakerEnabled = false;
  private AVAudioCtrl.Delegate delegate = new AudioCtrlDelegate(this);
  private LoginSession loginSession;

  public AudioVideoControl(Context context,LoginSession loginSession) {
    this.context = context;
    this.loginSession = loginSession;
  }

  public final void setAudioDelegate() {
    if (hasSession()) {
      loginSession.getAVContext().getAudioCtrl().setDelegate(this.delegate);
    }
  }

  public final void setLocalPreviewCallback(AVAudioCtrl.LocalAudioPreviewCallback callback) {
    if (hasSession()) {
      loginSession.getAVContext().getAudioCtrl().SetLocalPreviewCallBack(callback);
    }
  }

  public final void startService() {
    Log.d("AVAudioControl", "startService");
    if (hasSession()) {
      loginSession.getAVContext().getAudioCtrl().startTRAEService();
    }
  }

  public final void stopService() {
    Log.d("AVAudioControl", "stopService");
    if (hasSession()) {
      loginSession.getAVContext().getAudioCtrl().stopTRAEService();
    }
  }

  public final boolean isMicEnabled() {
    return this.micEnabled;
  }

  public final boolean isSpeakerEnabled() {
    return this.speakerEnabled;
  }

  /**
   * Returns false without touching the controller when no AV context exists; otherwise returns the
   * controller's result. On success, micEnabled records the requested state.
   */
  public final boolean enableMic(boolean enable) {
    boolean result = false;
    if (!hasSession()) {
      return result;
    }
    result = loginSession.getAVContext().getAudioCtrl().enableMic(enable);
    if (result) {
      this.micEnabled = enable;
    }
    return result;
  }

  public final boolean enableSpeaker(boolean enable) {
    boolean result = false;
    if (!hasSession()) {
      return result;
    }
    result = loginSession.getAVContext().getAudioCtrl().enableSpeaker(enable);
    // A rejected call leaves speakerEnabled at its previous value.
    if (result) {
      this.speakerEnabled = enable;
    }
    return result;
  }

  public final int getDynamicVolume() {
    // -1 means no context; otherwise the SDK's value is returned unchanged.
    int i = -1;
    if (!hasSession()) {
      return i;
    }
    i = loginSession.getAVContext().getAudioCtrl().getDynamicVolume();
    return i;
  }

  /**
   * loginSession must be non-null here, since only its context is checked.
   */
  private boolean hasSession() {
    boolean result = false;
    if (this.loginSession.getAVContext() != null) {
      result = true;
    }
    return result;
  }
}
