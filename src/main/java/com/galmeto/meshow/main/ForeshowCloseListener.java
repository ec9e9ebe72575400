/*
 * Click handler that closes ForeshowActivity by calling finish on the activity passed in.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ForeshowCloseListener implements View.OnClickListener {

	final ForeshowActivity activity;
	
	ForeshowCloseListener(ForeshowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
