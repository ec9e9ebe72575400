/*
 * On click, calls ResetPassword.onForGetPassWord, passing nothing and doing no work of its own.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordForgetListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetPasswordForgetListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onForGetPassWord();
	}
}
