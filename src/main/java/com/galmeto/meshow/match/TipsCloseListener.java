/*
 * Close button of the sign-up tips dialog: it dismisses the dialog, clears mTipsDialog, then
 * finishes with RESULT_OK.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.view.View;

final class TipsCloseListener implements android.view.View.OnClickListener
{
	TipsCloseListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final void onClick(View view)
    {		
        activity.mTipsDialog.dismiss();
        activity.mTipsDialog = null;
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
	
	final MatchSignUpActivity activity;
}
