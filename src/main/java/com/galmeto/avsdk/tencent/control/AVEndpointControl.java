package com.galmeto.avsdk.tencent.control;

import android.util.Log;

import com.galmeto.avsdk.tencent.player.LoginSession;
import com.galmeto.avsdk.tencent.player.VideoViewListener;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks whose remote video is requested. The list is guarded by lock and is sent whole on every
 * new request.
 */
public final class AVEndpointControl {
  VideoViewListener videoViewListener;
  // Holds at most two requested views; a new one replaces the second.
  private List requestViewList = new ArrayList(2);
  private Object lock = new Object();
  private AVEndpoint.RequestViewListCompleteCallback requestViewCallback = new RequestViewCallback(this);
  private AVEndpoint.CancelAllViewCompleteCallback cancelAllCallback = new CancelAllViewCallback(this);
  private LoginSession loginSession;

  /**
   * Each id gets a trailing comma, so {"a","b"} gives "a,b,". An empty array gives "".
   */
  static String joinIds(String[] identifierList) {
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < identifierList.length; i++) {
      String str = identifierList[i];
      localStringBuffer.append(str).append(",");
    }
    return localStringBuffer.toString();
  }

  public AVEndpointControl(LoginSession loginSession) {
    this.loginSession = loginSession;
  }

  public final void setVideoViewListener(VideoViewListener paramVideoViewListener) {
    this.videoViewListener = paramVideoViewListener;
  }

  /**
   * True if the user is already requested or a request was sent. False with no context, no room,
   * an unknown endpoint, one's own id, or no video.
   */
  public final boolean openRemoteVideo(String openId, boolean paramBoolean) {
    boolean bool = false;

    try {
      if (!isAvailable()){
        return bool;
      }
      // A lookup probe only. Equality ignores the view, so null is fine here.
      RequestEntry localViewHolder1 = new RequestEntry(this, openId, null);
      if (this.requestViewList.contains(localViewHolder1)) {
        bool = true;
        return bool;
      }
      if (this.loginSession.getAVContext().getRoom() == null){
        return bool;
      }
      // Assumes the room is an AVRoomMulti; any other room type throws ClassCastException.
      AVEndpoint localAVEndpoint = ((AVRoomMulti) this.loginSession.getAVContext().getRoom()).getEndpointById(openId);
      Log.d("AVEndpointControl", "openRemoteVideo,openId = " + openId + ",endpoint = " + localAVEndpoint);
      if (localAVEndpoint != null) {
        Log.d("AVEndpointControl", "openRemoteVideo,openId = " + openId + ",hasVideo() = " + localAVEndpoint.hasVideo());
        // The local user's own stream is never requested.
        if (!openId.equals(this.loginSession.getUserId()) && (localAVEndpoint.hasVideo())) {
          addRequestUser(openId, paramBoolean);
          Log.d("AVEndpointControl", "openRemoteVideo,mRequestViewList.size = " + this.requestViewList.size() + "," + joinIds(getOpenIds()));
          // Sends every requested user, not only the new one, with the count equal to the list
          // size.
          AVEndpoint.requestViewList(getOpenIds(), getViews(), this.requestViewList.size(), this.requestViewCallback);
          bool = true;
          return bool;
        }

      }
    } catch (IllegalAccessError e) {
      // Only IllegalAccessError is caught here; other exceptions reach the caller.
      e.printStackTrace();
    }
    return bool;
  }

  private String[] getOpenIds() {
    String[] arrayOfString = new String[this.requestViewList.size()];
    for (int i = 0; i < this.requestViewList.size(); i++)
      arrayOfString[i] = ((RequestEntry) this.requestViewList.get(i)).openId;
    return arrayOfString;
  }

  private AVEndpoint.View[] getViews() {
    AVEndpoint.View[] partOfRemoteFlags = new AVEndpoint.View[this.requestViewList.size()];
    for (int i = 0; i < this.requestViewList.size(); i++)
      partOfRemoteFlags[i] = ((RequestEntry) this.requestViewList.get(i)).view;
    return partOfRemoteFlags;
  }

  /**
   * Returns false for a duplicate. When both slots are full, the second entry is dropped, so the
   * first stays and the newcomer takes slot two.
   */
  private boolean addRequestUser(String openId, boolean paramBoolean) {
    boolean bool = false;
    synchronized (this.lock) {
      Log.d("AVEndpointControl", "addRequestUserId,1,openId = " + openId);
      AVEndpoint.View localView = new AVEndpoint.View();
      localView.videoSrcType = 1;
      if (paramBoolean) {
          localView.viewSizeType = 1;
        } else {
          localView.viewSizeType = 0;
        }
      RequestEntry localViewHolder = new RequestEntry(this, openId, localView);
      if (!this.requestViewList.contains(localViewHolder)) {
        if (this.requestViewList.size() == 2)
          this.requestViewList.remove(1);
        this.requestViewList.add(localViewHolder);
        this.lock.notify();
        bool = true;
      }
      return bool;
    }
  }

  /**
   * Changes only the local list; no new view request is sent from here.
   */
  private boolean removeRequestUser(String openId) {
    boolean bool = false;
    synchronized (this.lock) {
      RequestEntry localViewHolder = new RequestEntry(this, openId, null);
      if (!this.requestViewList.contains(localViewHolder))
        return bool;
      this.requestViewList.remove(localViewHolder);
      this.lock.notify();
      bool = true;
      return bool;
    }
  }

  /**
   * The listener is told even if the user was not in the list. It must be set once a context
   * exists, or this throws.
   */
  public final void closeRemoteVideo(String openId) {
    if (isAvailable()) {
      Log.d("AVEndpointControl", "closeRemoteVideo,openId = " + openId);
      removeRequestUser(openId);
      this.videoViewListener.onVideoViewClose2(openId);
    }
  }

  private boolean isAvailable() {
    boolean bool = false;
    if ((this.loginSession != null) && (this.loginSession.getAVContext() != null))
      bool = true;
    return bool;
  }

  /**
   * Returns false when unavailable or already empty. Otherwise it notifies the listener for each
   * user, then clears the list.
   */
  public final boolean closeAllRemoteVideo() {
    boolean bool = false;
    if (isAvailable()) {
      synchronized (this.lock) {
        if (this.requestViewList.size() == 0)
          return bool;
      }
      Log.d("AVEndpointControl", "closeAllRemoteVideo");
      synchronized (this.lock) {
        if (this.videoViewListener != null) {
          Iterator localIterator = this.requestViewList.iterator();
          while (localIterator.hasNext()) {
            RequestEntry localViewHolder = (RequestEntry) localIterator.next();
            this.videoViewListener.onVideoViewClose2(localViewHolder.openId);
          }
        }
      }
      synchronized (this.lock) {
        this.requestViewList.clear();
        AVEndpoint.cancelAllView(this.cancelAllCallback);
        this.lock.notify();
        bool = true;
      }
    }
    return bool;
  }
}
