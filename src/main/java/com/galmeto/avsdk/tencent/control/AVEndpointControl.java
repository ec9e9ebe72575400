/*
 * Tracks which remote users' video has been requested and sends that list to the AV SDK.
 * openRemoteVideo checks the session and room, then adds a RequestEntry. There are at most two
 * entries, matched by openId. It then resends the full id and view arrays with
 * RequestViewCallback. closeRemoteVideo drops one entry and tells the VideoViewListener.
 * closeAllRemoteVideo reports every entry closed, clears the list and cancels all views with
 * CancelAllViewCallback. Adds, removes and the clear run under lock and call notify on it, and
 * both callbacks report through videoViewListener.
 */
package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.galmeto.avsdk.tencent.player.LoginSession;
import com.galmeto.avsdk.tencent.player.VideoViewListener;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AVEndpointControl {
  /**
   * Read by RequestViewCallback and CancelAllViewCallback, which skip it when null.
   */
  VideoViewListener videoViewListener;
  // Holds at most two requested views; a new one replaces the second.
  private List requestViewList = new ArrayList(2);
  /**
   * Monitor guarding requestViewList changes; each add, remove and clear calls notify on it.
   */
  private Object lock = new Object();
  private AVEndpoint.RequestViewListCompleteCallback requestViewCallback = new RequestViewCallback(this);
  private AVEndpoint.CancelAllViewCompleteCallback cancelAllCallback = new CancelAllViewCallback(this);
  private LoginSession loginSession;

  /**
   * Joins ids with a trailing comma, e.g. {"a","b"} gives "a,b," and an empty array gives ""; its
   * result is used for log text.
   */
  static String joinIds(String[] identifierList) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < identifierList.length; i++) {
      String id = identifierList[i];
      buffer.append(id).append(",");
    }
    return buffer.toString();
  }

  public AVEndpointControl(LoginSession loginSession) {
    this.loginSession = loginSession;
  }

  public final void setVideoViewListener(VideoViewListener listener) {
    this.videoViewListener = listener;
  }

  public final boolean openRemoteVideo(String openId, boolean bigView) {
    boolean result = false;

    try {
      if (!isAvailable()){
        return result;
      }
      // The probe has a null view, but equality ignores the view, so it matches any entry for this
      // openId and an already requested user returns true without a new SDK request.
      RequestEntry probe = new RequestEntry(this, openId, null);
      if (this.requestViewList.contains(probe)) {
        result = true;
        return result;
      }
      if (this.loginSession.getAVContext().getRoom() == null){
        return result;
      }
      AVEndpoint endpoint = ((AVRoomMulti) this.loginSession.getAVContext().getRoom()).getEndpointById(openId);
      Log.d("AVEndpointControl", "openRemoteVideo,openId = " + openId + ",endpoint = " + endpoint);
      if (endpoint != null) {
        Log.d("AVEndpointControl", "openRemoteVideo,openId = " + openId + ",hasVideo() = " + endpoint.hasVideo());
        // The local user's own id and endpoints without video are never requested; both fall
        // through to false.
        if (!openId.equals(this.loginSession.getUserId()) && (endpoint.hasVideo())) {
          addRequestUser(openId, bigView);
          Log.d("AVEndpointControl", "openRemoteVideo,mRequestViewList.size = " + this.requestViewList.size() + "," + joinIds(getOpenIds()));
          // The whole current list is sent, not just the new user, so the request passed to the
          // SDK mirrors requestViewList.
          AVEndpoint.requestViewList(getOpenIds(), getViews(), this.requestViewList.size(), this.requestViewCallback);
          result = true;
          return result;
        }

      }
    } catch (IllegalAccessError e) {
      // Only IllegalAccessError is caught; it is printed and the method returns false.
      e.printStackTrace();
    }
    return result;
  }

  private String[] getOpenIds() {
    String[] openIds = new String[this.requestViewList.size()];
    for (int i = 0; i < this.requestViewList.size(); i++)
      openIds[i] = ((RequestEntry) this.requestViewList.get(i)).openId;
    return openIds;
  }

  private AVEndpoint.View[] getViews() {
    AVEndpoint.View[] views = new AVEndpoint.View[this.requestViewList.size()];
    for (int i = 0; i < this.requestViewList.size(); i++)
      views[i] = ((RequestEntry) this.requestViewList.get(i)).view;
    return views;
  }

  private boolean addRequestUser(String openId, boolean bigView) {
    boolean result = false;
    synchronized (this.lock) {
      Log.d("AVEndpointControl", "addRequestUserId,1,openId = " + openId);
      AVEndpoint.View view = new AVEndpoint.View();
      // videoSrcType is 1 for every request; viewSizeType is 1 for a big view and 0 otherwise.
      view.videoSrcType = 1;
      if (bigView) {
          view.viewSizeType = 1;
        } else {
          view.viewSizeType = 0;
        }
      RequestEntry entry = new RequestEntry(this, openId, view);
      // An openId already present is left unchanged, even if bigView differs, and false is
      // returned.
      if (!this.requestViewList.contains(entry)) {
        // With two entries already, index 1 is dropped so index 0 stays, e.g. [A,B] plus C gives
        // [A,C].
        if (this.requestViewList.size() == 2)
          this.requestViewList.remove(1);
        this.requestViewList.add(entry);
        this.lock.notify();
        result = true;
      }
      return result;
    }
  }

  private boolean removeRequestUser(String openId) {
    boolean result = false;
    synchronized (this.lock) {
      RequestEntry entry = new RequestEntry(this, openId, null);
      // An openId that was never requested returns false and nothing is notified.
      if (!this.requestViewList.contains(entry))
        return result;
      this.requestViewList.remove(entry);
      this.lock.notify();
      result = true;
      return result;
    }
  }

  public final void closeRemoteVideo(String openId) {
    if (isAvailable()) {
      Log.d("AVEndpointControl", "closeRemoteVideo,openId = " + openId);
      removeRequestUser(openId);
      // The listener is told of the close even when openId was not in the list.
      this.videoViewListener.onVideoViewClose(openId);
    }
  }

  private boolean isAvailable() {
    boolean result = false;
    if ((this.loginSession != null) && (this.loginSession.getAVContext() != null))
      result = true;
    return result;
  }

  public final boolean closeAllRemoteVideo() {
    boolean result = false;
    if (isAvailable()) {
      synchronized (this.lock) {
        // An empty list returns false before any listener call or cancel.
        if (this.requestViewList.size() == 0)
          return result;
      }
      Log.d("AVEndpointControl", "closeAllRemoteVideo");
      synchronized (this.lock) {
        if (this.videoViewListener != null) {
          Iterator iterator = this.requestViewList.iterator();
          while (iterator.hasNext()) {
            RequestEntry entry = (RequestEntry) iterator.next();
            this.videoViewListener.onVideoViewClose(entry.openId);
          }
        }
      }
      synchronized (this.lock) {
        this.requestViewList.clear();
        // The cancel is issued after the list is cleared, inside the same lock; its result arrives
        // later in CancelAllViewCallback.
        AVEndpoint.cancelAllView(this.cancelAllCallback);
        this.lock.notify();
        result = true;
      }
    }
    return result;
  }
}
