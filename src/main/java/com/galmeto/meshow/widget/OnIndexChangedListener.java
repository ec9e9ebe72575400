/*
 * Receives one int index; implementations decide what a change of index means.
 */
package com.galmeto.meshow.widget;

public abstract interface OnIndexChangedListener
{
  public abstract void onIndexChanged(int index);
}
