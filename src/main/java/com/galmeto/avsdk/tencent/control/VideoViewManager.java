package com.galmeto.avsdk.tencent.control;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.avsdk.tencent.player.LoginSession;
import com.tencent.av.opengl.ui.GLRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which user is shown in which view: index 0 is the big view. The local preview surface
 * shows while the local camera is on.
 */
public final class VideoViewManager {
  private final GLRootView rootView;
  private final SurfaceView localView;
  private final List<String> shown = new ArrayList<String>();
  private String localUserId = "";

  public VideoViewManager(Context context, LoginSession loginSession, GLRootView rootView, SurfaceView localView) {
    this.rootView = rootView;
    this.localView = localView;
  }

  public void setLocalUserId(String id) {
    localUserId = id == null ? "" : id;
  }

  public void setLocalVideo(boolean open, String id, boolean bigView) {
    localView.setVisibility(open ? View.VISIBLE : View.GONE);
    setRemoteVideo(id, open, bigView);
  }

  public void setRemoteVideo(String id, boolean open, boolean bigView) {
    shown.remove(id);
    if (open) {
      if (bigView) shown.add(0, id);
      else shown.add(id);
    }
  }

  public int getViewIndex(String id) {
    return shown.indexOf(id);
  }

  /** Swaps the big view with the view at index. */
  public void switchView(int index) {
    if (index > 0 && index < shown.size())
      shown.set(0, shown.set(index, shown.get(0)));
  }

  public void onResume() {
    rootView.onResume();
  }

  public void onPause() {
    rootView.onPause();
  }

  public void onDestroy() {
    shown.clear();
  }
}
