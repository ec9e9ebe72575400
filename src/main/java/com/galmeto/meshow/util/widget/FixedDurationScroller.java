/*
 * Makes every scroll take a fixed duration, whatever the caller asks for: both startScroll
 * overloads pass the stored value, 2000 ms at first or 400 ms after setDuration.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller
{
  private int duration = 2000;

  public FixedDurationScroller(Context context, Interpolator interpolator)
  {
    super(context, interpolator);
  }

  /**
   * Takes no argument and always switches to the shorter 400 ms duration.
   */
  public final void	setDuration(){
	  duration = 400;
  }

  @Override
  public final void startScroll(int startX, int startY, int dx, int dy, int duration)
  {
    // The duration parameter is discarded in favour of the field.
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  @Override
  public final void	startScroll(int startX, int startY, int dx, int dy)
  {
	    super.startScroll(startX, startY, dx, dy, this.duration);
  }
}
