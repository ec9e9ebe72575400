/*
 * Title-bar back button handler that closes the DynamicActivity it was created with by calling its
 * finish method.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final DynamicActivity activity;
	BackClickListener(DynamicActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
