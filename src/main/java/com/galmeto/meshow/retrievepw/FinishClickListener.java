/*
 * Click listener that closes the given VerifyCodeActivity by calling finish on it, ending that
 * screen.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final VerifyCodeActivity activity;
	
	FinishClickListener(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
