/*
 * Click handler that closes the MoreHotTabActivity it was built with, by calling its finish() on
 * any click.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final MoreHotTabActivity activity;
	
	FinishOnClickListener(MoreHotTabActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.finish();
	}
}
