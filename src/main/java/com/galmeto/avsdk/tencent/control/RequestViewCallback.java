/*
 * Completion handler for AVEndpointControl's view requests: it logs the returned ids and calls
 * onVideoViewShow on the owner's listener once per id, passing the same reason to each.
 */
package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.tencent.av.sdk.AVEndpoint;

final class RequestViewCallback extends AVEndpoint.RequestViewListCompleteCallback {
  final AVEndpointControl owner;

  RequestViewCallback(AVEndpointControl avEndpoint) {
    this.owner = avEndpoint;
  }

  @Override
  protected final void OnComplete(String[] identifierList, int count, int reason) {
    Log.d("AVEndpointControl", "RequestViewListCompleteCallback.OnComplete,identifierList = " + AVEndpointControl.joinIds(identifierList) + ",count = " + count);
    if (this.owner.videoViewListener != null)
      for (int i = 0; i < identifierList.length; i++) {
        String openId = identifierList[i];
        this.owner.videoViewListener.onVideoViewShow(openId, reason);
      }
  }
}
