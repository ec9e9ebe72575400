// Stand-in for the Tencent QAVSDK AVAudioCtrl: remembers mic/speaker switches, no sound.
package com.tencent.av.sdk;

/**
 * No audio here: switches return true and volume is 0, unlike the SDK.
 */
public class AVAudioCtrl {
  public static class AudioFrame { public byte[] data; public int dataLen; public int sampleRate; }
  public static abstract class Delegate { protected void onOutputModeChange(int mode) {} }
  public static abstract class LocalAudioPreviewCallback { public void onFrameReceive(AudioFrame f) {} }
  public void setDelegate(Delegate d) {}
  public void SetLocalPreviewCallBack(LocalAudioPreviewCallback cb) {}
  public void startTRAEService() {}
  public void stopTRAEService() {}
  public boolean enableMic(boolean on) { return true; }
  public boolean enableSpeaker(boolean on) { return true; }
  public int getDynamicVolume() { return 0; }
}
