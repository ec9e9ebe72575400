/*
 * Closes the tab activity when the attached view is clicked.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
	
	final HotTabActivity activity;
	CloseActivityClickListener(HotTabActivity hotTabActivity) {
		activity = hotTabActivity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
