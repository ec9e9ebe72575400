package com.galmeto.meshow.match;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SignUpEditorDoneListener implements android.widget.TextView.OnEditorActionListener
{
	SignUpEditorDoneListener(MatchSignUpActivity matchsignupactivity)
    {
        activity = matchsignupactivity;
    }
	
	public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
		boolean flag = true;
        switch(i)
        {
        default:
            flag = false;
            break;

        // 6 is IME_ACTION_DONE: the keyboard is toggled with hide flag 2 (HIDE_NOT_ALWAYS), then
        // focus leaves the age field; other actions return false.
        case 6: // '\006'
            ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInput(0, 2);
            activity.ageEditText.clearFocus();
            break;              
        }
        return flag;
    }
	
	final MatchSignUpActivity activity;
}
