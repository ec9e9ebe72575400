// Stand-in for the customised cocos2d-x Cocos2dxRenderer: draws nothing.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The callbacks are empty, so nothing native is started or drawn, unlike cocos2d-x's renderer.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
  public interface Cocos2dxRendererEventListener { void renderEnded(); void giftPlayEnded(); void drawBoardSaveDraw(String s, int type, String s2); }
  Cocos2dxRendererEventListener eventListener;
  public void setRenderEventListener(Cocos2dxRendererEventListener l) { eventListener = l; }
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
  public void onSurfaceChanged(GL10 gl, int w, int h) {}
  public void onDrawFrame(GL10 gl) {}
}
