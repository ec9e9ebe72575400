package com.galmeto.meshow.widget;

/**
 * Single-method callback with no arguments and no result.
 */
public abstract interface Callback
{
  public abstract void onCallback();
}
