// Stand-in for the Tencent QAVSDK AVEndpoint: a room member, with or without video.
package com.tencent.av.sdk;

/**
 * Both view calls answer success before returning; the SDK answers them later.
 */
public class AVEndpoint {
  public static class View { public int videoSrcType; public int viewSizeType; }
  public static abstract class RequestViewListCompleteCallback { protected void OnComplete(String[] ids, int count, int result) {} }
  public static abstract class CancelAllViewCompleteCallback { protected void OnComplete(int result) {} }
  private final boolean video;
  AVEndpoint(boolean video) { this.video = video; }
  public boolean hasVideo() { return video; }
  public static int requestViewList(String[] ids, View[] views, int count, RequestViewListCompleteCallback cb) {
    if (cb != null) cb.OnComplete(ids, count, 0);
    return 0;
  }
  public static int cancelAllView(CancelAllViewCompleteCallback cb) {
    if (cb != null) cb.OnComplete(0);
    return 0;
  }
}
