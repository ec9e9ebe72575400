/*
 * On click, hides the soft keyboard from whichever view holds focus, then finishes the activity.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CloseKeyboardClickListener implements View.OnClickListener {
    final RoomActivities activity;

    CloseKeyboardClickListener(RoomActivities activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the keyboard step is
        // skipped but the activity still finishes.
        if (imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        activity.finish();
    }
}
