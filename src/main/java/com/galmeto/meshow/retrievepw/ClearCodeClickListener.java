/*
 * Clears the verification code field of the given VerifyCodeActivity whenever the bound view is
 * clicked.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class ClearCodeClickListener implements View.OnClickListener {
	final VerifyCodeActivity activity;
	
	ClearCodeClickListener(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.verifyCode.setText("");
	}
}
