// Stand-in for iFlytek MSC SpeechUtility: no cloud connection.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
  private static SpeechUtility utility;
  public static synchronized SpeechUtility createUtility(Context c, String params) {
    if (utility == null) utility = new SpeechUtility();
    return utility;
  }
}
