/*
 * Animation callback whose only effect is making timeView VISIBLE at the start, so the view is
 * drawn during the whole animation, not only after it.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * The panel of NotifyTimeSetActivity is shown as the fade-in starts.
 */
final class NotifyTimeFadeInListener implements Animation.AnimationListener {
    final NotifyTimeSetActivity activity;

    NotifyTimeFadeInListener(NotifyTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // timeView must be assigned before the animation starts.
        activity.timeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
