/*
 * Click listener that forwards every click to MatchSignUpActivity.onSignUpBtn.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class SignUpSubmitListener implements android.view.View.OnClickListener
{
	SignUpSubmitListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final void onClick(View view)
    {
        activity.onSignUpBtn();
    }
	
	final MatchSignUpActivity activity;
}
