/*
 * Animation callback whose only effect is making mNewsLaterView VISIBLE at the start, so the view
 * is drawn during the whole animation, not only after it.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * The panel of NotifySettingActivity is shown as the fade-in starts.
 */
final class NotifyFadeInListener implements Animation.AnimationListener {
    final NotifySettingActivity activity;

    NotifyFadeInListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // mNewsLaterView must be assigned before the animation starts.
        activity.mNewsLaterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
