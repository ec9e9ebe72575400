/*
 * When the animation it listens to ends, calls the rank activity's getData; start and repeat
 * events do nothing.
 */
package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

final class RankAnimationListener implements Animation.AnimationListener {
    final RankActivity activity;

    RankAnimationListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.getData();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
