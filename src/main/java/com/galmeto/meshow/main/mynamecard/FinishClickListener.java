/*
 * Click handler that closes UserInfoEditActivity by calling finish() on it, with no other work.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final UserInfoEditActivity activity;
	
	FinishClickListener( UserInfoEditActivity activity ) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.finish();
	}
}
