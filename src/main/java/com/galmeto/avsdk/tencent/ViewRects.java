package com.galmeto.avsdk.tencent;

import android.graphics.Rect;

/**
 * Static holders for two rectangles; each is null until set and keeps the reference passed in.
 */
public final class ViewRects {
  private static Rect primaryRect;
  private static Rect secondaryRect;

  public static final void setPrimaryRect(Rect paramRect) {
    primaryRect = paramRect;
  }

  public static final void setSecondaryRect(Rect paramRect) {
    secondaryRect = paramRect;
  }

  public static Rect getPrimaryRect() {
    return primaryRect;
  }

  public static Rect getSecondaryRect() {
    return secondaryRect;
  }
}
