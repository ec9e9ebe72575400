/*
 * Each call reads the AV context from the login session at that moment, so the controller follows
 * whatever context the session holds; with no context, createRoom and closeRoom return
 * AV_ERR_FAILED without calling the SDK. One delegate object serves both the enter and the exit
 * request, so the SDK's completions for a room entered here come back to the listeners set on this
 * controller.
 */
package com.galmeto.avsdk.tencent.control;

import android.content.Context;
import android.util.Log;

import com.galmeto.avsdk.tencent.player.LoginSession;
import com.galmeto.video.OnRoomCreatedListener;
import com.galmeto.video.OnRoomClosedListener;
import com.galmeto.video.VideoUpdateListener;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoom;
import com.tencent.av.sdk.AVRoomMulti;

/**
 * Enters and leaves the AV room of the session's context: the created listener hears the enter
 * result, the closed listener the exit, the member listener the endpoints' video changes.
 */
public final class RoomController {
  private final LoginSession loginSession;
  private OnRoomCreatedListener createdListener;
  private OnRoomClosedListener closedListener;
  private VideoUpdateListener memberListener;
  /**
   * Only used in the enter-complete log; createRoom overwrites it before entering, so the log
   * shows the role of the latest request.
   */
  private String role = "user";

  private final AVRoom.Delegate delegate = new AVRoom.Delegate() {
    @Override
    protected void onEnterRoomComplete(int result) {
      Log.d("RoomController", "onEnterRoomComplete result = " + result + ", role = " + role);
      if (createdListener != null) createdListener.onRoomCreated(result);
    }

    @Override
    protected void onExitRoomComplete(int result) {
      if (closedListener != null) closedListener.onRoomClosed();
    }

    @Override
    protected void onEndpointsUpdateInfo(int eventid, String[] ids) {
      AVRoom room = getRoom();
      // Endpoint lookup needs the multi-member room; with no listener, a null or non-multi room,
      // or no ids, the update ends without any callback.
      if (memberListener == null || !(room instanceof AVRoomMulti) || ids == null) return;
      for (String id : ids) {
        AVEndpoint e = ((AVRoomMulti) room).getEndpointById(id);
        // An id whose endpoint is not found is reported as having no video.
        memberListener.onVideoUpdate(id, e != null && e.hasVideo());
      }
    }
  };

  public RoomController(Context context, LoginSession loginSession) {
    this.loginSession = loginSession;
  }

  public void setOnRoomCreatedListener(OnRoomCreatedListener l) {
    createdListener = l;
  }

  public void setOnRoomClosedListener(OnRoomClosedListener l) {
    closedListener = l;
  }

  public void setMemberVideoUpdateListener(VideoUpdateListener l) {
    memberListener = l;
  }

  public int createRoom(long relationId, String role) {
    this.role = role;
    AVContext avContext = loginSession.getAVContext();
    if (avContext == null) return AVError.AV_ERR_FAILED;
    // The immediate return is the SDK's code for the request; the enter result arrives later
    // through the delegate's onEnterRoomComplete.
    return avContext.enterRoom(relationId, delegate);
  }

  public int closeRoom() {
    AVContext avContext = loginSession.getAVContext();
    if (avContext == null) return AVError.AV_ERR_FAILED;
    return avContext.exitRoom(delegate);
  }

  public AVRoom getRoom() {
    return loginSession.getAVContext() == null ? null : loginSession.getAVContext().getRoom();
  }
}
