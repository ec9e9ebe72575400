/*
 * Sets MessageActivity.animationing while an animation runs and clears it at the end; unlike
 * HideAnimationListener, it leaves the unread count unchanged.
 */
package com.galmeto.meshow.chat.activity;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final MessageActivity activity;

    ShowAnimationListener(MessageActivity owner) {
        activity = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.animationing = false;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.animationing = true;
    }
}
