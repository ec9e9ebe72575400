/*
 * Ends the ResetPassword screen on click by calling finish, with no save or prompt.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordCloseListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetPasswordCloseListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
