/*
 * Handles the keyboard's Done action on the sign-up form. It toggles the soft keyboard and clears
 * focus from ageEditText. Any other action returns false and keeps the default handling.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SignUpEditorDoneListener implements android.widget.TextView.OnEditorActionListener
{
	SignUpEditorDoneListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
		boolean handled = true;
        switch(actionId)
        {
        default:
            handled = false;
            break;

        case EditorInfo.IME_ACTION_DONE:
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            activity.ageEditText.clearFocus();
            break;              
        }
        return handled;
    }
	
	final MatchSignUpActivity activity;
}
