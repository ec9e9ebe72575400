/*
 * Callback that receives a single selected int value.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface ValueSelectListener
{
  public abstract void onValueSelected(int value);
}
