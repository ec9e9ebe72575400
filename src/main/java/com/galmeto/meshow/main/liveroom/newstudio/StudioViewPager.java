/*
 * ViewPager that passes each touch event to an optional listener before normal dispatch. The
 * listener sees every event, even ones the pager or its children go on to consume.
 */
package com.galmeto.meshow.main.liveroom.newstudio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StudioViewPager extends ViewPager {

    private TouchEventListener touchListener;

    public StudioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudioViewPager(Context context) {
        super(context);
    }

    public final void setTouchListener(TouchEventListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored; dispatch always continues to the pager.
        if (touchListener != null) {
            touchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
