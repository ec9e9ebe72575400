package com.galmeto.meshow.widget;

/**
 * Reschedules itself about every 16 ms and steps once per run while the switch's animating flag
 * stays set.
 */
final class RepeatingClickRunnable
  implements Runnable
{
  final SwitchButton buttonView;

  private RepeatingClickRunnable(SwitchButton buttonView)
  {
    this.buttonView = buttonView;
  }

  // The byte argument is unused; it only distinguishes this constructor from the private one.
  RepeatingClickRunnable(SwitchButton buttonView, byte ignored)
  {
    this(buttonView);
  }

  public final void run()
  {
    // Once the flag is cleared, the loop stops.
    if (!this.buttonView.animating)
      return;
    // Step once and schedule the next run while the flag stays set.
    this.buttonView.doAnimation();
    MessagePoster.post(this);
  }
}
