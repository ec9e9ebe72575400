// Stand-in for the customised cocos2d-x Cocos2dxHelper: keeps the listener, nothing native.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
  public interface Cocos2dxHelperListener {
    void showDialog(String title, String message);
    void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength);
    void runOnGLThread(Runnable r);
  }
  private static Cocos2dxHelperListener listener;
  public static void init(Context c, Cocos2dxHelperListener l) { listener = l; }
}
