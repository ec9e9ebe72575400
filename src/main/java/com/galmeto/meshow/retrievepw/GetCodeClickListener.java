/*
 * Click listener that hands each click on to the activity's onClickGetVodeBtn method and keeps no
 * state of its own.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {
	final VerifyCodeActivity activity;
	
	GetCodeClickListener(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.onClickGetVodeBtn();
	}
}
