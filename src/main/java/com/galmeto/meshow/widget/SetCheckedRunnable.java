/*
 * Defers setChecked on a SwitchButton until the runnable runs, with the value fixed when the
 * runnable was built.
 */
package com.galmeto.meshow.widget;

final class SetCheckedRunnable
  implements Runnable
{
  final SwitchButton buttonView;
  final boolean isChecked;

  SetCheckedRunnable(SwitchButton buttonView, boolean isChecked)
  {
    this.buttonView = buttonView;
    this.isChecked = isChecked;
  }

  public final void run()
  {
    this.buttonView.setChecked(this.isChecked);
  }
}
