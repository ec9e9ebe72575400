/*
 * When its view is clicked, moves the activity's mViewPager to the fixed page index given at
 * construction.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
	final StarLevelActivity activity;
	private int index;

	public TabClickListener(StarLevelActivity activity, int index) {
		this.activity = activity;
		this.index = 0;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		activity.mViewPager.setCurrentItem(index);
	}
}
