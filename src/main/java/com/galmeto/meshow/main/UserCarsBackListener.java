/*
 * Handles a click on the back button by finishing the UserCars activity it was built with.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class UserCarsBackListener implements View.OnClickListener {
	final UserCars activity;

	UserCarsBackListener(UserCars activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
