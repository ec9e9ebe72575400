/*
 * Click handler for the clear button on the forgot-password screen; emptying the phone field also
 * runs PhoneNumberWatcher, which disables the next button.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;
import android.view.View.OnClickListener;

final class ForgotClearPhoneClickListener implements OnClickListener {
	final ForgotPassWordActivity activity;
	ForgotClearPhoneClickListener(ForgotPassWordActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        activity.phoneNum.setText("");
    }
}
