package com.galmeto.meshow.match;

import android.view.KeyEvent;
import android.widget.TextView;

final class QqEditorActionListener implements android.widget.TextView.OnEditorActionListener
{
	QqEditorActionListener(MatchSignUpActivity matchsignupactivity)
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

        // 5 is EditorInfo.IME_ACTION_NEXT: focus moves to the QQ field and the action is consumed;
        // other actions return false.
        case 5: // '\005'
            activity.qqEditText.requestFocus();
            break;
        }
        
        return flag;
    }
	
	final MatchSignUpActivity activity;
}
