/*
 * On click, hands the password change to ResetPassword.commit, with no checks made here.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordCommitListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetPasswordCommitListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.commit();
	}
}
