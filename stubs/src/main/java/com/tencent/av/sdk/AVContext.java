// Stand-in for the Tencent QAVSDK AVContext: no media; contexts start at once and rooms are entered at once.
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {
  public static class Config { public int sdk_app_id; public String account_type, app_id_at3rd, identifier; }
  public static abstract class StartContextCompleteCallback { public void OnComplete(int result) {} }
  public static abstract class StopContextCompleteCallback { public void OnComplete() {} }

  private final Config config;
  private AVRoomMulti room;
  private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

  private AVContext(Config c) { config = c; }
  public static AVContext createContext(Config c) { return new AVContext(c); }
  public int startContext(Context ctx, StartContextCompleteCallback cb) { if (cb != null) cb.OnComplete(0); return 0; }
  public int stopContext(StopContextCompleteCallback cb) { room = null; if (cb != null) cb.OnComplete(); return 0; }
  /** Enters (creates) the room of relationId; the delegate hears the result at once. */
  public int enterRoom(long relationId, AVRoom.Delegate d) {
    room = new AVRoomMulti(relationId, config == null ? "" : config.identifier);
    if (d != null) d.onEnterRoomComplete(0);
    return 0;
  }
  public int exitRoom(AVRoom.Delegate d) { room = null; if (d != null) d.onExitRoomComplete(0); return 0; }
  public AVRoom getRoom() { return room; }
  public AVAudioCtrl getAudioCtrl() { return audioCtrl; }
  public void onResume() {}
  public void onPause() {}
  public void onDestroy() {}
}
