package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


/**
 * Keeps the text to 140 characters and updates the count prompt.
 */
final class TextLimitWatcher implements TextWatcher {
	final UserDynamicNew activity;
	int changeStart;
	int changeCount;

    TextLimitWatcher(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
    	changeStart = start;
    	changeCount = count;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
	}

    @Override
    public final void afterTextChanged(Editable s) {
        activity.prompt.setText(" " + s.toString().length() + "/140 ");
        // cut the text back to 140 characters
        if(s.toString().length() > 140){
        	// Keeps the old text plus the new characters up to 140. For 138 old and 143 new, two
        	// added characters stay, at the place they were inserted. The setText re-runs this
        	// watcher at exactly 140, so it does not loop.
        	String text = s.toString();
        	int keptEnd = changeStart + changeCount - (text.length() - 140);
        	activity.context.setText(text.substring(0, keptEnd)
        			+ text.substring(changeStart + changeCount));
        	activity.prompt.setText(" 140/140 ");
        	activity.context.setSelection(140);
        	Toast.makeText(activity, R.string.textLimitReached,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
