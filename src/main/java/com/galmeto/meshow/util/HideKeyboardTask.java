/*
 * Timer task that hides the soft keyboard from the given EditText's window when the input method
 * manager is active.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class HideKeyboardTask extends TimerTask {

	final Context context;
	final EditText editText;

	HideKeyboardTask(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips when no input method is active or no EditText was given.
		if (imm.isActive() && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
		}
	}
}
