/*
 * Sets ContactActivity.isAnimationRunning while the delete animation plays. When it ends, the flag
 * is cleared, the list is invalidated and the delete button is hidden.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;
import android.view.animation.Animation;

final class ContactDeleteAnimListener implements Animation.AnimationListener {
    final ContactActivity activity;
    
    ContactDeleteAnimListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.isAnimationRunning = false;
        activity.mAdapter.notifyDataSetInvalidated();
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        activity.mBtnDelete.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.isAnimationRunning = true;
    }
}
