/*
 * Drives the countdown that start2 starts. Each repeat of the scale animation lowers the overlay's
 * countdown and shows the new number. At the end it can show the cover and start the pulse. Then
 * it calls the callback, but only while counting is still true. Last, it hides the icon and the
 * number and clears counting.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.View;
import android.view.animation.Animation;

final class CountdownAnimationListener implements Animation.AnimationListener {
    private final CountdownOverlay owner;
    private final boolean showCover;
    private final boolean startPulseFlag;

    CountdownAnimationListener(CountdownOverlay countdownOverlay, boolean showCover, boolean withPulse) {
        owner = countdownOverlay;
        this.showCover = showCover;
        this.startPulseFlag = withPulse;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (showCover)
            owner.coverImage.setVisibility(View.VISIBLE);
        if (startPulseFlag) {
            owner.startPulse();
        }
        // stop clears counting first, so a countdown that was already stopped skips the callback.
        if (owner.callback != null && owner.counting) {
            owner.callback.onCountdownFinished();
        }
        owner.iconView.setVisibility(View.GONE);
        owner.countText.setVisibility(View.GONE);
        owner.counting = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        owner.countdown--;
        owner.countText.setText(String.valueOf(owner.countdown));
    }
}
