/*
 * Steps a WheelView scroll animation. Each message advances the view's scroller, scrolls the wheel
 * by the change since the previous step, and re-posts itself until the scroller finishes. When it
 * finishes, what 0 ends with onScrollEnd and any other value ends with onFlingEnd.
 */
package com.galmeto.meshow.widget.timepicker;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler
{
    final WheelView wheelView;

    WheelScrollHandler(WheelView owner)
    {
        super();
        wheelView = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        wheelView.scroller.computeScrollOffset();
        int i = wheelView.scroller.getCurrY();
        // Previous minus current, e.g. lastScrollY 100 and currY 80 give a step of 20.
        int j = wheelView.lastScrollY - i;
        wheelView.lastScrollY = i;
        if(j != 0)
            WheelView.scrollBy(wheelView, j);
        // True only when the current and final positions are equal; forcing the scroller to finish
        // here is what stops the re-post loop below.
        if(Math.abs(i - wheelView.scroller.getFinalY()) <= 0)
        {
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if(!wheelView.scroller.isFinished())
        {
            wheelView.scrollHandler.sendEmptyMessage(message.what);
        } else
        {
            if(message.what == 0)
                wheelView.onScrollEnd();
            else
                wheelView.onFlingEnd();
        }
    }
}
