// Stand-in for the Tencent QAVSDK GLRootView (the remote video surface); shows no picture.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLRootView extends GLSurfaceView {
  public GLRootView(Context c) { super(c); }
  public GLRootView(Context c, AttributeSet a) { super(c, a); }
}
