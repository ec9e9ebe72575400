// Stand-in for the Tencent IM SDK TIMManager: login always succeeds at once.
package com.tencent;

import android.content.Context;

public class TIMManager {
  private static final TIMManager INSTANCE = new TIMManager();
  public static TIMManager getInstance() { return INSTANCE; }
  public void setMode(int mode) {}
  public void init(Context c) {}
  public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) { if (cb != null) cb.onSuccess(); }
  public void logout() {}
}
