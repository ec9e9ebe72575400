package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.tencent.av.sdk.AVContext;

/** AV context start result: a failure forgets the context; the login listener hears the code. */
final class StartContextCallback extends AVContext.StartContextCompleteCallback {
  private final LoginController controller;

  StartContextCallback(LoginController controller) {
    this.controller = controller;
  }

  @Override
  public void OnComplete(int result) {
    Log.d("AvContextControl", "WL_DEBUG mStartContextCompleteCallback.OnComplete result = " + result);
    controller.starting = false;
    if (result != 0) {
      controller.avContext = null;
      controller.userId = "";
    }
    if (controller.loginedListener != null)
      controller.loginedListener.onLogined(result);
  }
}
