package com.galmeto.meshow.main.liveroom.newstudio;

import android.view.MotionEvent;

/** Sees every touch event that reaches a StudioViewPager, before the pager handles it. */
public interface TouchEventListener {
    void onDispatchTouchEvent(MotionEvent ev);
}
