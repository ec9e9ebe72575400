package com.galmeto.avsdk.tencent.control;

import android.content.Context;

import com.galmeto.avsdk.tencent.player.CameraStateListener;
import com.galmeto.avsdk.tencent.player.LoginSession;

/**
 * Opens and closes the local camera of the session's AV context; results go to the camera state
 * listener once the video views are ready.
 */
public final class CameraController {
  private final LoginSession loginSession;
  private CameraStateListener listener;
  private boolean cameraOpen;
  private boolean viewsReady;
  private boolean frontCamera = true;

  public CameraController(Context context, LoginSession loginSession) {
    this.loginSession = loginSession;
  }

  public void setCameraStateListener(CameraStateListener listener) {
    this.listener = listener;
  }

  /** 0 when the request is taken, 1101 without a context. */
  public int enableCamera(boolean enable) {
    if (loginSession == null || loginSession.getAVContext() == null)
      return 1101;
    cameraOpen = enable;
    if (viewsReady && listener != null)
      listener.onCameraEnabled(enable, 0);
    return 0;
  }

  public boolean isCameraOpen() {
    return cameraOpen;
  }

  public int switchCamera() {
    if (!cameraOpen)
      return 1;
    frontCamera = !frontCamera;
    return 0;
  }

  public void onVideoViewsReady() {
    viewsReady = true;
    if (cameraOpen && listener != null)
      listener.onCameraEnabled(true, 0);
  }
}
