package com.galmeto.meshow.widget;

/**
 * Clicks the switch in code when run, so its click listeners fire as for a tap.
 */
final class PerformClickRunnable
  implements Runnable
{
  final SwitchButton buttonView;

  private PerformClickRunnable(SwitchButton buttonView)
  {
    this.buttonView = buttonView;
  }

  // The byte argument is unused; it only distinguishes this constructor from the private one.
  PerformClickRunnable(SwitchButton buttonView, byte ignored)
  {
    this(buttonView);
  }

  public final void run()
  {
    this.buttonView.performClick();
  }
}
