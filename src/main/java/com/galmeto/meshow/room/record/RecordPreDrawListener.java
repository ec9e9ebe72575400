/*
 * One-shot pre-draw hook that copies the button's measured size into the record view once layout
 * has run, then removes itself.
 */
package com.galmeto.meshow.room.record;

import android.view.ViewTreeObserver;

final class RecordPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{
    final RecordButtonView owner;

    RecordPreDrawListener(RecordButtonView buttonView)
    {
        owner = buttonView;
    }

    public final boolean onPreDraw()
    {
    	owner.button.getViewTreeObserver().removeOnPreDrawListener(this);
    	owner.viewWidth = owner.button.getMeasuredWidth();
    	owner.viewHeight = owner.button.getMeasuredHeight();
        // Returning false cancels this draw pass; the next frame draws normally.
        return false;
    }
}
