package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.tencent.av.sdk.AVEndpoint;

final class CancelAllViewCallback extends AVEndpoint.CancelAllViewCompleteCallback {
  final AVEndpointControl owner;

  CancelAllViewCallback(AVEndpointControl avEndpoint) {
    this.owner = avEndpoint;
  }

  /**
   * Only wakes the listener's waiter. The code is ignored, and without a listener nothing happens.
   */
  @Override
  protected final void OnComplete(int result) {
    Log.d("AVEndpointControl", "CancelAllViewCompleteCallback.OnComplete");
    if (this.owner.videoViewListener != null)
      this.owner.videoViewListener.notifyWaiter();
  }
}
