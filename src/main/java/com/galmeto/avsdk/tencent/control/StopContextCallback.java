/*
 * Finishes a closeContext: once the AV context stops, it logs out of the messaging manager and
 * destroys the context. It then clears avContext, userId and the closing flag, and reports true to
 * logoutedListener.
 */
package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

final class StopContextCallback extends AVContext.StopContextCompleteCallback {
  final LoginController controller;

  StopContextCallback(LoginController controller) {
    this.controller = controller;
  }

  @Override
  public final void OnComplete() {
    TIMManager.getInstance().logout();
    Log.d("AvContextControl", "WL_DEBUG mCloseContextCompleteCallback.OnComplete");
    // Any exception from onDestroy is ignored, so the fields below are still reset and the
    // listener still called.
    try {
      this.controller.avContext.onDestroy();
    } catch (Exception e) {
    }
    this.controller.avContext = null;
    this.controller.userId = "";
    Log.d("AvContextControl", "WL_DEBUG mCloseContextCompleteCallback mAVContext is null");
    this.controller.closing = false;
    if (this.controller.logoutedListener != null)
      this.controller.logoutedListener.onLogouted(true);
  }
}
