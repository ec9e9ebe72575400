/*
 * Starts a rank-list refresh: it spins the refresh icon with the activity's shared animation,
 * calls Referesh, and attaches a listener that keeps the icon spinning until data is ready.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.talk.R;

final class MatchInfoRefreshListener implements
		View.OnClickListener {

	final MatchInfoActivity activity;

	MatchInfoRefreshListener(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while isRefresh is set; MatchInfoUiHandler clears it on code 7.
		if (!activity.isRefresh) {

			ImageView imageView = (ImageView) v
					.findViewById(R.id.refresh_icon);
			imageView.startAnimation(activity.animation);
			activity.Referesh();
			// Each click installs a new listener on the shared animation, replacing the previous
			// one.
			activity.animation.setAnimationListener(new MatchInfoRefreshAnimationListener(this, imageView));
		}
	}
}
