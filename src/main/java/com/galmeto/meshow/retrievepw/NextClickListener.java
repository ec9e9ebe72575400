/*
 * Click listener that hands each click on to the activity's onClickNextBtn method and keeps no
 * state of its own.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final VerifyCodeActivity activity;
	
	NextClickListener(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.onClickNextBtn();
	}
}
