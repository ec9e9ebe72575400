/*
 * Toggles the emoji panel: hides it when shown, otherwise schedules it to show.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 表情切换监听。
 */
final class EmoToggleClickListener implements android.view.View.OnClickListener {

	EmoToggleClickListener(MessageDetailedImage activity)
	{
	    super();
	    this.activity = activity;
	}
	
	final MessageDetailedImage activity;

	@Override
	public final void onClick(View view) {
		if (activity.mEmoView.isShown())
            activity.mEmoView.hide();
        else
        	activity.mEmoView.scheduleShow();
        // Both input boxes lose the soft keyboard on every toggle, whichever box is visible.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.mInputEdit.getWindowToken(),0);
        imm.hideSoftInputFromWindow(activity.mInputEditCommit.getWindowToken(),0);
	}
	
}
