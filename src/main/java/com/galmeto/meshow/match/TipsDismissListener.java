/*
 * When the dialog closes and the activity is not already finishing, this clears mTipsDialog and
 * finishes with RESULT_OK. The isFinishing check skips all of this once a button listener has
 * already called finish.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.DialogInterface;

final class TipsDismissListener implements android.content.DialogInterface.OnDismissListener
{
	TipsDismissListener(MatchSignUpActivity signUpActivity)
	{
	    activity = signUpActivity;
	}
	
	public final void onDismiss(DialogInterface dialog)
	{
	    if(!activity.isFinishing())
	    {
	    	activity.mTipsDialog = null;
	        activity.setResult(Activity.RESULT_OK);
	        activity.finish();
	    }
	}

	final MatchSignUpActivity activity;
}
