package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


/**
 * Keeps the text to 140 characters and updates the count prompt.
 */
final class TextLimitWatcher implements TextWatcher {
	String lastText;
	final UserDynamicNew activity;

    TextLimitWatcher(UserDynamicNew usernew) {
        activity = usernew;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    	// Saves the text before each edit so an over-long edit can be cut back.
    	lastText = s.toString();
	}

    @Override
    public final void afterTextChanged(Editable s) {
        activity.prompt.setText(" " + s.toString().length() + "/140 ");
        // cut the text back to 140 characters
        if(s.toString().length() > 140){
        	// Keeps the old text plus the new characters up to 140. For 138 old and 143 new, two
        	// added characters stay. The setText re-runs this watcher at exactly 140, so it does
        	// not loop.
        	activity.context.setText(lastText+s.toString().substring(lastText.length(), 140));
        	activity.prompt.setText(" 140/140 ");
        	activity.context.setSelection(140);
        	Toast.makeText(activity, R.string.textLimitReached,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
