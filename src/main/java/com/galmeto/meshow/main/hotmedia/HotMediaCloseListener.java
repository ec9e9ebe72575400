/*
 * Finishes the hot media activity when the title bar's back button is clicked.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;

final class HotMediaCloseListener implements View.OnClickListener {	
	final HotMediaActivity activity;	
	
	HotMediaCloseListener(HotMediaActivity hotMediaActivity) {
		activity = hotMediaActivity;
	}

	@Override
	public final void onClick(View view) {			
		activity.finish();
	}
}
