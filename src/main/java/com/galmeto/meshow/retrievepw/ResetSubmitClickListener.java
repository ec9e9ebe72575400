/*
 * Forwards clicks on the submit button to ResetPassWordActivity.onClickSubmitBtn, which checks the
 * new password and sends it.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;
import android.view.View.OnClickListener;

final class ResetSubmitClickListener implements OnClickListener {
	final ResetPassWordActivity activity;
	ResetSubmitClickListener(ResetPassWordActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        activity.onClickSubmitBtn();
    }
}
