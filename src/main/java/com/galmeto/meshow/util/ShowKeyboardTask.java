package com.galmeto.meshow.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

	final Context context;

	ShowKeyboardTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// Runs on the main thread. Toggling shows the soft keyboard if it is hidden and hides it
		// if it is shown.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 2);
	}
}
