/*
 * Editor-action listener for the sign-up form: when the keyboard's Next action fires, focus moves
 * to the activity's qqEditText.
 */
package com.galmeto.meshow.match;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class QqEditorActionListener implements android.widget.TextView.OnEditorActionListener
{
	QqEditorActionListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
		boolean handled = true;
        switch(actionId)
        {
        default:
            // Returning false for any other action leaves it to the default editor handling.
            handled = false;
            break;

        case EditorInfo.IME_ACTION_NEXT:
            activity.qqEditText.requestFocus();
            break;
        }
        
        return handled;
    }
	
	final MatchSignUpActivity activity;
}
