package com.galmeto.meshow.widget;

/**
 * Gives Callback an empty onDone, so subclasses override it only when needed.
 */
public abstract class AbstractCallback
  implements Callback
{
  public void onDone()
  {
  }
}
