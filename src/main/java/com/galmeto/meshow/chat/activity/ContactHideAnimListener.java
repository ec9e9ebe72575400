/*
 * Sets ContactActivity.isAnimationRunning while an animation plays and invalidates the contact
 * list when it ends; unlike ContactDeleteAnimListener, it leaves the delete button as it is.
 */
package com.galmeto.meshow.chat.activity;

import android.view.animation.Animation;

final class ContactHideAnimListener implements Animation.AnimationListener {
    final ContactActivity activity;
    
    ContactHideAnimListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.isAnimationRunning = false;
        activity.mAdapter.notifyDataSetInvalidated();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.isAnimationRunning = true;
    }
}
