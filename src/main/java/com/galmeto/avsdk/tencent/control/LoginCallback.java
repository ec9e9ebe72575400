package com.galmeto.avsdk.tencent.control;

import com.tencent.TIMCallBack;

/** IM login result: goes on to the AV context, or reports the error code. */
final class LoginCallback implements TIMCallBack {
  private final LoginController controller;

  LoginCallback(LoginController controller) {
    this.controller = controller;
  }

  @Override
  public void onError(int code, String desc) {
    controller.onLoginComplete(false, code);
  }

  @Override
  public void onSuccess() {
    controller.onLoginComplete(true, 0);
  }
}
