/*
 * LoadBitmapTask calls onFailure when a view's bitmap could not be loaded or decoded.
 */
package com.galmeto.meshow.widget;

public abstract interface OnFailureListener
{
  public abstract void onFailure();
}
