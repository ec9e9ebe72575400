// Stand-in for iFlytek MSC SpeechRecognizer: keeps the audio written to it (there is no microphone
// here), saves it to "asr_audio_path" as the SDK does and recognises empty text; the final result
// comes when listening stops.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
  private final HashMap<String, String> params = new HashMap<String, String>();
  private RecognizerListener listener;

  public static SpeechRecognizer createRecognizer(Context c, final InitListener l) {
    SpeechRecognizer r = new SpeechRecognizer();
    if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { l.onInit(0); } });
    return r;
  }
  public boolean setParameter(String key, String value) {
    if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear(); else params.put(key, value);
    return true;
  }
  public int startListening(RecognizerListener l) { listener = l; audio.reset(); if (l != null) l.onBeginOfSpeech(); return 0; }
  private final java.io.ByteArrayOutputStream audio = new java.io.ByteArrayOutputStream();
  public int writeAudio(byte[] data, int offset, int len) { audio.write(data, offset, len); return 0; }
  public void stopListening() {
    final RecognizerListener l = listener;
    listener = null;
    if (l == null) return;
    String path = params.get("asr_audio_path");
    if (path != null) {
      try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) { audio.writeTo(out); } catch (java.io.IOException e) { }
    }
    audio.reset();
    l.onEndOfSpeech();
    l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
  }
  public void cancel() { listener = null; }
}
