/*
 * Sets MessageActivity.animationing while an animation runs. When the animation ends, the flag is
 * cleared and the unread button's text is set to "0".
 */
package com.galmeto.meshow.chat.activity;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final MessageActivity activity;

    HideAnimationListener(MessageActivity owner) {
        activity = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.animationing = false;
        activity.mBtnUnread.setText("0");
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.animationing = true;
    }
}
