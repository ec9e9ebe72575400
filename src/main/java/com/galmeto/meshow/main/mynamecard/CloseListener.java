/*
 * Closes the new works screen when its view is clicked.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class CloseListener implements View.OnClickListener {
	final NewWorksActivity activity;
 
	CloseListener(NewWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
