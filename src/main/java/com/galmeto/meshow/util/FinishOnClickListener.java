/*
 * Dialog button listener that optionally finishes the activity, then logs out the current user and
 * posts message 2036 on the shared message bus.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final boolean finishOnClick;
	
	FinishOnClickListener(boolean finishOnClick, Activity activity) {
		this.finishOnClick = finishOnClick;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (finishOnClick) {
			// The activity is used without a null check, so it must be set whenever finishOnClick
			// is true.
			activity.finish();
		}
		UserManager.getInstance().logout();
		MessageBus.getInstance().sendMessage(new AppMessage(2036, 0, 0, null, null, null));
	}
};
