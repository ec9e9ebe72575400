/*
 * Ends the five-step countdown that startLongCountdown starts. Each repeat lowers the shared
 * countdown and shows it. The end hides the icon and the number and clears counting, and it calls
 * no callback.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.View;
import android.view.animation.Animation;

final class CountdownEndListener implements Animation.AnimationListener {
    private final CountdownOverlay owner;

    CountdownEndListener(CountdownOverlay countdownOverlay) {
        owner = countdownOverlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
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
