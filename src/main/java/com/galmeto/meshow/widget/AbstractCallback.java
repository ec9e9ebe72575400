package com.galmeto.meshow.widget;

/**
 * Gives Callback an empty onCallback, so subclasses override it only when needed.
 */
public abstract class AbstractCallback
  implements Callback
{
  public void onCallback()
  {
  }
}
