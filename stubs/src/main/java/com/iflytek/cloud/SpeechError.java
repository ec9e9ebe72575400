// Stand-in for iFlytek MSC SpeechError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
  private final int code;
  public SpeechError(int code) { super("speech error " + code); this.code = code; }
  public int getErrorCode() { return code; }
}
