/*
 * Receives the gift count picked in the quantity pop-up.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface NumberSelectListener
{
  public abstract void onNumberSelected(int count);
}
