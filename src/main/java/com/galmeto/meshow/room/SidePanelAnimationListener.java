/*
 * Restarts the panel's hide timer each time the slide-in animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.galmeto.meshow.room;

import android.view.animation.Animation;

/** The HD side panel slid in: it hides again 5 s later. */
final class SidePanelAnimationListener implements Animation.AnimationListener {
    private final RoomHdTopBarManager panel;

    SidePanelAnimationListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.restartHideTimer();
    }
}
