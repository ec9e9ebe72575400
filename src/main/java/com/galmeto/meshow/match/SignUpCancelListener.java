/*
 * Click listener that closes the sign-up screen with RESULT_CANCELED, so the activity that started
 * it for a result receives a cancel.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.view.View;

final class SignUpCancelListener implements View.OnClickListener
{
	SignUpCancelListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final void onClick(View view)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    final MatchSignUpActivity activity;
}
