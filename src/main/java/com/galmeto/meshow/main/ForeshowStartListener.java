/*
 * Click handler that makes the activity's progress bar visible and then calls start on
 * ForeshowActivity.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ForeshowStartListener implements View.OnClickListener {

	final ForeshowActivity activity;
	
	ForeshowStartListener(ForeshowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.animProgressBar.setVisibility(View.VISIBLE);
		activity.start();
	}
}
