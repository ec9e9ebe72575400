/*
 * Logs a user in to the messaging service, then starts an AV context, and stops it again on
 * logout. startContext builds the AVContext.Config and calls login with a LoginCallback bound to
 * this controller. onLoginComplete then either creates and starts the context with
 * StartContextCallback or passes the error code straight to that callback. closeContext stops the
 * context, and StopContextCallback logs out, destroys it and resets avContext and userId, so a
 * later startContext can run again. The package-visible fields are shared with these callbacks.
 */
package com.galmeto.avsdk.tencent.control;

import android.content.Context;
import android.util.Log;

import com.galmeto.video.OnLoginedListener;
import com.galmeto.video.OnLogoutedListener;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.av.sdk.AVContext;

public final class LoginController {
  // Placeholders for the service credentials.
  private static final int SDK_APP_ID = 0;
  private static final String ACCOUNT_TYPE = "ACCOUNT_TYPE_PLACEHOLDER";

  /**
   * starting is set once the context start has been issued; closing stays true while a stop is
   * pending until StopContextCallback resets it.
   */
  boolean starting = false;
  boolean closing = false;
  /**
   * Non-null makes startContext a no-op and lets closeContext stop it; StopContextCallback sets it
   * back to null.
   */
  AVContext avContext = null;
  String userId = "";
  private String pendingId = "";
  Context context;
  AVContext.Config config = null;
  private String userSig = "";

  OnLoginedListener loginedListener = null;
  OnLogoutedListener logoutedListener = null;
  AVContext.StartContextCompleteCallback startCallback = new StartContextCallback(this);
  private AVContext.StopContextCompleteCallback stopCallback = new StopContextCallback(this);
  public LoginController(Context context) {
    this.context = context;
    // The messaging manager is initialised here and again on each startContext that proceeds.
    TIMManager.getInstance().setMode(0);
    TIMManager.getInstance().init(this.context);
  }

  public final void setOnLoginedListener(OnLoginedListener listener) {
    this.loginedListener = listener;
  }

  public final void setOnLogoutedListener(OnLogoutedListener listener) {
    this.logoutedListener = listener;
  }

  /**
   * Does nothing when a context already exists. It always returns 0, so the real outcome must come
   * through startCallback or logoutedListener.
   */
  public final int startContext(String identifier, String userSig) {
    if (!hasAVContext()) {
      Log.d("AvContextControl", "WL_DEBUG startContext identifier = " + identifier);
      // Only whether the signature is null is logged, never its value.
      Log.d("AvContextControl", "WL_DEBUG startContext usersig = " + (userSig == null ? "null" : "***"));
      this.config = new AVContext.Config();
      this.config.sdk_app_id = SDK_APP_ID;
      this.config.account_type = ACCOUNT_TYPE;
      // app_id_at3rd is the decimal text of SDK_APP_ID and is copied onto the TIMUser below.
      this.config.app_id_at3rd = Integer.toString(SDK_APP_ID);
      this.config.identifier = identifier;
      this.userSig = userSig;

      TIMManager.getInstance().init(context);
      TIMUser user = new TIMUser();
      user.setAccountType(ACCOUNT_TYPE);
      user.setAppIdAt3rd(config.app_id_at3rd);
      user.setIdentifier(config.identifier);
      TIMManager.getInstance().login(config.sdk_app_id, user, userSig, new LoginCallback(this));
    }
    return 0;
  }

  // Called once the login finishes: starts the AV context, or reports the error code.
  void onLoginComplete(boolean success, int errorCode) {
    if (success) {
      // Uses the config from the latest startContext; avContext is non-null from here, so
      // hasAVContext is true even while the start is still in progress.
      this.avContext = AVContext.createContext(this.config);
      Log.d("AvContextControl", "WL_DEBUG startContext mAVContext is null? " + (this.avContext == null));
      this.userId = this.config.identifier;
      this.avContext.startContext(this.context, this.startCallback);
      this.starting = true;
    } else {
      // A login failure reuses the context start callback with the login error code, so one
      // handler receives both kinds of failure.
      this.startCallback.OnComplete(errorCode);
    }
  }

  public final void closeContext() {
    // Without a context, logoutedListener gets false at once. With one, the result comes later from
    // StopContextCallback.
    if (hasAVContext()) {
      Log.d("AvContextControl", "WL_DEBUG closeContext");
      this.avContext.stopContext(this.stopCallback);
      this.closing = true;
    } else {
      Log.d("AvContextControl", "WL_DEBUG error :  AVContext not exist");
      if (this.logoutedListener != null)
        this.logoutedListener.onLogouted(false);
    }
  }

  private boolean hasAVContext() {
    boolean result = false;
    if (this.avContext != null) {
      result = true;
    }
    return result;
  }

  public final AVContext getAVContext() {
    return this.avContext;
  }

  public final String getUserId() {
    return this.userId;
  }
}
