/*
 * Keeps the refresh icon spinning by restarting its animation after each run until the activity
 * sets canRefresh. It then clears that flag and shows the rank list.
 */
package com.galmeto.meshow.match;

import android.view.animation.Animation;
import android.widget.ImageView;

final class MatchInfoRefreshAnimationListener implements Animation.AnimationListener {

	final MatchInfoRefreshListener owner;
	final ImageView iconView;

	MatchInfoRefreshAnimationListener(MatchInfoRefreshListener owner, ImageView iconView) {
		this.owner = owner;
		this.iconView = iconView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Example: with isRefresh true and canRefresh false the spin restarts; once canRefresh is
		// true it stops and the list is shown.
		if (owner.activity.isRefresh && !owner.activity.canRefresh)
			iconView.startAnimation(animation);
		if (owner.activity.canRefresh) {
			owner.activity.canRefresh = false;
			owner.activity.showRankList();
		}

	}

}
