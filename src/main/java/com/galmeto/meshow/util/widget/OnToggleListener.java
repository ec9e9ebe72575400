/*
 * Callback that receives a boolean toggle state.
 */
package com.galmeto.meshow.util.widget;

public abstract interface OnToggleListener
{
  public abstract void onToggle(boolean toggle);
}
