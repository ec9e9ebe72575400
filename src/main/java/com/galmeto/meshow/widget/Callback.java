package com.galmeto.meshow.widget;

/**
 * Single-method callback with no arguments and no result: the touch has ended.
 */
public abstract interface Callback
{
  public abstract void onDone();
}
