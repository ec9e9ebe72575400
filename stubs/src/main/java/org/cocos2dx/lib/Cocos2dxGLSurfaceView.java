// Stand-in for the customised cocos2d-x Cocos2dxGLSurfaceView: shows no animation; each gift
// "ends" on the next main-loop turn so the player's queue goes on.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
  private Cocos2dxRenderer renderer;
  public Cocos2dxGLSurfaceView(Context c) { super(c); }
  public void setCocos2dxRenderer(Cocos2dxRenderer r) { renderer = r; }
  public void setGiftTypeResource(int type, int count, String resPath) {
    final Cocos2dxRenderer r = renderer;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() { if (r != null && r.eventListener != null) r.eventListener.renderEnded(); }
    });
  }
  public void uninitRender() {}
}
