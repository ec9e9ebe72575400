/*
 * Animation callback whose only effect is hiding timeView at the end, so the view stays drawn
 * while the animation plays.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * The panel of NotifyTimeSetActivity is hidden once the fade-out ends.
 */
final class NotifyTimeFadeOutListener implements Animation.AnimationListener {
    final NotifyTimeSetActivity activity;

    NotifyTimeFadeOutListener(NotifyTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, unlike GONE, keeps the view's layout space, so nearby views do not move.
        activity.timeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
