/*
 * Forwards clicks on the next button to ForgotPassWordActivity.onClickNextBtn, which requests an
 * SMS code for the entered number.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;
import android.view.View.OnClickListener;

final class ForgotNextClickListener implements OnClickListener {
	final ForgotPassWordActivity activity;
	ForgotNextClickListener(ForgotPassWordActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        activity.onClickNextBtn();
    }
}
