/*
 * Holds two static Rect values that any caller can set and read; the setters store the given
 * reference, so every reader shares that same Rect object.
 */
package com.galmeto.avsdk.tencent;

import android.graphics.Rect;

public final class ViewRects {
  private static Rect primaryRect;
  private static Rect secondaryRect;

  public static final void setPrimaryRect(Rect rect) {
    primaryRect = rect;
  }

  public static final void setSecondaryRect(Rect rect) {
    secondaryRect = rect;
  }

  public static Rect getPrimaryRect() {
    return primaryRect;
  }

  public static Rect getSecondaryRect() {
    return secondaryRect;
  }
}
